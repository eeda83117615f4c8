package Server.RepositoryServices.XMLNodes;

import PrineVel.Exceptions.InterchangeExceptions;

import Server.RepositoryServices.ReposDBConnectionPoolManager;

import java.util.HashSet;

import org.xml.sax.SAXException;

/**
 * XMLNodeRuntimeEntitiesQuery defines all the XML handlers for supporting
 * a query of the runtime entities in the repository.
 *
 * Only query configuration (not runtime states).
 *
 */
public class XMLNodeRuntimeEntitiesQuery extends XMLNodeQueryBase {

    public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

    public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

    // Define the names of the children nodes and the handler classes for handling each child node.

    private static final String[] CHILD_TAG_NAMES = { "UserConnectionCacheQuery", "UserConnectionPoolQuery","DatabaseURLQuery"};

    private static final String[] HANDLER_CLASS_NAMES = { "XMLNodeUserConnectionCacheQuery", "XMLNodeUserConnectionPoolQuery", "XMLNodeDatabaseURLQuery"};

    // The handler factory for this class is shared by all instances.

    private static final XMLNodeHandlerFactory m_handlerFactory = new XMLNodeHandlerFactory(CHILD_TAG_NAMES, HANDLER_CLASS_NAMES);

    public XMLNodeRuntimeEntitiesQuery() {
        super(m_handlerFactory);
    }

    /**
    * Query the configuration of the repository. Return the relevant configuration
    * settings in XML format.
    *
    * @param  repositoryXml    The buffer to write the XML result to.
    */
    public void queryRepository(StringBuffer repositoryXml) throws SAXException, InterchangeExceptions {
        // When there are no child nodes, nothing at all is written to the buffer.
        if (m_childNodes != null) {
            // Sets drop duplicate pool names, so a pool named twice with the same request is
            // queried once.
            HashSet configPools = new HashSet();
            HashSet validatePools = new HashSet();

            int size = m_childNodes.size();
            Object obj;

            // All DatabaseURL queries are written first, before any cache or pool output, whatever
            // their position in the document.
            for (int i = 0; i < size; i++) {
                obj = m_childNodes.get(i);
                if (obj instanceof XMLNodeDatabaseURLQuery) {
                ((XMLNodeDatabaseURLQuery)obj).queryRepository(repositoryXml);
            }
            }


            // Either the user connection cache config OR the user connection pool config
            // is returned.
            //
            // The first <UserConnectionCache> query found is processed and ends the query;
            // any <UserConnectionPool> queries are then ignored.
            //
            // Otherwise the <UserConnectionPool> queries are collected by request type and
            // processed together. If there are none, nothing is written.
            for (int i = 0; i < size; i++) {
                obj = m_childNodes.get(i);
                if (obj instanceof XMLNodeUserConnectionCacheQuery) {
                    ((XMLNodeUserConnectionCacheQuery)obj).queryRepository(repositoryXml);
                    // This return ends the whole method. Pool queries that come earlier in the
                    // document were already collected, but they are discarded, and any later cache
                    // query never runs.
                    return;
                } else if (obj instanceof XMLNodeUserConnectionPoolQuery) {
                    XMLNodeUserConnectionPoolQuery poolQueryNode = (XMLNodeUserConnectionPoolQuery)obj;
                    // A request other than "config" or "validate" is skipped without error. A pool
                    // named with both requests ends up in both sets.
                    if (XMLNodeUserConnectionPoolQuery.REQUEST_CONFIG.equals(poolQueryNode.getRequest()))
                        configPools.add(poolQueryNode.getPoolName());
                    else if (XMLNodeUserConnectionPoolQuery.REQUEST_VALIDATE.equals(poolQueryNode.getRequest()))
                        validatePools.add(poolQueryNode.getPoolName());
                }
            }
            if (configPools.isEmpty() && validatePools.isEmpty())
                return;
            // Both sets go to the manager in a single call.
            ReposDBConnectionPoolManager.getInstance()
                .getUserConnectionPoolConfig(repositoryXml, configPools, validatePools);
        }
    }
}
