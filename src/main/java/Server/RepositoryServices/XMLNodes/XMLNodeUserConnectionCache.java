package Server.RepositoryServices.XMLNodes;

import PrineVel.Exceptions.InterchangeExceptions;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XMLNodeUserConnectionCache defines all the XML handlers for supporting
 * the modification of UserConnections in the repository.
 *
 */
public class XMLNodeUserConnectionCache extends XMLNodeUpdateBase {

    public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

    public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";


    // Define the names of the children nodes and the handler classes for handling each child node.

    private static final String[] CHILD_TAG_NAMES = new String[] { "UserConnection" };

    private static final String[] HANDLER_CLASS_NAMES = new String[] { "XMLNodeUserConnection" };


    // The handler factory for this class is shared by all instances.

    private static final XMLNodeHandlerFactory m_handlerFactory;
    static {
        m_handlerFactory = new XMLNodeHandlerFactory(CHILD_TAG_NAMES, HANDLER_CLASS_NAMES);
    }

    /**
     * Holds the command attribute, or null if the attribute is absent.
     */
    private String m_command;


    public XMLNodeUserConnectionCache() {
        super(m_handlerFactory);
    }

    /**
     *  Process the XML attributes.
     *  
     *  This node has the command attribute.
     */
    public void initAttributes(Attributes atts) throws SAXException {
        m_command = atts.getValue("command");
    }

    /**
     * Just pass the command to the generic handler.
     */
    public void updateRepository(String command) throws SAXException, InterchangeExceptions {
        // A modifier passed in from the parent takes precedence. The command attribute is used
        // only when none is given. If both are missing, the user connections receive null and do
        // nothing.
        if (command ==null  ||  command.equals(""))
            command = m_command;
        super.updateRepository(command);
    }

}
