package PrineVel.Messaging;

import JalvoDor.Agent;

import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.IIOP.IDLAgentServer;
import PrineVel.Messaging.jms.CMEProxy;

/**
 * The agent's end of its delivery transport: for HTTP(S), JMS and WMQI (2-5) one
 * ClientPacketSyncDrvFormatter, handed out as each proxy; for HTTP(S) also the agent's
 * IIOP listener, which the agent gateway relays the controller's calls to.
 */
public class ClientTransportManager
{
	private final ClientPacketSyncDrvFormatter formatter;
	private IDLAgentServer listener;

	public ClientTransportManager(Agent agent, int transport) throws TransportException
	{
		if (transport < 2 || transport > 5)
			throw new TransportException(CxContext.msgs.generateMsg("delivery transport " + transport
					+ " is not served by the agent", 6));
		if (transport == 2 || transport == 3) {
			try {
				CxCorbaConfig.initOrb();
			} catch (Exception e) {
				throw new TransportException(CxContext.msgs.generateMsg("the ORB did not start: " + e, 6));
			}
			listener = new IDLAgentServer(agent);
			listener.activate();
		}
		formatter = new ClientPacketSyncDrvFormatter(agent, transport);
	}

	/** starts the formatter's thread that reaches the controller (or, stand-alone, the broker) */
	public void startSession() throws TransportException
	{
		formatter.createSession();
	}

	public void stopSession() throws TransportException
	{
		formatter.stopSession();
	}

	public ServerProxy getServerProxy()
	{
		return formatter;
	}

	public DeliveryProxy getDeliveryProxy()
	{
		return formatter;
	}

	public AccessRequestProxy getAccessRequestProxy()
	{
		return formatter;
	}

	public MetaDataProxy getMetaDataProxy()
	{
		return formatter;
	}

	public CMEProxy getCMEProxy()
	{
		return formatter;
	}

	/** the agent's IIOP listener (HTTP transports) */
	public Object getListener()
	{
		return listener;
	}
}
