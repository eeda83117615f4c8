package PrineVel;

import java.io.Serializable;

/**
 * The error carrier that every Interchange exception holds: where the error
 * came from, its message number, its type (severity, also used as log level)
 * and its text.
 */
public class CxExceptionObject implements Serializable {

    private String source;
    private int number;
    private int type;
    private String text;

    public CxExceptionObject(String source, int number, int type, String text) {
        this.source = source;
        this.number = number;
        this.type = type;
        this.text = text;
    }

    public String getMsg() {
        return text;
    }

    public int getMsgType() {
        return type;
    }

    /**
     * The message with its source, number and type, as it goes to the log.
     */
    public String getFormattedMsg() {
        StringBuffer b = new StringBuffer();
        if (source != null && source.length() > 0) {
            b.append(source).append(": ");
        }
        b.append("[Type: ").append(type).append("] [MsgID: ").append(number).append("] ");
        return b.append(text).toString();
    }

    public String toString() {
        return getFormattedMsg();
    }
}
