package Server.RepositoryServices.XMLNodes;

import PrineVel.Exceptions.InterchangeExceptions;

import org.xml.sax.SAXException;

/**
 * XMLNodeRepositoryQuery defines all the XML handlers for querying 
 * the configuration settings that are stored in the repository.
 *
 * Only query configuration (not runtime state).
 *
 */
public class XMLNodeRepositoryQuery extends XMLNodeQueryBase implements XMLNodeRootInterface {

   public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

   public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";


   

   // Define the names of the children nodes and the handler classes for handling each child node.

   private static final String[] CHILD_TAG_NAMES = { "RuntimeEntitiesQuery" };

   private static final String[] HANDLER_CLASS_NAMES = { "XMLNodeRuntimeEntitiesQuery" };

   

   // The handler factory for this class is shared by all instances.

   private static final XMLNodeHandlerFactory m_handlerFactory = new XMLNodeHandlerFactory(CHILD_TAG_NAMES, HANDLER_CLASS_NAMES);

   

   public XMLNodeRepositoryQuery() {

      super(m_handlerFactory);

   }

   /**
    * Initialization is serialized across all instances, because every instance shares the one
    * static factory.
    */
   public void initialize() throws ClassNotFoundException, IllegalAccessException, InstantiationException {

      synchronized (m_handlerFactory) {

         // The factory is shared, so it is initialized under its own lock.

         super.initializeNodeHandlerFactory();

      }

   }


   /**
    * Query the repository's configuration settings to be returned in 
    * an XML reponse.
    *
    * @param  repositoryXml    The buffer to write the XML result to.
    */
   public void queryRepository(StringBuffer repositoryXml) throws SAXException, InterchangeExceptions {

      // The XML declaration must come first, and the RuntimeEntities root encloses all child
      // output. The closing tag is appended only if the inherited query returns normally. If it
      // throws, the buffer is left holding an unclosed document.
      repositoryXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      repositoryXml.append("<RuntimeEntities version=\"1.0\">\n");

      super.queryRepository(repositoryXml);

      repositoryXml.append("</RuntimeEntities>\n");
   }
}
