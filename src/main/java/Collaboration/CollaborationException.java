package Collaboration;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
 * Raised by a collaboration; the type names the kind of failure
 * (such as "SystemException" or "ConsumerException").
 */
public class CollaborationException extends InterchangeExceptions {

    private String type;

    public CollaborationException(String type, CxExceptionObject excObj) {
        super(excObj);
        this.type = type;
    }

    public CollaborationException(String type, String subType, CxExceptionObject excObj) {
        this(type, excObj);
    }

    public CollaborationException(String msg, String type) {
        super(msg);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
