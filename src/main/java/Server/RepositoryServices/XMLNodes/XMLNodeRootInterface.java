/*
 * Declares the initialize() entry point shared by the two root nodes, XMLNodeRepository and
 * XMLNodeRepositoryQuery.
 */
package Server.RepositoryServices.XMLNodes;

public interface XMLNodeRootInterface {
   public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";
   public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

   /**
    * Both implementations set up their class-wide handler factory while holding its lock, so these
    * exceptions report a child handler class that cannot be loaded or created.
    */
   public void initialize() throws ClassNotFoundException, 
                                   IllegalAccessException, 
                                   InstantiationException;
}
