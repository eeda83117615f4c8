/*
 * Checked exception carrying only a message; the xbom not-found exceptions extend it.
 */
package PrineVel.xbom;

public class BusObjDocumentException extends Exception
{
	public BusObjDocumentException(String message)
	{
		super(message);
	}
}
