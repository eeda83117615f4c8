/*
 * A BusObjDocumentException subclass that adds nothing beyond its message.
 */
package PrineVel.xbom;

public class BusObjSpecVerbNotFoundException extends BusObjDocumentException
{
	public BusObjSpecVerbNotFoundException(String message)
	{
		super(message);
	}
}
