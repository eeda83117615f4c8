package Collaboration;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.DeliveryItem;
import PrineVel.Exceptions.InterchangeExceptions;
import Server.TransactionServices.TransactionState;
import Server.TransactionServices.TransactionStep;

import java.util.LinkedList;

/**
 * What a collaboration template extends: the manager makes an instance per
 * event and calls execute with the event's verb and triggering object.
 */
public abstract class BaseCollaboration {

    String name;
    CollaborationManager manager;
    // the event's transaction
    TransactionState transaction;
    // the contexts of the requests answered (RequestCallback), not yet taken up
    private final LinkedList answered = new LinkedList();

    /** the collaboration's name */
    public String getName() {
        return name;
    }

    /**
     * Runs the template's code on an event.
     * @return the result handed back to the caller; null is a failure
     */
    public abstract BusinessObject execute(String verb, BusinessObject triggeringBusObj) throws Exception;

    /**
     * Sends the object with its verb through the port to what the port is
     * bound to and waits for the reply, which the object then holds.
     * @throws CollaborationException the destination failed (a ConsumerException) or the port is bound to none
     */
    protected void send(String portName, BusObj busObj) throws CollaborationException {
        ConnectedPort port = manager.getConnectedPort(portName);
        if (port == null) {
            throw new CollaborationException("SystemException", CxContext.msgs.generateMsg(30009, 6, name, portName));
        }
        ContinuationContext cc = new ContinuationContext(0, 0, -1);
        DeliveryItem item = new DeliveryItem();
        item.setContent(busObj.getBusinessObject());
        item.setReplyConsumer(new RequestCallback(this, cc, busObj, port.consumer));
        TransactionStep step = manager.requestStarted(this, port, busObj.getBusinessObject());
        try {
            port.consumer.Consume(item);
            synchronized (answered) {
                while (!answered.remove(cc)) {
                    answered.wait();
                }
            }
        } catch (InterchangeExceptions e) {
            throw new CollaborationException(e.getMessage(), "ConsumerException");
        } catch (InterruptedException e) {
            throw new CollaborationException(e.toString(), "SystemException");
        } finally {
            manager.requestEnded(step);
        }
        if (cc.requestStatus != ContinuationContext.SUCCEED) {
            throw cc.exceptionObject != null ? cc.exceptionObject : new CollaborationException(cc.exceptionMsg, cc.exceptionType);
        }
    }

    /** a request's context, its reply in: wakes the request waiting for it */
    public void _enqueueCC(ContinuationContext cc) {
        synchronized (answered) {
            answered.addLast(cc);
            answered.notifyAll();
        }
    }

    /** traces the reply of a request at the collaboration's trace level 1 and up */
    public void printReplyTrace(DeliveryItem item) {
        if (!manager.traceObject.getMyTraceObject(name).isEnabled(1)) {
            return;
        }
        manager.printTrace("Reply to " + name + ": status " + item.getStatus()
            + (item.getContent() == null ? "" : " " + item.getContent().getName() + "." + item.getContent().getVerb())
            + (item.getStatus() < 0 ? " " + item.getExceptionMsg() : ""));
    }

    /** names a failure status of a consumer */
    public static String getErrorSubType(int status) {
        switch (status) {
        case -1: return "FailedBeforeExecuting";
        case -2: return "FailedWhileExecuting";
        case -3: return "FailedWhileReturning";
        default: return "Failed";
        }
    }
}
