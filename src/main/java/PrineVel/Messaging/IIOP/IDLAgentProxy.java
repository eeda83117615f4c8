/*
 * Reaches the agent's IConnAgent through the naming service and sends it both the controller's
 * ClientProxy messages and its business-object requests. createSession must succeed first: it
 * fills the single slot in connectorAgent and sets state to 1, and every later call goes through
 * agent(), which refuses otherwise. Untyped messages travel as an in/out StringHolder that the
 * agent overwrites with its answer. Requests travel as bytes plus a return status string. Agent
 * and CORBA errors become TransportExceptions, except in doVerbFor, which reports them as status
 * -1.
 */
package PrineVel.Messaging.IIOP;

import Connector.AgentProxyConsumer;
import Connector.Controller;

import JalvoDor.StringBucket;

import PrineVel.BusinessObject;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.ClientProxy;
import PrineVel.Messaging.RequestProxy;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;
import PrineVel.Tracing.TraceLevelChecker;

import PrideTia.IConnAgent;
import PrideTia.IConnAgentHelper;
import PrideTia.ICwServerException;
import PrideTia.byteArrayHolder;

import Server.InterchangeServerMain;

import org.omg.CORBA.StringHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;

/**
 * The controller's end of IIOP (transports 0 and 1): reaches the agent's IConnAgent, bound in the
 * naming service as <server><connector>Agent, and posts the controller's messages and requests to it.
 */
public class IDLAgentProxy extends ClientProxy implements RequestProxy
{
    protected TraceLevelChecker config;
    /**
     * A single slot, filled by createSession and read only through agent().
     */
    protected IConnAgent[] connectorAgent;
    /** 1 once the agent is reached */
    protected int state = 0;
    private Controller controller;
    private String agentName;

    protected IDLAgentProxy()
    {
    }

    public IDLAgentProxy(Controller controller, AgentProxyConsumer consumer)
    {
	this.controller = controller;
	config = (TraceLevelChecker) controller.getConfig();
	// The first field of every message this proxy posts; a connector named Orders gives
	// OrdersController.
	headerInfo = controller.getName() + "Controller";
	// This is the name that ClientTransportManager binds the agent's listener under.
	agentName = InterchangeServerMain.getServerName() + controller.getName() + "Agent";
	// Only allocates the empty slot; createSession fills it.
	createAgentHandleForHTTP();
    }

    protected void createAgentHandleForHTTP()
    {
	connectorAgent = new IConnAgent[1];
    }

    protected void trace(String str)
    {
	controller.trace(str);
    }

    protected void logMsg(CxExceptionObject message)
    {
	controller.logMsg(message);
    }

    protected void setConnectedState(int connected)
    {
	state = connected;
    }

    /** resolves the agent's name and checks that it answers */
    public void createSession() throws TransportException
    {
	try
	{
	    org.omg.CORBA.Object ref = NamingContextHelper.narrow(
		CxCorbaConfig.getOrb().resolve_initial_references("NameService")).resolve(
		new NameComponent[] {new NameComponent(agentName, "")});
	    IConnAgent agent = IConnAgentHelper.narrow(ref);
	    // A call on the fresh reference, so a stale or unreachable binding fails here and the
	    // reference is never stored.
	    agent.IkeepAliveConnection();
	    connectorAgent[0] = agent;
	    setConnectedState(1);
	}
	catch (Exception e)
	{
	    // Keeps agent() refusing calls until a later createSession succeeds.
	    setConnectedState(0);
	    throw new TransportException(CxContext.msgs.generateMsg(17315, 6, agentName, e.toString()));
	}
    }

    public void stopSession()
    {
	// The reference stays in its slot, but agent() rejects it once state is 0.
	setConnectedState(0);
    }

