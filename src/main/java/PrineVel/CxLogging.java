/*
 * Renders a Throwable as log text, either as its full printed stack trace or as its toString form
 * alone.
 */
package PrineVel;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns exceptions into text for the log.
 */
public class CxLogging {

    public static String getExceptionString(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    public static String getExceptionStringWithoutStackTrace(Throwable t) {
        return t.toString();
    }
}
