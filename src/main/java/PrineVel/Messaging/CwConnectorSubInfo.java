package PrineVel.Messaging;

/**
 * A subscription of the server to a connector's events: business object and verb.
 */
public class CwConnectorSubInfo {

    public String boName;
    public String verb;
}
