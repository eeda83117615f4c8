/*
 * Builds a small DOM and reads element text back as string, boolean, integer and double.
 */
package PrineVel.XMLServices;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XMLDOMBaseTest {

    @Test
    void elementValuesAreTheElementsText() throws Exception {
        XMLDOMBase dom = new XMLDOMBase();
        Element root = dom.createDOM("Settings");
        Element trace = dom.addElement(root, "Trace", "Yes");
        Element depth = dom.addElement(root, "Depth", 3);

        // The text "Yes" reads as true.
        assertEquals(Boolean.TRUE, dom.getBoolNodeValue(trace));
        assertEquals("Yes", dom.getNodeValue(trace));
        assertEquals(Integer.valueOf(3), dom.getIntNodeValue(depth));
        // The integer 3, stored as text, reads back as the double 3.0.
        assertEquals(Double.valueOf(3), dom.getDoubleNodeValue(depth));
    }
}
