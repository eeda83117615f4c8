package PrineVel.WebServices;

import JalvoDor.Agent;
import JalvoDor.AgentMasterException;
import JalvoDor.ConnectorInterface;
import JalvoDor.StringBucket;

import PrineVel.CxContext;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.CwConnectorMonitorInfo;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;

import PrideTia.IConnAgent;
import PrideTia.ICwServerException;
import PrideTia.byteArrayHolder;

import org.omg.CORBA.StringHolder;

/**
 * The agent gateway's stand-in for one connector agent: the controller's packets that reach
 * the gateway's port come to it as Agent calls, and it relays them over IIOP to the agent's
 * listener (IConnAgent). The agent's pass phrase goes with the controller's posts.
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

	/** Irebind: the agent came back with a new listener */
	public synchronized void rebind(IConnAgent connAgent, String passPhrase)
	{
		this.connAgent = connAgent;
		this.passPhrase = passPhrase;
	}

	public synchronized String getPassPhrase()
	{
		return passPhrase;
	}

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
		if (config.isTraceEnabled())
			CxContext.trace.write("AgentGateway", name, message);
	}

	/** the controller's MaintainConnection: held by the agent */
	public void maintainConnection() throws TransportException
	{
		try {
			agent().ImaintainAgentConnection();
		} catch (ICwServerException e) {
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

	public void updateConfigProp(String name, String value)
	{
		logMsg("Property " + name + " is not kept by the agent gateway", 3);
	}

	public int DoVerbFor(StringBucket bucket, String verb, boolean genericProcess, String trlInfo,
			ReturnStatusDescriptor rsd)
	{
		byteArrayHolder bo = new byteArrayHolder(bucket.content.getBytes());
		StringHolder retStatus = new StringHolder(rsd.toStringMessage().toString());
		int status;
		try {
			status = agent().IpostBusObj(bo, verb, genericProcess, trlInfo, retStatus);
		} catch (org.omg.CORBA.SystemException e) {
			rsd.setErrorString(e.toString());
			return -1;
		}
		rsd.fromStringMessage(new StringMessage(retStatus.value, "\004"));
		rsd.setStatus(status);
		if (status == 1 || status == -5)
			bucket.content = new String(bo.value);
		return status;
	}

	private void notRelayed(String call)
	{
		logMsg(call + " is not relayed to the agent " + name, 3);
	}

	public void initDone(int currentAppState) { notRelayed("InitDone"); }
	public int CancelSub(String boName, String verb, String dest) { notRelayed("CancelSub"); return 0; }
	public int SubscribeTo(String boName, String verb, int pollQuantity) { notRelayed("Subscribe"); return 0; }
	public int updateSubscription(String boName, String verb, int oldQ, int newQ) { notRelayed("UpdateSubscription"); return 0; }
	public void suspend() { notRelayed("Suspend"); }
	public void resume() { notRelayed("Resume"); }
	public void terminate() { notRelayed("Terminate"); }
	public void deactivate() { notRelayed("Deactivate"); }
	public void activate() { notRelayed("Activate"); }
	public void shutDown() { notRelayed("Shutdown"); }
	public int getAppState() { return 0; }
	public int getConnState() { return 0; }
	public void setConnState(int connState) { }
	public ConnectorInterface getAppConnector() { return null; }
	public void connectionEstablished() { }
	public void connectionDropped() { }

	public void logMsg(String message, int level)
	{
		CxContext.log.logMsg("[AgentGateway " + name + "] " + message);
	}

	public byte[] getSerializedAgentMonitors() { return new byte[0]; }
	public void updateResources(byte[] serializedResources) { notRelayed("UpdateResources"); }
	public CwConnectorMonitorInfo[] getSerializedAgentPerfMonitors() throws AgentMasterException
	{
		return new CwConnectorMonitorInfo[0];
	}
}
