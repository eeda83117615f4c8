package PrineVel;

/**
 * Base64 text of binary data, over java.util.Base64.
 */
public class Base64 {

    /**
     * @param lineBreaks true for MIME lines of 76 characters
     */
    public static String encode(byte[] data, boolean lineBreaks) {
        if (data == null) {
            return null;
        }
        return lineBreaks ? java.util.Base64.getMimeEncoder().encodeToString(data)
                : java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * @param lineBreaks true when the text may hold line breaks
     * @return the data, or null for null text
     */
    public static byte[] decode(String text, boolean lineBreaks) {
        if (text == null) {
            return null;
        }
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
