package JalvoDor;

/**
 * A holder of a business object's text, which the agent may replace with its reply.
 */
public class StringBucket {

    public String content;

    public StringBucket(String content) {
        this.content = content;
    }
}
