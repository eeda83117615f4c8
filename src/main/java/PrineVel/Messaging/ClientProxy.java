package PrineVel.Messaging;

import PrineVel.Base64;
import PrineVel.Connectors.ConnectorConstants;
import PrineVel.Exceptions.TransportException;
import PrineVel.StringMessage;

/**
 * The controller's messages to its agent, a method each (ClientPacketSyncDrvFormatter's
 * receiverCallback takes them): StringMessage fields, first the sender's name. A transport
 * says how an untyped message reaches the agent and brings back its answer (sendToAgent).
 */
public abstract class ClientProxy
{
    /** the sender's name, the first field of each message */
    protected String headerInfo;

    /** sends the message to the agent; its answer, if any, is then the message's msg */
    protected abstract void sendToAgent(UntypedMsgObject m) throws TransportException;

    /** the message's answer (its fields after the sender's name) */
    protected String post(String name, String... fields) throws TransportException
    {
	StringMessage msg = new StringMessage();
	msg.appendField(headerInfo);
	for (int i = 0; i < fields.length; i++)
	    msg.appendField(fields[i]);
	UntypedMsgObject m = new UntypedMsgObject(msg.toString(), "cookie", name);
	sendToAgent(m);
	return (String) m.getMsg();
    }

    public void initDone(int state) throws TransportException
    {
	post("InitDone", Integer.toString(state));
    }

    public void subscribe(String boName, String verb, int eventIndex) throws TransportException
    {
	post("Subscribe", boName, verb, Integer.toString(eventIndex));
    }

    public void cancelSub(String boName, String verb) throws TransportException
    {
	post("CancelSub", boName, verb);
    }

    public void updateSubscription(String boName, String verb, int type, int batchSize) throws TransportException
    {
	post("UpdateSubscription", boName, verb, Integer.toString(type), Integer.toString(batchSize));
    }

    public void suspend() throws TransportException
    {
	post("Suspend");
    }

    public void resume() throws TransportException
    {
	post("Resume");
    }

    public void activate() throws TransportException
    {
	post("Activate");
    }

    public void deactivate() throws TransportException
    {
	post("Deactivate");
    }

    public void terminate() throws TransportException
    {
	post("Terminate");
    }

    public void newBusObjSpec(String specName) throws TransportException
    {
	post("NewBusObjSpec", specName);
    }

    /** @return the agent's connection state and its application's state */
    public int[] getAppConnStatus() throws TransportException
    {
	StringMessage answer = new StringMessage(post("GetAppConnStatus"));
	answer.nextToken();
	return new int[] {Integer.parseInt(answer.nextToken()), Integer.parseInt(answer.nextToken())};
    }

    public void updateAgentConfigProp(String name, String value) throws TransportException
    {
	post("UpdateAgentConfigProp", name, value.length() == 0 ? ConnectorConstants.CW_EMPTY_STRING : value);
    }

    public void deleteAgentConfigProp(String name) throws TransportException
    {
	post("DeleteAgentConfigProp", name);
    }

    public String getAgentConfigProp(String name) throws TransportException
    {
	StringMessage answer = new StringMessage(post("GetAgentConfigProp", name));
	answer.nextToken();
	return answer.nextToken();
    }

    /** the agent's monitors, Java-serialized */
    public byte[] getAgentMonitors() throws TransportException
    {
	return Base64.decode(post("GetAgentMonitors"), true);
    }

    public void updateResources(byte[] serializedResources) throws TransportException
    {
	post("UpdateResources", Base64.encode(serializedResources, false));
    }

    /** a gateway's agent: the pass phrase the agent is to use */
    public void postPassPhrase(String passPhrase) throws TransportException
    {
	post("PassPhrase", passPhrase);
    }
}
