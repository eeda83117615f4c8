/*
 * Either buffers or forwards TIB/RV callbacks. Until recoverEvents runs, onData only stores each
 * message's payload; after that it converts each message at once. Conversion goes through
 * TIBCOMapping by the message's type field, with tracing when the driver trace is on, and ends in
 * the receiver's callback.
 */
package PrineVel.Messaging.Tibco;

import COM.TIBCO.Rendezvous.RvDataCallback;
import COM.TIBCO.Rendezvous.RvListener;
import COM.TIBCO.Rendezvous.RvSender;

import PrineVel.CxContext;
import PrineVel.Exceptions.MsgDrvException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.CxMsgHeader;
import PrineVel.Messaging.MsgDriver;
import PrineVel.Messaging.MsgUtil;
import PrineVel.Messaging.ReceiverCallback;
import PrineVel.Messaging.UntypedMsgObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes a subject's TIB/RV messages to the receiver; those that come before the receiver
 * recovered its events are held until recoverEvents.
 */
public class TIBCOListener implements RvDataCallback
{
    private final String sessionName;
    private final ReceiverCallback receiver;
    private final TIBCOMapping mapping = new TIBCOMapping();
    private final MsgUtil util = new MsgUtil();
    /**
     * A non-null list means recovery hasn't run yet; the list starts empty, so holding begins at
     * construction.
     */
    private List held = new ArrayList();

    public TIBCOListener(String sessionName, ReceiverCallback receiver)
    {
	this.sessionName = sessionName;
	this.receiver = receiver;
    }

    public void onData(String subject, RvSender replySender, Object data, RvListener source)
    {
	// Only the check and the add are locked; delivery happens outside the lock.
	synchronized (this)
	{
	    if (held != null)
	    {
		held.add(data);
		return;
	    }
	}
	deliver(subject, data);
    }

    /** delivers what was held; later messages go through at once */
    public void recoverEvents()
    {
	List recovered;
	synchronized (this)
	{
	    // Setting held to null under the lock makes later onData calls deliver directly, so they
	    // may reach the receiver while held ones are still being delivered; a second call finds
	    // null and delivers nothing.
	    recovered = held == null ? new ArrayList() : held;
	    held = null;
	}
	// Held messages kept only their payload, so they are delivered under the session name rather
	// than under their own subject.
	for (int i = 0; i < recovered.size(); i++)
	    deliver(sessionName, recovered.get(i));
    }

    private void deliver(String subject, Object data)
    {
	try
	{
	    int type = mapping.getMsgType(data);
	    CxMsgHeader header = new CxMsgHeader(subject, type, null, "");
	    if (type == CxMsgHeader.MESSAGE_UNTYPED_MESSAGE)
	    {
		UntypedMsgObject m = mapping.mapToUntypedMsg(data, header);
		if (MsgDriver.myTrace.isEnabled())
		    util.traceListen(m);
		receiver.receiverCallback(m);
	    }
	    else
	    {
		BusObjMsgObject m = (BusObjMsgObject) mapping.mapToTypedMsg(data, header);
		if (MsgDriver.myTrace.isEnabled())
		    util.traceListen(m);
		receiver.receiverCallback(m);
	    }
	}
	catch (MsgDrvException e)
	{
	    // A message whose type can't be read is logged and dropped.
	    CxContext.log.logMsg(e.getExceptionObject());
	}
    }
}
