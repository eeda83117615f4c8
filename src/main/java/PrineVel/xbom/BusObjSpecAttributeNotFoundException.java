/*
 * A BusObjDocumentException thrown by BusObjContext.getAttribute's lookup of an attribute ordinal.
 */
package PrineVel.xbom;

public class BusObjSpecAttributeNotFoundException extends BusObjDocumentException
{
	public BusObjSpecAttributeNotFoundException(String message)
	{
		super(message);
	}
}
