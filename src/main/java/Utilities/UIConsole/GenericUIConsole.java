package Utilities.UIConsole;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * The GenericUIConsole and its JNI hooks allow Java processes
 * to be supervised by a user interface tool.
 */
public class GenericUIConsole
{
    public static final String copyrights1   = "Licensed Material - Property of IBM " +
        "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
        "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String copyrights   = "Licensed Material - Property of IBM " +
                                              "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
                                              "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
                                              "US Government Users Restricted Rights - Use, duplication or" +
                                              "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Severity codes for uiMessage and printMessage. printMessage drops RESULT_MESSAGE and any
     * unknown code, so RESULT_MESSAGE reaches the UI only through UIOutput.flush.
     */
    public static final int OUT_MESSAGE = 0;
    public static final int ERROR_MESSAGE = 1;
    public static final int STATUS_MESSAGE = 2;
    public static final int TRACE_MESSAGE = 3;
    public static final int RESULT_MESSAGE = 4;

    // Native hooks into the UI.
    public static native void uiMessage(int severity, String message);
    /**
     * Each native method throws UnsatisfiedLinkError when the native library is not loaded. Every
     * caller here except UIOutput.flush catches it and falls back to the standard streams.
     */
    public static native String askUser(String prompt);
    public static native int isUI();
    public static native int abortJVM(int exitCode);

    // One reader of System.in for every prompt: a new one would lose what the last read ahead.
    private static BufferedReader reader;
    private static InputStream readerIn;

    /**
     * Asks the UI to end the JVM with an exit code of exitCode.
     * Throws a UIExitException if abortJVM reports a nonzero result.
     * Without the native hooks, System.exit is used.
     */
    public static void exitSystem(int exitCode) throws UIExitException
    {
        try {
            // With the hooks loaded, a zero result returns normally, so the caller cannot assume
            // the JVM has ended.
            if (abortJVM(exitCode) != 0){
                throw new UIExitException();
            }
        } catch (UnsatisfiedLinkError e) {
            System.exit(exitCode); // Just use System.exit.
        }
    }
    /**
     * Returns true if the JVM is being run from the UI.  Under this
     * circumstance, writing to the System.out may not work.  Use the
     * printMessage methods instead.
     */
    public static boolean isUIEnabled()
    {
        try {
            return (isUI() != 0);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
    /**
     * If originating from the UI, prompts the UI user for input. Otherwise,
     * uses System.in for input.
     */
    public static String getUserInput(String prompt)
    {
        String result = null;
        try {
            result = askUser(prompt);
        } catch (UnsatisfiedLinkError e) {
            try {
                System.out.print(prompt);
                // Builds a new reader if System.setIn replaced the input stream since the last
                // prompt.
                if (reader == null || readerIn != System.in) {
                    readerIn = System.in;
                    reader = new BufferedReader(new InputStreamReader(System.in));
                }
                // Null at end of input. The method also returns null after an I/O error or any
                // other failure.
                result = reader.readLine();
            } catch (IOException ioe) { // Report I/O exceptions and go on.
                System.err.println("Input error: " + ioe.toString());
            }
        } catch (Throwable e) { // Report everything else and go on.
            System.err.println("Internal error: " + e.toString());
            e.printStackTrace();
        }
        return(result);
    }
    /**
     * Sends an exception to the UI with the appropriate tags.
     */
    public static void printMessage(int severity, Throwable e)
    {
        String error = e.toString();
        printMessage(severity, "Exception: " + error);
    }
    /**
     * Sends error, status and trace messages to the UI along with their
     * severity level. If not in UI mode, associates the severity level with
     * System.out or System.err appropriately.
     */
    public static void printMessage(int severity, String msg)
    {
        try {
            switch (severity) {
              case ERROR_MESSAGE:
              case STATUS_MESSAGE:
              case TRACE_MESSAGE:
                  // The native call is tried even outside the UI. A link error sends the message
                  // to the fallback below instead.
                  uiMessage(severity, msg);
                  break;
              case OUT_MESSAGE:
                  // Under the UI, plain output is dropped, because writing to System.out may not
                  // reach it.
                  if (!isUIEnabled()) System.out.println(msg);
                  break;

              default:
                  break;
            }
        } catch (UnsatisfiedLinkError e) {
            switch (severity) {
              case STATUS_MESSAGE:
              case TRACE_MESSAGE:
              case OUT_MESSAGE:
                // Without the native hooks, status and trace messages go to stdout and errors go
                // to stderr.
                System.out.println(msg); break;

              case ERROR_MESSAGE:
                System.err.println(msg); break;

              default:
                  break;
            }
        } catch (Throwable e) { // Report everything else and go on.
            System.err.println("Internal error: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns an OutputStream appropriate for the UI.
     */
    public static OutputStream GetOutputStream()
    {
        // Each call makes a new console and stream, so every stream has its own buffer.
        return isUIEnabled() ? new GenericUIConsole().createUIOutput() : System.out;
    }

    public UIOutput createUIOutput()
    {
      return(new UIOutput(this));
    }

    public static class UIOutput
        extends ByteArrayOutputStream
    {
      private final GenericUIConsole console;

      public UIOutput(GenericUIConsole console)
      {
        this.console = console;
      }

      public void flush()
        throws IOException
      {
        // There is no link-error fallback here: flushing without the hooks throws
        // UnsatisfiedLinkError. The bytes are decoded with the platform default charset.
        uiMessage(GenericUIConsole.RESULT_MESSAGE, this.toString());
        reset(); // sent: the next flush sends what is written after it
      }

    } // UIOutput

    /**
     * Sends count status messages numbered 0 to count-1. Sends nothing when count is 0 or less.
     */
    public static void testConnection(int count)
    {
      for( int i=0; i<count; i++ ) {
        printMessage(STATUS_MESSAGE, "Tesing connection " + i);
      }
    }

} // GenericUIConsole
