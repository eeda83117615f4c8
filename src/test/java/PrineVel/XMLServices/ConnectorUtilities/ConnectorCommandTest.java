/*
 * Round-trips a connector command through its XML, checks the XML a return status writes, and
 * checks that setContent rejects a root that is not a command in the command namespace.
 */
package PrineVel.XMLServices.ConnectorUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.dom.DOMException;

import org.junit.jupiter.api.Test;

class ConnectorCommandTest {

    @Test
    void commandGoesToXmlAndBack() throws Exception {
        String xml = new ConnectorCommand("server", "agent", ConnectorCommand.CONNECTOR_CMD_SHUTDOWN).getContent();

        ConnectorCommand back = new ConnectorCommand();
        back.setContent(xml);

        assertEquals("server", back.getSource());
        assertEquals("agent", back.getDestination());
        // The shutdown constant reads back as the command text "Shutdown".
        assertEquals("Shutdown", back.getCommand());
    }

    @Test
    void returnStatusWritesItsXml() throws Exception {
        String xml = new CwReturnDescriptorCmd("agent", "server", "0", "a < b").getContent();

        assertTrue(xml.contains("<CwConnectorReturnStatus xmlns=\"http://www.ibm.com/websphere/valredor/2002/CwConnectorReturnStatus\""));
        assertTrue(xml.contains("<Status>0</Status>"));
        // The "<" in the error string is escaped as &lt; in the element text.
        assertTrue(xml.contains("<ErrorString>a &lt; b</ErrorString>"));
    }

    @Test
    void aDocumentOfAnotherKindIsNoCommand() {
        String status = "<CwConnectorReturnStatus xmlns=\"http://www.ibm.com/websphere/valredor/2002/CwConnectorReturnStatus\"/>";
        String foreign = "<CwConnectorCommand xmlns=\"urn:other\"/>";

        // One root has the right namespace but another name, the other the right name in another
        // namespace; both raise DOMException.
        assertThrows(DOMException.class, () -> new ConnectorCommand().setContent(status));
        assertThrows(DOMException.class, () -> new ConnectorCommand().setContent(foreign));
    }
}
