package Connector;

import PrineVel.Connectors.ConnectorManager;
import PrineVel.CxExceptionObject;

/**
 * The server's end of a connector (its controller), as its transports see it.
 */
public interface Controller extends ConnectorManager
{
    public void logMsg(CxExceptionObject msg);
}
