/*
 * Runs as a CORBA server that registers a GatewayService under the gateway's name, then serves
 * requests until the ORB stops. Each AgentGateway instance stands for one bound agent: Agent calls
 * are turned into calls on that agent's IConnAgent, most through relay, which packs a
 * StringMessage whose first field is the agent's name and returns the agent's answer or null. The
 * agent reference and pass phrase may be replaced by rebind at any time and are read under the
 * instance's lock; name and config stay fixed.
 */
package PrineVel.WebServices;

import JalvoDor.Agent;
import JalvoDor.AgentMasterException;
import JalvoDor.AppEndConfig;
import JalvoDor.ConnectorInterface;
import JalvoDor.StringBucket;

import PrineVel.Base64;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.CwConnectorMonitorInfo;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;

import PrideTia.IConnAgent;
import PrideTia.ICwServerException;
import PrideTia.byteArrayHolder;

import Server.OrbObjActivator;

import org.omg.CORBA.StringHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;

/**
 * The agent gateway: a process (AgentGateway <gatewayName> <configFile>) that serves IGateway under
 * its name in the naming service. An agent binds there (GatewayService.IbindAgent) and the gateway
 * opens an HTTP(S) listener on the port it asks for; the controller's packets on that port go to the
 * formatter registered for the agent, and an AgentGateway, the agent's stand-in, relays the Agent
 * calls it gets over IIOP to the agent's listener (IConnAgent).
 */
public class AgentGateway implements Agent
{
	private final String name;
	private final GatewayControllerConfig config;
	private IConnAgent connAgent;
	private String passPhrase;

	public AgentGateway(String name, IConnAgent connAgent, String passPhrase, GatewayControllerConfig config)
	{
		this.name = name;
		this.connAgent = connAgent;
		this.passPhrase = passPhrase;
		this.config = config;
	}

	public static void main(String[] args)
	{
		// Exactly two arguments are required; any other count prints the usage and exits with -1.
		if (args.length != 2) {
			System.err.println("usage: AgentGateway <gatewayName> <configFile>");
			System.exit(-1);
		}
		try {
			CxContext.config.load(args[1]);
			// the formatters of the agents read the gateway's own properties
			new AppEndConfig(args[0]);
			CxCorbaConfig.initOrb();
			org.omg.CORBA.Object service = OrbObjActivator.registerObject(new GatewayService(args[0]));
			// A CosNaming rebind replaces any earlier binding under the same name instead of
			// failing.
			NamingContextHelper.narrow(CxCorbaConfig.getOrb().resolve_initial_references("NameService"))
					.rebind(new NameComponent[] {new NameComponent(args[0], "")}, service);
			CxContext.log.logMsg("Agent gateway " + args[0] + " ready");
		} catch (Exception e) {
			CxContext.log.logMsg("Agent gateway " + args[0] + " could not start: " + e);
			// Any failure while loading, initialising or binding is logged and ends the process
			// with -1.
			System.exit(-1);
		}
		// Reached only after a successful binding; run blocks while the ORB serves requests.
		CxCorbaConfig.getOrb().run();
	}

	/** Irebind: the agent came back with a new listener */
	public synchronized void rebind(IConnAgent connAgent, String passPhrase)
	{
		this.connAgent = connAgent;
		this.passPhrase = passPhrase;
	}

	/** the agent's pass phrase, which the controller's posts carry */
	public synchronized String getPassPhrase()
	{
		return passPhrase;
	}

	/**
	 * Each call takes the reference once at its start, so a rebind while it runs does not affect
	 * it.
	 */
	private synchronized IConnAgent agent()
	{
		return connAgent;
	}

	public String getName()
	{
		return name;
	}

	public Object getConfig()
	{
		return config;
	}

	public Object getTransportManager()
	{
		return null;
	}

	public void trace(String message)
	{
		// A trace line is written only when the gateway's configured trace level is above zero.
		if (config.isTraceEnabled())
			CxContext.trace.write("AgentGateway", name, message);
	}

	/** the controller's MaintainConnection: held by the agent */
	public void maintainConnection() throws TransportException
	{
		try {
			agent().ImaintainAgentConnection();
		} catch (ICwServerException e) {
			// Errors reported by the agent and CORBA failures in reaching it both become a
			// TransportException.
			throw new TransportException(CxContext.msgs.generateMsg(17316, 6, e.IerrorMessage));
		} catch (org.omg.CORBA.SystemException e) {
			throw new TransportException(CxContext.msgs.generateMsg(17316, 6, e.toString()));
		}
	}

	/** the controller's pass phrase, for the agent's posts */
	public void postPassPhrase(String controllerPassPhrase) throws TransportException
	{
		try {
			agent().IpostPassPhrase(controllerPassPhrase);
		} catch (ICwServerException e) {
			throw new TransportException(CxContext.msgs.generateMsg(17316, 6, e.IerrorMessage));
		} catch (org.omg.CORBA.SystemException e) {
			throw new TransportException(CxContext.msgs.generateMsg(17316, 6, e.toString()));
		}
	}

