/*
 * Holds one business object definition: its attributes indexed both by ordinal and by name, its
 * verbs by name, and the child object types its attributes refer to. Attributes enter through put
 * or add, which keep the first attribute of any duplicate name, assign its ordinal and record its
 * child type. The size counts accepted attributes and supplies the next ordinal for add.
 */
package PrineVel.xbom.model;

import PrineVel.xbom.BusObjSpecAttributeNotFoundException;
import PrineVel.xbom.BusObjSpecVerbNotFoundException;

import java.util.Collection;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class BusObjSpecDefinition extends BusObjEntity
{
	public static final String copyrights1 = "Licensed Material - Property of Acme "
		+"Acme(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
		+"(C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. "
		+"US Government Users Restricted Rights - Use, duplication or"
		+"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private String _appSpecInfo;
	/**
	 * Ordinal to attribute, so getAttributes iterates in ascending ordinal order.
	 */
	private TreeMap m_attributes = new TreeMap();
	/**
	 * Name to attribute, used for duplicate checks and for lookup by name.
	 */
	private TreeMap m_attributeMap = new TreeMap();
	private TreeMap m_verbs = new TreeMap();
	private TreeSet m_children = new TreeSet();
	private int m_size;
	private String m_version;

	public BusObjSpecDefinition(String name, String version, String appSpecInfo)
	{
		super(name);

		if(appSpecInfo == null)
		{
			appSpecInfo = "";
		}
		_appSpecInfo = appSpecInfo;
		m_version = version;
	}

	public String getAppSpecInfo()
	{
		return _appSpecInfo;
	}

	public String getVersion()
	{
		return m_version;
	}

	public int size()
	{
		return m_size;
	}

	public void put(int order, BusObjSpecAttribute battr)
	{
		String attrName = battr.getName();

		//keep the first when a duplicate is encountered
		if(m_attributeMap.keySet().contains(attrName))
		{
			// A rejected attribute keeps its ordinal of -1, and m_size does not grow.
			return;
		}

		//collect the children types
		if(battr.isBusObj())
		{
			m_children.add(battr.getTypeDesc());
		}

		battr.setOrdinalPosition(order);
		m_attributes.put(new Integer(order), battr);
		m_attributeMap.put(attrName, battr);
		m_size++;
	}

	public void add(BusObjSpecAttribute battr)
	{
		// The count serves as the next ordinal, so attributes added only through add get 0, 1, 2
		// in insertion order.
		put(m_size, battr);
	}

	public void add(BusObjSpecVerb bverb)
	{
		// A verb with an existing name replaces the earlier one, unlike attributes, where the
		// first is kept.
		m_verbs.put(bverb.getName(), bverb);
	}

	public Collection getAttributes()
	{
		return m_attributes.values();
	}

	public Collection getVerbs()
	{
		return m_verbs.values();
	}

	public boolean hasAttribute(String name)
	{
		return m_attributeMap.keySet().contains(name);
	}

	public boolean hasVerb(String name)
	{
		return m_verbs.keySet().contains(name);
	}

	public BusObjSpecAttribute getAttribute(String name) throws BusObjSpecAttributeNotFoundException
	{
		BusObjSpecAttribute attr = (BusObjSpecAttribute)m_attributeMap.get(name);
		if(attr == null)
		{
			throw new BusObjSpecAttributeNotFoundException(name);
		}
		return attr;
	}

	public BusObjSpecAttribute getAttribute(int ordinal) throws BusObjSpecAttributeNotFoundException
	{
		BusObjSpecAttribute attr = (BusObjSpecAttribute)m_attributes.get(new Integer(ordinal));
		if(attr == null)
		{
			throw new BusObjSpecAttributeNotFoundException("Invalid ordinal position: " + ordinal);
		}
		return attr;
	}

	public BusObjSpecVerb getVerb(String verbName) throws BusObjSpecVerbNotFoundException
	{
		BusObjSpecVerb verb = (BusObjSpecVerb)m_verbs.get(verbName);
		if(verb == null)
		{
			throw new BusObjSpecVerbNotFoundException(verbName);
		}
		return verb;
	}

	public Set getChildBusObjTypes()
	{
		// Returns the internal set itself, which BusObjSchema.getBusObjDependencies reads
		// directly.
		return m_children;
	}

}
