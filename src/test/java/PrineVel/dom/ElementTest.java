/*
 * Parses a document in which one Item child undeclares the default namespace, and checks that
 * child lookups by name and namespace tell the children apart.
 */
package PrineVel.dom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class ElementTest {

    @Test
    void childrenOfTheNameInAndOutOfANamespaceAreToldApart() throws Exception {
        Element root = DOMBuilder.newInstance().build(new StringReader(
                "<Items xmlns=\"urn:items\"><Item xmlns=\"\">plain</Item><Item>first</Item><Item>second</Item></Items>"))
                .getRootElement();

        // The first Item is in no namespace, so the first Item in urn:items is "first", and two
        // are counted.
        assertEquals("first", root.getChildText("Item", root.getNamespace()));
        assertEquals(2, root.getChildren("Item", root.getNamespace()).size());
        assertEquals("plain", root.getChildText("Item", Namespace.getNamespace(null)));
    }
}
