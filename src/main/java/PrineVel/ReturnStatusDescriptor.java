package PrineVel;

import PrineVel.Connectors.ConnectorConstants;

/**
 * The status and error text that come back from a request.
 * On the wire: status and error text, delimited by \u0004.
 */
public class ReturnStatusDescriptor {

    private static final String DELIMITER = "\u0004";

    private int status;
    private String errorString;

    public ReturnStatusDescriptor() {
    }

    public ReturnStatusDescriptor(StringMessage msg) {
        fromStringMessage(msg);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public StringMessage toStringMessage() {
        StringMessage msg = new StringMessage();
        msg.setDelimiter(DELIMITER);
        msg.appendField(Integer.toString(status));
        msg.appendField(errorString == null ? ConnectorConstants.CW_NULL_STRING : errorString);
        return msg;
    }

    public void fromStringMessage(StringMessage msg) {
        status = Integer.parseInt(msg.nextToken().trim());
        errorString = msg.nextToken();
        if (ConnectorConstants.CW_NULL_STRING.equals(errorString)) {
            errorString = null;
        }
    }
}
