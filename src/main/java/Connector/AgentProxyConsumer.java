package Connector;

import PrineVel.Messaging.DeliveryProxy;
import PrineVel.Messaging.MetaDataProxy;
import PrineVel.Messaging.ServerProxy;

/**
 * What the server's transports hand the agent's messages to: its calls to the server (ServerProxy),
 * its events (DeliveryProxy) and its questions about specs and properties (MetaDataProxy).
 */
public interface AgentProxyConsumer extends ServerProxy, DeliveryProxy, MetaDataProxy
{
    /** an agent's connection begins: one connected till now is gone */
    void newConnection();
}
