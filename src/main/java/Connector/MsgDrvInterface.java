package Connector;

import PrineVel.Exceptions.MsgDrvException;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.DataCommSession;
import PrineVel.Messaging.MsgDriver;
import PrineVel.Messaging.ReceiverCallback;
import PrineVel.Messaging.UntypedMsgObject;

/**
 * The controller's end of the message driver (transport 0): the agent's events come on the
 * subject or queue named after the connector; delivery waits for initDone.
 */
public class MsgDrvInterface implements RecoveryProxy, ReceiverCallback
{
    private final Controller owner;
    private final AgentProxyConsumer consumer;
    private final MsgDriver msgDriver;
    private final DataCommSession session;
    private boolean recovered = false;

    public MsgDrvInterface(Controller owner, AgentProxyConsumer consumer) throws MsgDrvException
    {
	this.owner = owner;
	this.consumer = consumer;
	msgDriver = new MsgDriver();
	session = msgDriver.createSession(owner.getName(), MsgDriver.getWIPStorageType(), 0);
	session.suspendMessaging();
	session.subscribe(owner.getName(), this);
    }

    /** the events kept while the controller was away; once */
    public synchronized void recoverEvents() throws TransportException
    {
	if (recovered)
	    return;
	try
	{
	    msgDriver.recoverEvents();
	    recovered = true;
	}
	catch (MsgDrvException e)
	{
	    throw new TransportException(e.getExceptionObject());
	}
    }

    /** the controller is ready: delivery resumes */
    public void initDone()
    {
	session.resumeMessaging();
    }

    public void suspendMessaging()
    {
	session.suspendMessaging();
    }

    public void resumeMessaging()
    {
	session.resumeMessaging();
    }

    public void receiverCallback(BusObjMsgObject msg)
    {
	try
	{
	    consumer.deliverBusObj((String) msg.getMsg());
	}
	catch (TransportException e)
	{
	    owner.logMsg(e.getExceptionObject());
	}
    }

    public void receiverCallback(UntypedMsgObject msg)
    {
	owner.trace("message driver: " + msg.getName() + " ignored");
    }
}
