package PrineVel.Messaging.IIOP;

import JalvoDor.Agent;

import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;

/**
 * Makes and activates the agent's IIOP listener on the root POA.
 */
public class IDLAgentServer
{
	private final Agent agent;

	/** the listener, once activated */
	public IDLAgent theIDLAgent;

	/** @param agent the agent; null: AppEnd's agent */
	public IDLAgentServer(Agent agent)
	{
		this.agent = agent;
	}

	public void activate()
	{
		theIDLAgent = new IDLAgent(agent);
		try {
			CxCorbaConfig.getRootPOA().activate_object(theIDLAgent);
		} catch (Exception e) {
			CxContext.log.logMsg(CxContext.msgs.generateMsg(14320, 1, e.toString()));
		}
	}
}
