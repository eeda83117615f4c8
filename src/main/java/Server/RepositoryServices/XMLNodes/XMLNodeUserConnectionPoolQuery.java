package Server.RepositoryServices.XMLNodes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XMLNodeUserConnectionPoolQuery defines all the XML handlers for querying
 * the repository about a user connection pool. 
 *
 * The pool is named by the name attribute; the request attribute selects
 * what is queried and defaults to the configuration.
 *
 */
public class XMLNodeUserConnectionPoolQuery extends XMLNodeQueryBase {

    public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

    public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";

    /**
     * XMLNodeRuntimeEntitiesQuery compares these values with case-sensitive equals, so "Config"
     * matches neither of them.
     */
    public static final String REQUEST_CONFIG = "config";
    public static final String REQUEST_VALIDATE = "validate";

    private String m_poolName;
    private String m_request;


    public XMLNodeUserConnectionPoolQuery() {}

    /**
    *  Process the XML attributes.
    *  
    *  This node can have name, request attributes.
    */
    public void initAttributes(Attributes atts) throws SAXException {
        // The name is required. Both an absent and an empty name are rejected.
        m_poolName = atts.getValue("name");
        if (m_poolName == null  ||  "".equals(m_poolName))
            throw new SAXException("Missing required pool name attribute");

        // Any non-empty value is kept as given. A value other than the two constants is later
        // skipped by XMLNodeRuntimeEntitiesQuery.
        m_request = atts.getValue("request");
        if (m_request == null  ||  "".equals(m_request))
            m_request = REQUEST_CONFIG;
    }

    public String getPoolName() {
        return (m_poolName);
    }

    public String getRequest() {
        return (m_request);
    }

}
