/*
 * Wraps a CxExceptionObject in an InterchangeExceptions subtype that can also hold a cookie
 * string, which a catcher reads back through getCookie.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class CwHttpException extends InterchangeExceptions{
    
	/**
	 * Fixed strings joined at compile time; as constant variables their text is copied into every
	 * class that references them.
	 */
	public static final String copyrights1 = "Licensed Material - Property of Examplesoft "+
    "Examplesoft(R) WebSphere(R) Business Integration Adapters, 5724-D17. "+
    "(C) Copyright Examplesoft Corp. 1997-2002 - All Rights Reserved. "+
    "US Government Users Restricted Rights - "+
    "Use, duplication or"+
    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
    
	public static final String copyrights = "Licensed Material - Property of Examplesoft "+
    "Examplesoft(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "+
    "(C) Copyright Examplesoft Corp. 1997-2002 - All Rights Reserved. "+
    "US Government Users Restricted Rights - "+
    "Use, duplication or"+
    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp.";
	
    /**
     * Package-private; stays null unless the two-argument constructor sets it.
     */
    String cookie;
    
    public CwHttpException(CxExceptionObject eobj){
        super(eobj);
    }
    
    /**
     * The superclass takes the exception object first, then the cookie is stored exactly as given,
     * null included.
     */
    public CwHttpException(CxExceptionObject eobj, String cookie){
        super(eobj);
        this.cookie = cookie;
    }
    
    /**
     * Returns null for instances built with the one-argument constructor.
     */
    public String getCookie(){
        return cookie;
    }
}
