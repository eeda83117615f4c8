/*
 * Tests a key-attribute parser by feeding it text and capturing what the printing driver writes to
 * standard output. The checks cover the printed node tree, the unparsed listing, syntax error
 * messages and the command-line error path. parseAndPrint builds the shared parser on its first
 * call and re-initialises it on later calls. It then runs ParseAndPrint inside printed, which
 * points System.out at an in-memory buffer for the length of one job.
 */
package PrineVel.BenchMark.KeyAttrParser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class BenchKeyAttrParseTestTest {
  private static BenchKeyAttrParser parser;

  // The parser is static: it is built once and then fed again with ReInit.
  private static String parseAndPrint(String text) throws ParseException {
    ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    if(parser == null) {
      parser = new BenchKeyAttrParser(in);
    } else {
      BenchKeyAttrParser.ReInit(in);
    }
    // ParseAndPrint is a static method of the test driver and receives the parser as an argument;
    // wrapping it in printed turns everything it wrote into the returned string.
    return printed(() -> BenchKeyAttrParseTest.ParseAndPrint(parser));
  }

  /**
   * ParseException is checked, so a plain Runnable could not throw it out of the lambdas passed to
   * printed.
   */
  interface Job {
    void run() throws ParseException;
  }

  /**
   * System.out is restored in finally so that a failing job does not leave later output going into
   * this buffer; CRLF is turned into LF so the expected strings only need \n.
   */
  private static String printed(Job job) throws ParseException {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      job.run();
    } finally {
      System.setOut(out);
    }
    return buf.toString().replace("\r\n", "\n");
  }

  @Test
  void printsTreeAndUnparsedLinesOfSeveralObjectsOneNested() throws ParseException {
    // A blank line separates the first two objects, Order.Line carries a nested Item in braces,
    // and Region ends with ";" instead of a newline, so one input covers both ways an object can
    // end.
    String out = parseAndPrint("Customer: 1001|\"ACME Corp\"\n\nOrder.Line: 17|4 { Item: 'X-1' }\nRegion: EU;");
    // Each level of nesting adds one tab: the nested ObjectNode sits at two tabs and its name and
    // key at three.
    assertTrue(out.contains("KeyAttrRoot\n\tObjectNode\n\t\tObjectName: Customer\n\t\tKeyValue: 1001\n\t\tKeyValue: \"ACME Corp\"\n"
        + "\tObjectNode\n\t\tObjectName: Order.Line\n\t\tKeyValue: 17\n\t\tKeyValue: 4\n"
        + "\t\tObjectNode\n\t\t\tObjectName: Item\n\t\t\tKeyValue: 'X-1'\n"), out);
    // In the unparsed listing the nested Item is expected between Customer and Order.Line, not
    // after its parent, and key values are numbered from #0 within each object.
    assertTrue(out.endsWith("Unparsed output\n---------------\n"
        + "Object Name is:Customer\n\tKey value #0 is:1001\n\tKey value #1 is:\"ACME Corp\"\n"
        + "Object Name is:Item\n\tKey value #0 is:'X-1'\n"
        + "Object Name is:Order.Line\n\tKey value #0 is:17\n\tKey value #1 is:4\n"
        + "Object Name is:Region\n\tKey value #0 is:EU\n"), out);
  }

  @Test
  void syntaxErrorsNameLineColumnAndExpectedTokens() {
    ParseException e = assertThrows(ParseException.class, () -> parseAndPrint("Customer: 1001\nOrder.Line 17|4\n"));
    assertTrue(e.getMessage().contains("at line 2, column 12"), e.getMessage());
    assertTrue(e.getMessage().contains("\":\""), e.getMessage());

    // an object ends with ";" or an end of line, not with the next object
    e = assertThrows(ParseException.class, () -> parseAndPrint("A: 1 B: 2\n"));
    // Column 6 is the "B" that starts the second object, where ";" or a line end was expected.
    assertTrue(e.getMessage().contains("line 1, column 6"), e.getMessage());
    assertTrue(e.getMessage().contains("\";\""), e.getMessage());
  }

  @Test
  void missingFilePrintsErrorAndUsage() throws ParseException {
    // Given a file that does not exist, main prints the error and the usage line to standard
    // output and returns without throwing, so printed captures both lines.
    String out = printed(() -> BenchKeyAttrParseTest.main(new String[] {"no-such-file.txt"}));
    assertEquals("Error opening input file \"no-such-file.txt\"\nUsage: BenchKeyAttrParseTest [<filename>]\n", out);
  }
}
