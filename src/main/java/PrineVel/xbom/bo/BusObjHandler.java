/*
 * Callbacks for walking a business object, each given the context of the object that owns the part
 * being reported. The parts come as begin and end calls for definitions, child definitions and
 * child objects, plus attribute values by index, and any callback may stop the walk by throwing.
 */
package PrineVel.xbom.bo;

import PrineVel.xbom.BusObjDocumentException;

import java.io.IOException;

/**
 * Receives the parts of a business object as it is walked, top-level object first.
 */
public interface BusObjHandler
{
	/**
	 * version, verb and delta describe the object whose definition begins in parentContext.
	 */
	void onBusObjDefinitionBegin(BusObjContext parentContext, String version, String verb, boolean delta)
		throws BusObjDocumentException, IOException;

	void onBusObjAttribute(BusObjContext parentContext, int attributeIdx, String attributeValue)
		throws BusObjDocumentException, IOException;

	/**
	 * The child context carries the child's type and the name of the attribute holding it, and
	 * size comes with it.
	 */
	void onBusObjChildDefinitionBegin(BusObjContext parentContext, int relationshipIdx, BusObjContext childContext, int size)
		throws BusObjDocumentException, IOException;

	/**
	 * A child object is located only by relationshipIdx within parentContext and carries its own
	 * version, verb and delta flag.
	 */
	void onBusObjChildObjectBegin(BusObjContext parentContext, int relationshipIdx, String version, String verb, boolean delta)
		throws BusObjDocumentException, IOException;

	void onBusObjChildObjectEnd(BusObjContext parentContext)
		throws BusObjDocumentException, IOException;

	void onBusObjChildDefinitionEnd(BusObjContext parentContext, BusObjContext childContext)
		throws BusObjDocumentException, IOException;

	void onBusObjDefinitionEnd(BusObjContext parentContext)
		throws BusObjDocumentException, IOException;
}
