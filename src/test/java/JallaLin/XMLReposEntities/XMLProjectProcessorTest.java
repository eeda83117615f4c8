/*
 * Checks that the project processor fills a ReposProject from a document, reading its attributes,
 * escaped description, timestamp and the entity components found at any depth of nested Node
 * elements. The second test checks two failures. A mismatched closing tag raises
 * InterchangeExceptions. A diagram processor meeting an element its factory has no entry for
 * raises XMLProcessorFactoryException, whose message names the class it looked for under the
 * package prefix.
 */
package JallaLin.XMLReposEntities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import JallaLin.XMLBaseProcessor;
import JallaLin.XMLProcessorFactory;
import JallaLin.XMLProcessorFactoryException;
import Model.ModelProcess;
import PrineVel.Exceptions.InterchangeExceptions;
import Server.RepositoryServices.ReposProjElement;
import Server.RepositoryServices.ReposProject;

import java.io.StringReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class XMLProjectProcessorTest {

    @Test
    void projectIsReadWithNestedNodesAndOnlyItsEntityComponents() throws Exception {
        ReposProject project = new ReposProject();
        // The Desc inside Owner must not become the project's description. The Component of kind
        // "file" is expected to be left out of the elements.
        XMLProjectProcessor.createInstance(project).parse(new StringReader(
            "<Project name=\"P1\" flags=\"3\"><Desc>Orders &amp; more</Desc><Owner><Desc>not mine</Desc></Owner>"
            + "<Date><Day>1</Day><Month>2</Month><Year>2000</Year><Hour>4</Hour><Min>5</Min><Sec>6</Sec>"
            + "<Millisec>7</Millisec></Date>"
            + "<Node><Component type=\"EVENT_OBJECT\" name=\"Order\" kind=\"cwentity\"><Desc>An order</Desc></Component>"
            + "<Node><Component type=\"COLLABORATION\" name=\"Sync\" kind=\"cwentity\"/>"
            + "<Component type=\"FILE\" name=\"notes.txt\" kind=\"file\"/></Node></Node></Project>"));
        assertEquals("P1", project.getProjectName());
        assertEquals(3, project.getClientFlags());
        // The parser decodes the &amp; entity into a plain ampersand.
        assertEquals("Orders & more", project.getDescription());
        Calendar c = new GregorianCalendar();
        c.setTime(project.getTimeStamp());
        // Month 2 in the document comes back as Calendar.MARCH, whose value is 2, so the number is
        // kept as a zero-based Calendar month. Millisec 7 carries through unchanged.
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(7, c.get(Calendar.MILLISECOND));
        // The two elements are Order and Sync, both of kind cwentity and one from each nesting
        // level. notes.txt, of kind file, is not counted.
        assertEquals(2, project.getElements().size());
        ReposProjElement order = project.getElementInstance("Order", "EVENT_OBJECT");
        assertEquals("An order", order.getDescription());
        // A self-closing Component with no Desc leaves the description null, not empty.
        assertNull(project.getElementInstance("Sync", "COLLABORATION").getDescription());
    }

    @Test
    void malformedDocumentsAndMissingProcessorsRaise() throws Exception {
        // Desc is still open when </Project> arrives, so the parse must fail.
        assertThrows(InterchangeExceptions.class, () -> XMLProjectProcessor.createInstance(new ReposProject())
            .parse(new StringReader("<Project name=\"P1\"><Desc>open</Project>")));

        // the processor of <Link> (XMLModelLink) belongs to the templates part, not yet here
        XMLBaseProcessor diagram = new XMLBaseProcessor(
            new XMLProcessorFactory(new String[] {"Transition"}, new String[] {"XMLModelTransitionLink"}));
        // Element names are looked up as classes under this prefix, which is why the message below
        // holds the full name JallaLin.XMLReposEntities.XMLModelLink.
        diagram.initializeNodeProcessorFactory("JallaLin.XMLReposEntities.");
        diagram.setDelegate(new ModelProcess());
        // Link, nested in Transition, is not in the factory's name list, so looking up its
        // processor fails.
        XMLProcessorFactoryException e = assertThrows(XMLProcessorFactoryException.class,
            () -> diagram.parse(new StringReader("<Transition><Link/></Transition>")));
        // The message is also passed as the assertion's text, so a failure shows the class that
        // was actually named.
        assertTrue(e.getMessage().contains("JallaLin.XMLReposEntities.XMLModelLink"), e.getMessage());
    }
}
