package PrineVel.Connectors;

/**
 * What a connector's two ends share: the agent (JalvoDor.Agent) and the server's controller.
 * Its config and transport manager are cast by the caller to the end's own classes.
 */
public interface ConnectorManager {

    public String getName();

    public Object getConfig();

    public Object getTransportManager();

    public void trace(String message);
}
