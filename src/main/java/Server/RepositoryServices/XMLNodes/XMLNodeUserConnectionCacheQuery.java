package Server.RepositoryServices.XMLNodes;

import PrineVel.Exceptions.InterchangeExceptions;

import Server.RepositoryServices.ReposDBConnectionPoolManager;

import org.xml.sax.SAXException;

/**
 * XMLNodeUserConnectionCacheQuery defines all the XML handlers for querying
 * the repository for information about all User Connections. 
 *
 * Since there are no attributes or children we don't need any
 * special configuration like some of the other nodes. It can use base node classes directly.
 *
 */
public class XMLNodeUserConnectionCacheQuery extends XMLNodeQueryBase {

    public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

    public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";


    /**
     * No handler factory is passed, so this node handles no child tags.
     */
    public XMLNodeUserConnectionCacheQuery() { }

    /**
    * Querey the configuration of the repository. Return the relevant configuration
    * settings in XML format.
    *
    * @param  repositoryXml    The buffer to write the XML result to.
    */
    public void queryRepository(StringBuffer repositoryXml) throws SAXException, InterchangeExceptions {
        // One manager call writes the configuration of all user connections. This node has no
        // attributes that could narrow the result.
        ReposDBConnectionPoolManager mgr = ReposDBConnectionPoolManager.getInstance();
        mgr.getUserConnectionCacheConfig(repositoryXml);
    }
}