    /** returns when the agent lets it (within a minute); throws when the agent is lost */
    public void ImaintainControllerToAgentConnection() throws TransportException
    {
	try
	{
	    agent().ImaintainAgentConnection();
	}
	catch (ICwServerException e)
	{
	    throw new TransportException(CxContext.msgs.generateMsg(17316, 6, e.IerrorMessage));
	}
	catch (org.omg.CORBA.SystemException e)
	{
	    throw new TransportException(CxContext.msgs.generateMsg(17316, 6, e.toString()));
	}
    }

    public void keepAliveConnection() throws TransportException
    {
	try
	{
	    agent().IkeepAliveConnection();
	}
	catch (org.omg.CORBA.SystemException e)
	{
	    throw new TransportException(CxContext.msgs.generateMsg(17316, 6, e.toString()));
	}
    }

    private IConnAgent agent() throws TransportException
    {
	if (state != 1 || connectorAgent[0] == null)
	    throw new TransportException(CxContext.msgs.generateMsg(17315, 6, agentName, "not connected"));
	return connectorAgent[0];
    }

    protected void sendToAgent(UntypedMsgObject m) throws TransportException
    {
	// The agent replaces the holder's value with its answer, and the last line copies that answer
	// back so that ClientProxy.post returns it.
	StringHolder msg = new StringHolder((String) m.getMsg());
	try
	{
	    agent().IpostMessage(m.getName(), msg);
	}
	catch (ICwServerException e)
	{
	    // Keeps the agent's own error number rather than 17316.
	    throw new TransportException(CxContext.msgs.generateMsg(e.IerrorNumber, 6, e.IerrorMessage));
	}
	catch (org.omg.CORBA.SystemException e)
	{
	    throw new TransportException(CxContext.msgs.generateMsg(17316, 6, e.toString()));
	}
	m.setMsg(msg.value);
    }

    /** the agent's DoVerbFor on the request; the bucket holds the processed object on 1 and -5 */
    public int doVerbFor(StringBucket requestContent, String verb, boolean genericProcess, String trlinfo,
	ReturnStatusDescriptor rsd)
    {
	// The content is encoded with the platform's default charset and decoded again with it below.
	byteArrayHolder bytes = new byteArrayHolder(requestContent.content.getBytes());
	StringHolder retStatus = new StringHolder(rsd.toStringMessage().toString());
	int status;
	try
	{
	    status = agent().IpostBusObj(bytes, verb, genericProcess, trlinfo, retStatus);
	}
	catch (TransportException | org.omg.CORBA.SystemException e)
	{
	    // A failure is returned as status -1 with its text in rsd rather than thrown.
	    rsd.setErrorString(e.toString());
	    rsd.setStatus(-1);
	    return -1;
	}
	// The agent's updated descriptor comes back delimited by \004, and the status it returned
	// overrides any status inside that descriptor.
	rsd.fromStringMessage(new StringMessage(retStatus.value, "\004"));
	rsd.setStatus(status);
	// Any other status leaves the caller's bucket holding what it sent.
	if (status == 1 || status == -5)
	    requestContent.content = new String(bytes.value);
	return status;
    }

    public void postBusObj(BusinessObject bo, String mimeType, String destination) throws TransportException
    {
	postBusObj(bo.toStringMessage().toString(), mimeType, destination);
    }

    public void postBusObj(String msg, String mimeType, String destination) throws TransportException
    {
	ReturnStatusDescriptor rsd = new ReturnStatusDescriptor();
	// Only -1 is turned into an exception; every other status from the agent is ignored here.
	if (doVerbFor(new StringBucket(msg), destination, false, mimeType, rsd) == -1)
	    throw new TransportException(CxContext.msgs.generateMsg(17316, 6, rsd.getErrorString()));
    }

    public int postBusObj(StringBucket sb, String mimeType, boolean useDefaultFormatting, String destination)
	throws TransportException
    {
	// Destination goes out as the verb and mimeType as trlinfo; the caller sees only the status
	// and the bucket's new content.
	return doVerbFor(sb, destination, false, mimeType, new ReturnStatusDescriptor());
    }
}
