package Server.RepositoryServices.XMLNodes;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLNodeBase is the base class of the nodes that an XML document is read
 * into. The node parsed into stands for the document; each element that its
 * parent node's handler factory lists becomes a child node of that parent,
 * and takes the elements inside it in turn. Any other element is an error.
 */
public class XMLNodeBase {

    // the child nodes, in document order; null until a child comes
    protected List m_childNodes;

    /**
     * Null when built with the no-argument constructor; newChild then rejects every element, so
     * such a node can have no children.
     */
    private XMLNodeHandlerFactory m_handlerFactory;

    public XMLNodeBase() {
    }

    public XMLNodeBase(XMLNodeHandlerFactory handlerFactory) {
        m_handlerFactory = handlerFactory;
    }

    /**
     * Process the XML attributes of the node's element; nothing by default.
     */
    public void initAttributes(Attributes atts) throws SAXException {
    }

    /**
     * Load the handler classes of this node's children and their descendants.
     */
    protected void initializeNodeHandlerFactory() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (m_handlerFactory != null) {
            m_handlerFactory.initialize();
        }
    }

    /**
     * Reads the XML document into this node, which stands for the document.
     */
    public void parse(String xml) throws SAXException, IOException {
        // The nodes whose elements are still open. This node is at the bottom, so the root element
        // becomes its child.
        final Stack open = new Stack();
        open.push(this);
        DefaultHandler handler = new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
                // The parent is the node on top of the stack. newChild adds the child to the
                // parent's list before initAttributes runs, so a child whose attributes throw is
                // still in that list.
                XMLNodeBase child = ((XMLNodeBase) open.peek()).newChild(qName);
                child.initAttributes(atts);
                open.push(child);
            }

            public void endElement(String uri, String localName, String qName) {
                // Drops the node its matching startElement pushed; after the root element ends,
                // only this node is left.
                open.pop();
            }
        };
        try {
            SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
            // a client's document: no DOCTYPE, so no entities are resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
        } catch (ParserConfigurationException e) {
            // Wrapped so that parse throws only the SAX and IO exceptions it declares.
            throw new SAXException(e);
        }
    }

    /**
     * Creates the node for the element tag inside this node and records it. The factory decides
     * which tags are allowed; a null from it is an error.
     */
    private XMLNodeBase newChild(String tag) throws SAXException {
        XMLNodeBase child = null;
        try {
            if (m_handlerFactory != null) {
                child = m_handlerFactory.newHandler(tag);
            }
        } catch (ReflectiveOperationException e) {
            throw new SAXException("No handler for element <" + tag + ">: " + e, e);
        }
        if (child == null) {
            throw new SAXException("Unexpected element <" + tag + "> in " + getClass().getName());
        }
        if (m_childNodes == null) {
            m_childNodes = new ArrayList();
        }
        m_childNodes.add(child);
        return child;
    }
}
