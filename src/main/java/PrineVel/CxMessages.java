/*
 * Builds a CxExceptionObject for a numbered message. Every numbered overload packs its arguments
 * into an array and passes it to generate, which writes the number followed by the non-null
 * arguments as the text. The text-only overload skips this and uses 0 as the number.
 */
package PrineVel;

import java.util.Vector;

/**
 * Makes the CxExceptionObject for a message number. There is no message
 * catalogue: the text is the number followed by the message's arguments.
 */
public class CxMessages {

    public CxExceptionObject generateMsg(int number, int type) {
        // An empty Vector gives a text that is just the number.
        return generateMsg(number, type, new Vector());
    }

    public CxExceptionObject generateMsg(int number, int type, String a1) {
        return generate(number, type, new Object[] {a1});
    }

    public CxExceptionObject generateMsg(int number, int type, String a1, String a2) {
        return generate(number, type, new Object[] {a1, a2});
    }

    public CxExceptionObject generateMsg(int number, int type, String a1, String a2, String a3) {
        return generate(number, type, new Object[] {a1, a2, a3});
    }

    public CxExceptionObject generateMsg(int number, int type, String a1, String a2, String a3, String a4) {
        return generate(number, type, new Object[] {a1, a2, a3, a4});
    }

    public CxExceptionObject generateMsg(int number, int type, String a1, String a2, String a3, String a4,
            String a5) {
        return generate(number, type, new Object[] {a1, a2, a3, a4, a5});
    }

    public CxExceptionObject generateMsg(int number, int type, Vector args) {
        return generate(number, type, args.toArray());
    }

    public CxExceptionObject generateMsg(int number, int type, CxVector args, String last) {
        // The Vector(Collection) constructor copies args, so appending last leaves the caller's
        // CxVector unchanged.
        Vector all = new Vector(args);
        all.addElement(last);
        return generate(number, type, all.toArray());
    }

    /**
     * A message with a text of its own and no number.
     */
    public CxExceptionObject generateMsg(String text, int type) {
        return new CxExceptionObject(null, 0, type, text);
    }

    private CxExceptionObject generate(int number, int type, Object[] args) {
        StringBuffer text = new StringBuffer(Integer.toString(number));
        // The separator changes from ": " to ", " after the first argument is appended, and null
        // arguments are skipped along with their separator; e.g. number 2701 with {null, "x", "y"}
        // gives "2701: x, y".
        String sep = ": ";
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                text.append(sep).append(args[i]);
                sep = ", ";
            }
        }
        return new CxExceptionObject(null, number, type, text.toString());
    }
}
