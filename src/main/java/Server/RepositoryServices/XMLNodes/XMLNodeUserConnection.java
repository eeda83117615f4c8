package Server.RepositoryServices.XMLNodes;

import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;

import Server.CwDBConnectionFactory;
import Server.RepositoryServices.ReposDBConnectionPoolManager;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XMLNodeUserConnection defines all the XML handlers for supporting
 * the modification of a User Connection in the repository.
 * 
 * @see XMLNodeUserConnectionPool
 * @see XMLNodeConnectionConfig
 * 
 * 
 */
public class XMLNodeUserConnection extends XMLNodeUpdateBase {
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor. Integration Adapters. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor. Integration Server Version 4.1. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved.";
	
	// Define the names of the children nodes and the handler classes for handling each child node.
	private static final String[] CHILD_TAG_NAMES = new String[] { "ConnectionConfig", "UserConnectionPool" };
	private static final String[] HANDLER_CLASS_NAMES = new String[] { "XMLNodeConnectionConfig", "XMLNodeUserConnectionPool" };
	
	// The handler factory for this class is shared by all instances.
	private static final XMLNodeHandlerFactory m_handlerFactory;
	
	/**
	 * Integer.MAX_VALUE means no limit. It stays in effect when maxAllocation is absent, empty or
	 * not a number.
	 */
	private static final int UNLIMITED_ALLOCATION = Integer.MAX_VALUE;
	private int m_maxAllocation = UNLIMITED_ALLOCATION;
	
	static {
		m_handlerFactory = new XMLNodeHandlerFactory(CHILD_TAG_NAMES, HANDLER_CLASS_NAMES);
	}

	public XMLNodeUserConnection() {
		super(m_handlerFactory);
	}
	
	/**
	 *  Process the XML attributes.
	 */
	public void initAttributes(Attributes atts) throws SAXException {
		try {
			String maxAllocation = atts.getValue("maxAllocation");
			// For example, "10" gives 10, while "ten" or " 10" throws and leaves MAX_VALUE.
			// Negative numbers are accepted as given.
			if (maxAllocation != null  &&  !"".equals(maxAllocation)) 
				m_maxAllocation = Integer.parseInt(maxAllocation);
		}
		catch (NumberFormatException nfe) {
			// Ignore this. m_maxAllocation is unlimited.
		}
	}
	
	/**
	 * Retrieve the Connection Config element associated with this User Connection.
	 */
	private XMLNodeConnectionConfig getConnectionConfig() {
		if (m_childNodes == null) {
			return (null);
		}
		int size = m_childNodes.size();
		XMLNodeConnectionConfig config = null;
		// Only the first ConnectionConfig child is used, and any later ones are ignored.
		for (int i = 0; i < size; i++) {
			Object obj = m_childNodes.get(i);
			if (obj instanceof XMLNodeConnectionConfig) {
				config = (XMLNodeConnectionConfig)obj;
				break;
			}
		}
		return (config);
	}
	
	/**
	 * Retrieve all the Connection Pool elements associated with this 
	 * User Connection.
	 */
	private HashMap getConnectionPools() {
		HashMap pools = new HashMap();
		if (m_childNodes == null) {
			return (pools);
		}
		int size = m_childNodes.size();
		Object obj;
		for (int i = 0; i < size; i++) {
			obj = m_childNodes.get(i);
			// Pools are keyed by name. If two pools share a name, the later one replaces the
			// earlier one in the map.
			if (obj instanceof XMLNodeUserConnectionPool) 
				pools.put(((XMLNodeUserConnectionPool)obj).getPoolName(), obj);
		}
		return (pools);
	}
	
	/**
	 * Override this method from the Base class in order to do some special
	 * processing.
	 *
	 * Keywords used as "modifier":
	 * delete			Delete the User Connection Pools.
	 * insert			Insert the User Connection Pools.
	 * update			Update the User Connection Pools.
	 * insert_update	Insert or update the User Connection Pools.
	 * snapshot_update	Snapshot update of the User Connection Pools.
	 */
	public void updateRepository(String modifier) throws SAXException, InterchangeExceptions {
		// make sure there is a valid modifier
		if (modifier == null  ||  modifier.equals("")) {
			// A null or empty modifier does nothing and raises no error. This override never calls
			// super, so child nodes are not updated recursively.
			return;
		}
			
		HashMap pools = getConnectionPools();
		ReposDBConnectionPoolManager mgr  = ReposDBConnectionPoolManager.getInstance();
		
		// If the modifier is delete just delete all the records
		if ("delete".equals(modifier)) {
			// Delete needs neither a ConnectionConfig nor a connection test.
			mgr.deleteUserConnectionPool(pools);
			return;
		}
		
		// For any other modifier, we need to insert/update the records
		XMLNodeConnectionConfig config = getConnectionConfig();
		// Every modifier other than delete requires a ConnectionConfig child. The same message is
		// used when the config is missing and when any of its fields is null.
		if (config == null) {
			throw new SAXException(CxContext.msgs.generateMsg(37000, 6).getMsg());
		}
		
		String url = config.getJdbcUrl();
		String user = config.getUsername();
		String password = config.getPassword();
		
		// Only null is rejected here, so empty strings pass through to the manager.
		if (url == null  ||  user == null  ||  password == null) {
			throw new SAXException(CxContext.msgs.generateMsg(37000, 6).getMsg());
		}
			
		// An unrecognized modifier writes nothing, but it still reaches the connection test below.
		// The test runs only after the manager call returns, so pools are written before the
		// credentials are checked.
		if ("insert".equals(modifier)) {
			mgr.insertUserConnectionPool(pools, url, user, password, m_maxAllocation);
		}
		else if ("update".equals(modifier)) {
			mgr.updateUserConnectionPool(pools, url, user, password, m_maxAllocation);
		}
		else if ("insert_update".equals(modifier)) {
			mgr.insertUpdateUserConnectionPool(pools, url, user, password, m_maxAllocation);
		}
		else if ("snapshot_update".equals(modifier)) {
			mgr.snapshotUpdateUserConnectionPool(pools, url, user, password, m_maxAllocation);
		}
		
		// Test the connection URL with the given credentials.
		CwDBConnectionFactory.testConnectionURL(url, user, password, false);
			
	}
}
