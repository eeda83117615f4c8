package PrineVel.Messaging;

import java.io.Serializable;

/**
 * A performance monitor of a connector agent, sent Java-serialized to the controller.
 */
public class CwConnectorMonitorInfo implements Serializable {

    public String name;
    public String value;

    public CwConnectorMonitorInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
