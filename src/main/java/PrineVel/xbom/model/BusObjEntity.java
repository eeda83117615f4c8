/*
 * Base for named model entities: it holds a name fixed at construction and gives subclasses a
 * helper that turns an empty string into null.
 */
package PrineVel.xbom.model;

public class BusObjEntity
{
	public static final String copyrights1 = "Licensed Material - Property of Acme "
		+"Acme(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
		+"(C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. "
		+"US Government Users Restricted Rights - Use, duplication or"
		+"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private final String m_name;

	public BusObjEntity(String name)
	{
		m_name = name;
	}

	public String getName()
	{
		return m_name;
	}

	/**
	 * Only the empty string maps to null; any other value, null included, comes back unchanged.
	 */
	protected String getNullable(String val)
	{
		return "".equals(val) ? null : val;
	}
}
