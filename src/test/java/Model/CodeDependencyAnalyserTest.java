/*
 * Checks that the analyser yields, call by call, the string argument of x.setId, skipping block
 * and line comments and calls on other receivers, and gives an empty string once none remain.
 */
package Model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CodeDependencyAnalyserTest {

    @Test
    void returnsInvokedArgumentsSkippingComments() {
        CodeDependencyAnalyser c = new CodeDependencyAnalyser(
                "/* x.setId(\"Z\"); */ x.setId(\"A1\");\n"
                + "// x.setId(\"C\");\n"
                + "y.setId(\"N\"); x.setId(\"B2\"); /* x.setId(\"Q\");\n"
                + " x.setId(\"R\"); */ x.setId(\"D4\");",
                "x", "setId");
        assertEquals("A1", c.findNextInvokedArg());
        assertEquals("B2", c.findNextInvokedArg());
        assertEquals("D4", c.findNextInvokedArg());
        assertEquals("", c.findNextInvokedArg());
    }
}
