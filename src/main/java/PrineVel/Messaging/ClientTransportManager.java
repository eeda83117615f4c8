package PrineVel.Messaging;

import JalvoDor.Agent;
import JalvoDor.AppEndConfig;

import PrineVel.BenchMark.BenchAdminProxy;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.IIOP.IDLAgentServer;
import PrineVel.Messaging.IIOP.IDLControllerProxy;
import PrineVel.Messaging.jms.CMEProxy;

import Server.OrbObjActivator;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;

/**
 * The agent's end of its delivery transport: one ClientPacketSyncDrvFormatter, handed out as
 * each proxy; for IIOP and HTTP(S) (1-3) also the agent's IIOP listener, which the controller
 * calls, directly (IIOP) or through the agent gateway. Over IIOP the formatter's packets go
 * through an IDLControllerProxy.
 */
public class ClientTransportManager
{
	private final ClientPacketSyncDrvFormatter formatter;
	private IDLAgentServer listener;

	public ClientTransportManager(Agent agent, int transport) throws TransportException
	{
		if (transport < 1 || transport > 5)
			throw new TransportException(CxContext.msgs.generateMsg("delivery transport " + transport
					+ " is not served by the agent", 6));
		if (transport <= 3) {
			try {
				CxCorbaConfig.initOrb();
			} catch (Exception e) {
				throw new TransportException(CxContext.msgs.generateMsg("the ORB did not start: " + e, 6));
			}
			listener = new IDLAgentServer(agent);
			listener.activate();
		}
		formatter = new ClientPacketSyncDrvFormatter(agent, transport);
		if (transport == 1) {
			// IIOP: the listener under <server><connector>Agent; the packets go to <server><connector>Controller
			String server = ((AppEndConfig) agent.getConfig()).getConfigProp("InterchangeName");
			try {
				NamingContextHelper.narrow(CxCorbaConfig.getOrb().resolve_initial_references("NameService")).rebind(
						new NameComponent[] {new NameComponent(server + agent.getName() + "Agent", "")},
						OrbObjActivator.registerObject(listener.theIDLAgent));
			} catch (Exception e) {
				throw new TransportException(CxContext.msgs.generateMsg("the agent's listener is not bound: " + e, 6));
			}
			formatter.syncGenericDriver = new IDLControllerProxy(agent, server + agent.getName() + "Controller");
		}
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

	/** over IIOP, the agent's way to its benchmark coordinator (the controller proxy); else null */
	public BenchAdminProxy getBenchAdminProxy()
	{
		return formatter.syncGenericDriver instanceof BenchAdminProxy ? (BenchAdminProxy) formatter.syncGenericDriver : null;
	}
}
