/*
 * A BusObjDocumentException subclass that adds nothing beyond its message.
 */
package PrineVel.xbom;

public class BusObjSpecDefinitionNotFoundException extends BusObjDocumentException
{
	public BusObjSpecDefinitionNotFoundException(String message)
	{
		super(message);
	}
}
