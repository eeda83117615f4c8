/*
 * Serves the controller's IIOP calls on the agent's side. Business-object posts go to the agent's
 * DoVerbFor. Pass phrases, messages and connection checks go to the client formatter, which the
 * agent's transport manager holds as its server proxy. The agent is looked up lazily, so the
 * servant can be built before the agent exists.
 */
package PrineVel.Messaging.IIOP;

import JalvoDor.Agent;
import JalvoDor.AppEndConfig;
import JalvoDor.StringBucket;

import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.ClientPacketSyncDrvFormatter;
import PrineVel.Messaging.ClientTransportManager;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;

import PrideTia.IConnAgentPOA;
import PrideTia.ICwServerException;
import PrideTia.byteArrayHolder;

import org.omg.CORBA.StringHolder;

/**
 * The agent's IIOP listener (IConnAgent servant): relays the controller's calls, which come
 * directly or through the agent gateway, to the agent. GatewayIDLAgentProxy.doVerbFor is the
 * caller's side of IpostBusObj.
 */
public class IDLAgent extends IConnAgentPOA
{
	private Agent agent;

	public IDLAgent(Agent agent)
	{
		this.agent = agent;
	}

	/**
	 * Synchronized so that concurrent first calls look the agent up once; a null agent from the
	 * constructor is replaced on first use by the AppEnd config's manager.
	 */
	private synchronized Agent agent()
	{
		if (agent == null)
			agent = AppEndConfig.getConfig().getManager();
		return agent;
	}

	private ClientPacketSyncDrvFormatter formatter()
	{
		// Both casts fail with ClassCastException if the agent's transport manager or its server
		// proxy is of another kind.
		return (ClientPacketSyncDrvFormatter) ((ClientTransportManager) agent().getTransportManager()).getServerProxy();
	}

	public int IpostBusObj(byteArrayHolder busObj, String verb, boolean genericProcess, String trlInfo,
			StringHolder retStatus)
	{
		// The holder is both input and output: it arrives with the serialized business object and,
		// on the statuses below, leaves with the processed one; its bytes are decoded and encoded
		// in the platform's default charset.
		StringBucket bucket = new StringBucket(new String(busObj.value));
		ReturnStatusDescriptor rsd = new ReturnStatusDescriptor(new StringMessage(retStatus.value, "\004"));
		int status = agent().DoVerbFor(bucket, verb, genericProcess, trlInfo, rsd);
		retStatus.value = rsd.toStringMessage().toString();
		// the processed business object goes back on success (1) and on concurrent modification (-5)
		if (status == 1 || status == -5)
			busObj.value = bucket.content.getBytes();
		return status;
	}

	public void IkeepAliveConnection()
	{
	}

	public void IpostPassPhrase(String passPhrase) throws ICwServerException
	{
		formatter().updateControllerPassPhrase(passPhrase);
	}

	public void IpostMessage(String name, StringHolder msg) throws ICwServerException
	{
		UntypedMsgObject message = new UntypedMsgObject(msg.value, "cookie", name);
		try {
			formatter().receiverCallback(message);
		} catch (TransportException e) {
			// A formatter failure reaches the controller as ICwServerException with number 0 and
			// flags 6; the maintain call below uses number 17314.
			throw new ICwServerException(e.getMessage(), 0, 6);
		}
		msg.value = (String) message.getMsg();
	}

	public void ImaintainAgentConnection() throws ICwServerException
	{
		try {
			formatter().maintainAgentConnection();
		} catch (TransportException e) {
			throw new ICwServerException(e.getMessage(), 17314, 6);
		}
	}
}
