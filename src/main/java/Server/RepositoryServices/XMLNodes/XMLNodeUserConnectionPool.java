package Server.RepositoryServices.XMLNodes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XMLNodeUserConnectionPool defines all the XML handlers for supporting
 * the modification of a User Connection Pool in the repository.
 * 
 * @see XMLNodeUserConnection
 * 
 * 
 */
public class XMLNodeUserConnectionPool extends XMLNodeUpdateBase {
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";
	
	private String	m_poolName;
	private int		m_minAllocation = 0;
	
	/**
	 *  Process the XML attributes.
	 */
	public void initAttributes(Attributes atts) throws SAXException {
		// The name is required. Both an absent and an empty name are rejected.
		m_poolName = atts.getValue("name");
		if (m_poolName == null  ||  "".equals(m_poolName)) 
			throw new SAXException("Missing required pool name attribute");
		
		try {
			// Integer.parseInt(null) also throws NumberFormatException, so an absent attribute
			// leaves the value at 0, as a non-numeric one does.
			m_minAllocation = Integer.parseInt(atts.getValue("minAllocation"));
		}
		catch (NumberFormatException nfe) { 
			// Ignore this. m_minAllocation is 0.
		}
	}
	
	public String getPoolName() {
		return (m_poolName);
	}
	
	public int getMinAllocation() {
		return (m_minAllocation);
	}
}
