package PrineVel.xbom.bo;

import PrineVel.xbom.BusObjSpecAttributeNotFoundException;
import PrineVel.xbom.model.BusObjSpecAttribute;
import PrineVel.xbom.model.BusObjSpecDefinition;

/**
 * A business object being walked: its spec definition (the type) and the name
 * it has in its parent (the name of the attribute that holds it).
 */
public class BusObjContext
{
	private final BusObjSpecDefinition m_definition;
	private final String m_name;

	public BusObjContext(BusObjSpecDefinition definition, String name)
	{
		m_definition = definition;
		m_name = name;
	}

	public BusObjSpecDefinition getBusObjDefinition()
	{
		return m_definition;
	}

	public String getType()
	{
		return m_definition.getName();
	}

	public String getName()
	{
		return m_name;
	}

	public BusObjSpecAttribute getAttribute(int ordinal) throws BusObjSpecAttributeNotFoundException
	{
		return m_definition.getAttribute(ordinal);
	}
}
