/*
 * Wraps a private StringBuffer so that append and insert return this wrapper and calls can chain;
 * length and toString read the wrapped buffer.
 */
package PrineVel;

/**
 * A StringBuffer whose appends chain; used for dumps and messages.
 */
public class CxStringBuffer {

    private final StringBuffer buffer;

    public CxStringBuffer() {
        buffer = new StringBuffer();
    }

    public CxStringBuffer(int capacity) {
        buffer = new StringBuffer(capacity);
    }

    public CxStringBuffer(String s) {
        buffer = new StringBuffer(s);
    }

    /**
     * StringBuffer's own conversion is used, so a null argument appends "null".
     */
    public CxStringBuffer append(Object o) {
        buffer.append(o);
        return this;
    }

    public CxStringBuffer append(String s) {
        buffer.append(s);
        return this;
    }

    public CxStringBuffer append(int i) {
        buffer.append(i);
        return this;
    }

    /**
     * offset must lie within 0..length(), or StringBuffer.insert throws
     * StringIndexOutOfBoundsException.
     */
    public CxStringBuffer insert(int offset, String s) {
        buffer.insert(offset, s);
        return this;
    }

    public int length() {
        return buffer.length();
    }

    public String toString() {
        return buffer.toString();
    }
}
