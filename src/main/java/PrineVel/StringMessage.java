package PrineVel;

import java.nio.charset.StandardCharsets;

/**
 * The delimited wire form of Interchange objects: fields joined by a
 * delimiter (\u0003 unless set otherwise), read back in order by nextToken.
 * A message made with a negative size only measures what is appended.
 */
public class StringMessage {

    public static final String DEFAULT_DELIMITER = "\u0003";

    /** mode of a message that stores its fields */
    public static final int MODE_NORMAL = 0;

    private StringBuffer buffer;
    private String delimiter = DEFAULT_DELIMITER;
    private int mode = MODE_NORMAL;
    private int fieldCount = 0;
    private int measuredLength = 0;
    private int position = 0;

    public StringMessage() {
        buffer = new StringBuffer();
    }

    /**
     * @param size the expected size; a negative size (-1) makes a message that
     * only measures the length of what is appended
     */
    public StringMessage(int size) {
        if (size < 0) {
            mode = size;
            buffer = new StringBuffer();
        } else {
            buffer = new StringBuffer(size);
        }
    }

    public StringMessage(String message) {
        buffer = new StringBuffer(message == null ? "" : message);
        fieldCount = (buffer.length() == 0) ? 0 : 1;
    }

    /**
     * @param message a received message
     * @param received true when the text is a whole message received as is
     */
    public StringMessage(String message, boolean received) {
        this(message);
    }

    public StringMessage(String message, String delimiter) {
        this(message);
        this.delimiter = delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public void setDelimiter(char delimiter) {
        this.delimiter = String.valueOf(delimiter);
    }

    public void appendField(String field) {
        String text = (field == null) ? "" : field;
        int length = text.length() + ((fieldCount > 0) ? delimiter.length() : 0);
        if (mode == MODE_NORMAL) {
            if (fieldCount > 0) {
                buffer.append(delimiter);
            }
            buffer.append(text);
        }
        measuredLength += length;
        fieldCount++;
    }

    public boolean hasMoreTokens() {
        return fieldCount > 0 && position <= buffer.length();
    }

    /**
     * @return the next field, or null when there is none left
     */
    public String nextToken() {
        if (!hasMoreTokens()) {
            return null;
        }
        int end = buffer.indexOf(delimiter, position);
        if (end == -1) {
            end = buffer.length();
        }
        String token = buffer.substring(position, end);
        position = end + delimiter.length();
        return token;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getMode() {
        return mode;
    }

    public int getStringBufferLength() {
        return buffer.length();
    }

    /** the length of the message, also in measuring mode */
    public int getMessageLength() {
        return (mode == MODE_NORMAL) ? buffer.length() : measuredLength;
    }

    public int getSizeInBytes() {
        return buffer.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    public String toString() {
        return buffer.toString();
    }
}
