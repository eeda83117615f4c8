package Server.RepositoryServices.XMLNodes;

/**
 * Root handler for repository updates. Its only child tag is RuntimeEntities, which is handled by
 * XMLNodeRuntimeEntities.
 */
public class XMLNodeRepository extends XMLNodeUpdateBase implements XMLNodeRootInterface {

    public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

    public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";



   // Define the names of the children nodes and the handler classes for handling each child node.

   private static final String[] CHILD_TAG_NAMES = { "RuntimeEntities" };

   /**
    * Keep this list in the same order and length as CHILD_TAG_NAMES, with one handler per tag.
    */
   private static final String[] HANDLER_CLASS_NAMES = { "XMLNodeRuntimeEntities" };

   

   // The handler factory for this class is shared by all instances.

   private static final XMLNodeHandlerFactory m_handlerFactory = new XMLNodeHandlerFactory(CHILD_TAG_NAMES, HANDLER_CLASS_NAMES);

   

   public XMLNodeRepository() {

      super(m_handlerFactory);

   }

   

   // Load the handler classes for the child nodes.
   public void initialize() throws ClassNotFoundException, IllegalAccessException, InstantiationException {

      // Each class locks its own static factory, so instances of different classes do not block
      // each other.
      synchronized (m_handlerFactory) {

         // The factory is shared, so it is initialized under its own lock.

         super.initializeNodeHandlerFactory();

      }

   }

   

}
