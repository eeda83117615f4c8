/*
 * Checked exception that the dom package throws for parser setup and parse failures, built either
 * from a message or from a CxExceptionObject.
 */
package PrineVel.dom;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class DOMException extends InterchangeExceptions
{

   /**
    * Used by DOMBuilder to wrap a parser or I/O failure by its message alone.
    */
   public DOMException(String message) 
	{
		super(message);
	}
		
	public DOMException(CxExceptionObject exceptionObject) 
	{
        super(exceptionObject);
	}
	   
   public final static String copyrights1 = "Licensed Material - Property of Example Corp. " + 
   "Example(R) Integration Suite(R) Adapters, 5724-D17. " +
   "(C) Copyright Example Corp. 1997-2002 " +
   "- All Rights Reserved. " +
   "US Government Users Restricted Rights - Use, duplication or" +
   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
}
