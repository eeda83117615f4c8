/*
 * A registry of business object definitions keyed by name, with a target namespace prefix built
 * from the schema id. Definitions are stored with addBusObjSpecDefinition and read back by name,
 * and a missing name throws. getBusObjDependencies walks child types level by level to gather
 * indirect dependencies. getBusObjPrefixes assigns either generated or type-name prefixes,
 * depending on the dynamic prefix option.
 */
package PrineVel.xbom.model;

import PrineVel.xbom.BusObjSpecDefinitionNotFoundException;
import PrineVel.xbom.bx.BusObjSpecConstants;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class BusObjSchema implements BusObjSpecConstants
{
	public static final String copyrights1 = "Licensed Material - Property of Acme "
		+"Acme(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
		+"(C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. "
		+"US Government Users Restricted Rights - Use, duplication or"
		+"disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private final String m_schemaId;
	private final String m_targetNamespacePrefix;
	/**
	 * Maps each definition name to its BusObjSpecDefinition, sorted by the natural String order of
	 * the names.
	 */
	private final TreeMap m_boSpecs = new TreeMap();

	private boolean m_dynamicBusObjPrefix; //indicates if generated prefixes are used for bo elements;
	private boolean m_elementFormQualified = true;
	/**
	 * schemaId could have two types of value:
	 * null: means use the default namespace uri;
	 * other string: means use the default namespace uri followed by ${schemaId}/
	 */
	public BusObjSchema()
	{
		// DEFAULT_SCHEMA_ID comes from BusObjSpecConstants, and its value decides which of the two
		// prefix forms below applies.
		this(DEFAULT_SCHEMA_ID);
	}

	public BusObjSchema(String schemaId)
	{
		m_schemaId = schemaId;
		// A null id gives the bare base URI; an id such as "orders" gives the base followed by
		// "orders/", so the prefix always ends in a slash.
		if(schemaId == null)
		{
			m_targetNamespacePrefix = "http://www.ibm.com/websphere/valredor/2002/BOSchema/";
		}
		else
		{
			m_targetNamespacePrefix = new StringBuffer().append("http://www.ibm.com/websphere/valredor/2002/BOSchema/").append(schemaId).append("/").toString(); 
		}
	}

	public String getTargetNamespacePrefix()
	{
		return m_targetNamespacePrefix;
	}

	public String getBusObjSpecURI(String busObjName)
	{
		// The name is appended directly, so id "orders" and name "Customer" give the base followed
		// by "orders/Customer".
		return new StringBuffer().append(m_targetNamespacePrefix).append(busObjName).toString();
	}
	
	public boolean getDynamicBusObjPrefixOption() 
	{
		return m_dynamicBusObjPrefix;
	}
	public void setDynamicBusObjPrefixOption(boolean dynamicBusObjPrefix) 
	{
		m_dynamicBusObjPrefix = dynamicBusObjPrefix;
	}
	public boolean getElementFormQualifiedOption() 
	{
		return m_elementFormQualified;
	}
	
	public void setElementFormQualifiedOption(boolean elementFormQualified) 
	{
		m_elementFormQualified = elementFormQualified;
	}
	
	public Collection getBusObjSpecDefinitionNames()
	{
		// This is the map's live key view, so later additions appear in it, in name order.
		return m_boSpecs.keySet();
	}

	public boolean hasBusObjSpecDefinition(String name)
	{
		return m_boSpecs.keySet().contains(name);
	}

	public BusObjSpecDefinition getBusObjSpecDefinition(String name) throws BusObjSpecDefinitionNotFoundException
	{
		BusObjSpecDefinition busObj = (BusObjSpecDefinition)m_boSpecs.get(name);
		if(busObj == null)
		{
			throw new BusObjSpecDefinitionNotFoundException(name);
		}
		return busObj;
	}

	public void addBusObjSpecDefinition(BusObjSpecDefinition busObj)
	{
		// Stored under getName(), so a definition with the same name replaces the earlier one.
		m_boSpecs.put(busObj.getName(), busObj);
	}

	/**
	 * get all dependencing bo types for a given busobj type;
	 */
	public Set getBusObjDependencies(String busObjType) throws BusObjSpecDefinitionNotFoundException
	{
		Set children = getBusObjSpecDefinition(busObjType).getChildBusObjTypes();
		TreeSet dependencyRecords = new TreeSet();

		// children holds the types found at the current depth. Each pass records them, then
		// collects their child types that are not yet recorded. For a cycle A->B->A starting at A:
		// pass one records B and finds A, pass two records A and finds nothing new, so the loop
		// stops and A itself is in the result.
		while(!children.isEmpty())
		{
			dependencyRecords.addAll(children);
			Set tempChildren = new TreeSet();

			for(Iterator it = children.iterator(); it.hasNext();)
			{
				String tmpBusObjType = (String)it.next();
				// Throws if any reached type has no definition in this schema, which aborts the
				// whole walk.
				BusObjSpecDefinition busObjSpec = getBusObjSpecDefinition(tmpBusObjType);
				Set tmpDeps = busObjSpec.getChildBusObjTypes();

				//detect recursion
				for(Iterator tmpIt = tmpDeps.iterator(); tmpIt.hasNext();)
				{
					String aDep = (String)tmpIt.next();
					if(!dependencyRecords.contains(aDep))
					{
						tempChildren.add(aDep);
					}
				}
			}

			children = tempChildren;
		}

		return dependencyRecords;
	}

	public Map getBusObjPrefixes(Set busObjs)
	{
		
		int counter = 0;
		Map prefixes = new HashMap();
		
		for(Iterator it = busObjs.iterator(); it.hasNext();)
		{
			String busObjType = (String)it.next();
			// With the option on, types get bo1, bo2, and so on, in the set's iteration order; the
			// counter only advances in that case. With it off, each type is its own prefix.
			String busObjPrefix = m_dynamicBusObjPrefix ? new StringBuffer().append("bo").append(++counter).toString() : busObjType;
			prefixes.put(busObjType, busObjPrefix);
		}
		
		return prefixes;
	}
}
