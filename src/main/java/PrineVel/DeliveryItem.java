package PrineVel;

/**
 * What is delivered to a consumer (a collaboration, a connector): a business object, and,
 * once consumed, the status and the exception of the consumer.
 */
public class DeliveryItem {

    protected BusinessObject content;
    protected int status;
    protected Exception exceptionObject;
    protected String exceptionMsg;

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

    public Exception getExceptionObject() {
        return exceptionObject;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }
}
