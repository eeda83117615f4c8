package PrineVel.Messaging.IIOP;

import Connector.AgentProxyConsumer;
import Connector.Controller;

/**
 * The agent proxy of an agent master/slave pair (IIOP only): reaches the slave agent as
 * IDLAgentProxy reaches an agent.
 */
public class IDLSlaveAgentProxy extends IDLAgentProxy
{
    public IDLSlaveAgentProxy(Controller controller, AgentProxyConsumer consumer)
    {
	super(controller, consumer);
    }
}