	public void updateConfigProp(String property, String value)
	{
		// The agent's answer is discarded; a failure is only logged.
		relay("UpdateAgentConfigProp", property, value);
	}

	/** hands a controller message on to the agent's formatter; its answer, or null when it failed */
	private String relay(String message, String... fields)
	{
		StringMessage body = new StringMessage();
		// For a gateway named G, relay("Subscribe", "Order", "Create", "5") sends the fields
		// GAgent, Order, Create, 5 in that order.
		body.appendField(name + "Agent");
		for (int i = 0; i < fields.length; i++)
			body.appendField(fields[i]);
		// The body travels in a holder so the agent can overwrite it with its answer.
		StringHolder msg = new StringHolder(body.toString());
		try {
			agent().IpostMessage(message, msg);
			return msg.value;
		} catch (ICwServerException e) {
			logMsg(message + " failed at the agent: " + e.IerrorMessage, 1);
		} catch (org.omg.CORBA.SystemException e) {
			logMsg(message + " did not reach the agent: " + e, 1);
		}
		// Reached only after a failure has been logged at level 1.
		return null;
	}

	public int DoVerbFor(StringBucket bucket, String verb, boolean genericProcess, String trlInfo,
			ReturnStatusDescriptor rsd)
	{
		// The holder lets the agent return a changed object; the content is encoded with the
		// platform's default charset.
		byteArrayHolder bo = new byteArrayHolder(bucket.content.getBytes());
		StringHolder retStatus = new StringHolder(rsd.toStringMessage().toString());
		int status;
		try {
			status = agent().IpostBusObj(bo, verb, genericProcess, trlInfo, retStatus);
		} catch (org.omg.CORBA.SystemException e) {
			rsd.setErrorString(e.toString());
			// On a CORBA failure only the error string is set in rsd, and -1 is returned.
			return -1;
		}
		// The agent's status string is parsed back into rsd before the returned status is stored
		// in it.
		rsd.fromStringMessage(new StringMessage(retStatus.value, "\004"));
		rsd.setStatus(status);
		// The bucket takes the agent's returned bytes only for status 1 or -5; otherwise its
		// content is left as sent.
		if (status == 1 || status == -5)
			bucket.content = new String(bo.value);
		return status;
	}

	public void initDone(int currentAppState) { relay("InitDone", Integer.toString(currentAppState)); }
	/**
	 * dest is not sent, and 0 is returned whatever relay produced; the same holds for the other
	 * subscription calls.
	 */
	public int CancelSub(String boName, String verb, String dest) { relay("CancelSub", boName, verb); return 0; }
	public int SubscribeTo(String boName, String verb, int pollQuantity)
	{
		relay("Subscribe", boName, verb, Integer.toString(pollQuantity));
		return 0;
	}
	public int updateSubscription(String boName, String verb, int oldQ, int newQ)
	{
		relay("UpdateSubscription", boName, verb, Integer.toString(oldQ), Integer.toString(newQ));
		return 0;
	}
	public void suspend() { relay("Suspend"); }
	public void resume() { relay("Resume"); }
	public void deactivate() { relay("Deactivate"); }
	public void activate() { relay("Activate"); }
	public void terminate() { relay("Terminate"); }
	/**
	 * Shutting down sends the same Terminate message as terminate.
	 */
	public void shutDown() { relay("Terminate"); }

	private int appConnStatus(int field)
	{
		// String.valueOf turns a failed relay into the text "null"; the loop skips the first field
		// tokens of the answer.
		StringMessage status = new StringMessage(String.valueOf(relay("GetAppConnStatus")));
		for (int i = 0; i < field; i++)
			status.nextToken();
		try {
			return Integer.parseInt(status.nextToken());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public int getAppState() { return appConnStatus(2); }
	/**
	 * The connection state is the answer's second token and the application state its third.
	 */
	public int getConnState() { return appConnStatus(1); }
	public void setConnState(int connState) { }
	public ConnectorInterface getAppConnector() { return null; }
	public void connectionEstablished() { }
	public void connectionDropped() { }

	public void logMsg(String message, int level)
	{
		// The level is ignored; each message is logged with the gateway's name in front.
		CxContext.log.logMsg("[AgentGateway " + name + "] " + message);
	}

	public byte[] getSerializedAgentMonitors() throws TransportException
	{
		String monitors = relay("GetAgentMonitors");
		// A null answer means the relay failed, so it is reported instead of decoded.
		if (monitors == null)
			throw new TransportException(CxContext.msgs.generateMsg(17316, 6, "GetAgentMonitors"));
		// The monitors come back as Base64 text; updateResources encodes in the other direction.
		return Base64.decode(monitors, true);
	}

	public void updateResources(byte[] serializedResources)
	{
		relay("UpdateResources", Base64.encode(serializedResources, false));
	}

	public CwConnectorMonitorInfo[] getSerializedAgentPerfMonitors() throws AgentMasterException
	{
		return new CwConnectorMonitorInfo[0];
	}
}
