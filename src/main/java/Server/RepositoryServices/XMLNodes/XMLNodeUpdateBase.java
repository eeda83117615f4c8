package Server.RepositoryServices.XMLNodes;

import PrineVel.Exceptions.InterchangeExceptions;

import org.xml.sax.SAXException;

/**
 * XMLNodeUpdateBase is the base class for other XMLNode classes supporting
 * the update of the repository.
 */
public class XMLNodeUpdateBase extends XMLNodeBase
{
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";
	
	
	/**
	 * Used by nodes that have no child handlers. XMLNodeUserConnectionPool reaches it through its
	 * implicit default constructor.
	 */
	public XMLNodeUpdateBase() { 
		super();
	}
	protected XMLNodeUpdateBase(XMLNodeHandlerFactory handlerFactory) { 
		super(handlerFactory);
	}
	/**
	 * Update the repository by passing the modifier on to every child node
	 * that supports updating.
	 *
	 * @param  modifier         Keyword describing the modify operation,
	 *                          such as "delete", "insert", or "update".
	 *                          Not all of the keywords are supported by every XMLNode class.
	 */
	public void updateRepository(String modifier) throws SAXException, InterchangeExceptions {
		// Leaf nodes have no children, so they do nothing here.
		if (m_childNodes == null) {
			return;
		}
		int size = m_childNodes.size();
		for (int i = 0; i < size; i++) {
			Object obj = m_childNodes.get(i);
			// Children that are not update nodes are skipped. The same modifier reaches every
			// level of nesting unless an override changes it.
			if (obj instanceof XMLNodeUpdateBase) {
				((XMLNodeUpdateBase)obj).updateRepository(modifier);
			}
		}
	}
}
