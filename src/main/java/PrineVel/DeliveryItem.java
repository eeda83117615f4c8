package PrineVel;

import PrineVel.EventSequencing.EventSequencingDestination;
import PrineVel.EventSequencing.SequencedElement;

/**
 * What is delivered to a consumer (a collaboration, a connector): a business object, and,
 * once consumed, the status and the exception of the consumer.
 */
public class DeliveryItem implements SequencedElement {

    protected BusinessObject content;
    protected int status;
    protected Exception exceptionObject;
    protected String exceptionMsg;
    // event sequencing: where it goes, and the clone of its object it is ordered by
    protected EventSequencingDestination eventSequencingDestination;
    protected BusinessObject lockObject;
    // who the consumer acknowledges to (receiveAcknowledge) once it is done
    protected BusObjConsumer replyConsumer;

    public DeliveryItem() {
    }

    public void setContent(BusinessObject content) {
        this.content = content;
    }

    public BusinessObject getContent() {
        return content;
    }

    public BusinessObject getBusinessObject() {
        return content;
    }

    /** 0 or more when consumed, negative on failure */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExceptionObject(Exception exceptionObject) {
        this.exceptionObject = exceptionObject;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public void setReplyConsumer(BusObjConsumer replyConsumer) {
        this.replyConsumer = replyConsumer;
    }

    public BusObjConsumer getReplyConsumer() {
        return replyConsumer;
    }

    public Exception getExceptionObject() {
        return exceptionObject;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public boolean IQEquals(SequencedElement elem) {
        return getLockObject().equals(elem.getLockObject());
    }

    public void setEventSequencingDestination(EventSequencingDestination eventSequencingDestination) {
        this.eventSequencingDestination = eventSequencingDestination;
    }

    public EventSequencingDestination getEventSequencingDestination() {
        return eventSequencingDestination;
    }

    public BusinessObject getLockObject() {
        return lockObject;
    }

    public BusinessObject setLockObject(BusinessObject busObj) {
        this.lockObject = busObj;
        return lockObject;
    }

    public BusinessObject setLockObject() {
        if (lockObject == null) {
            lockObject = (BusinessObject) getBusinessObject().clone();
        }
        return lockObject;
    }
}
