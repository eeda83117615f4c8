/*
 * Exception type extending InterchangeExceptions with a single constructor that passes its
 * CxExceptionObject to the parent; it holds no instance state of its own.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

  
public class ConnectorPropertyNotFound extends InterchangeExceptions  
{
  
    /**
     * Static constants joined at compile time and inlined into readers.
     */
    public static final String copyrights1 = "Licensed Material - Property of Northwind "
        + "Northwind(R) WebSphere(R) Business Integration Adapters, 5724-D17. " 
        + "(C) Copyright Northwind Systems 1997-2002 - All Rights Reserved. "
        + "US Government Users Restricted Rights - "
        + "Use, duplication ordisclosure restricted by GSA ADP Schedule "
        + "Contract with Northwind Systems";
    
	public static final String copyrights = "Licensed Material - Property of Northwind "
        + "Northwind(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "
        + "(C) Copyright Northwind Systems 1997-2002 - All Rights Reserved. "
        + "US Government Users Restricted Rights - "
        + "Use, duplication ordisclosure restricted by GSA ADP Schedule "
        + "Contract with Northwind Systems";

   /**
    * Accepts null at compile time; how a null object is handled is left to InterchangeExceptions.
    */
   public ConnectorPropertyNotFound(CxExceptionObject object)
   {
      super(object);
   }
}
