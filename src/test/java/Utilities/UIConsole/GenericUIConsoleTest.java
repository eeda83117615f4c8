/*
 * Swaps System.in, out and err for byte streams to check that, with no UI enabled,
 * GenericUIConsole prompts and reads a line from stdin, writes status and out messages to stdout,
 * and writes errors to stderr prefixed "Exception: ".
 */
package Utilities.UIConsole;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class GenericUIConsoleTest {

    @Test
    void withoutAUiItPrintsAndReadsThroughTheConsole() {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayOutputStream e = new ByteArrayOutputStream();
        // The real streams are restored in finally, so a failed assertion cannot leave them
        // redirected for later tests.
        try {
            System.setIn(new ByteArrayInputStream("admin\n".getBytes()));
            System.setOut(new PrintStream(o, true));
            System.setErr(new PrintStream(e, true));
            assertFalse(GenericUIConsole.isUIEnabled());
            assertEquals("admin", GenericUIConsole.getUserInput("User: "));
            GenericUIConsole.printMessage(GenericUIConsole.STATUS_MESSAGE, "started");
            GenericUIConsole.printMessage(GenericUIConsole.OUT_MESSAGE, "result");
            GenericUIConsole.printMessage(GenericUIConsole.ERROR_MESSAGE, new IllegalStateException("bad"));
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        String nl = System.lineSeparator();
        // The prompt is printed without a newline, so "started" follows it directly.
        assertEquals("User: started" + nl + "result" + nl, o.toString());
        assertEquals("Exception: java.lang.IllegalStateException: bad" + nl, e.toString());
    }
}
