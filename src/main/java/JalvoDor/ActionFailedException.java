/*
 * Exception type for a failed connector action. It extends InterchangeExceptions, so handlers for
 * that type also catch it, and Agent.shutDown declares it.
 */
package JalvoDor;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
*	Signals that a connector action failed.
*	These can be caught using InterchangeExceptions.
*
*	@see PrineVel.Exceptions.InterchangeExceptions
*/

public class ActionFailedException extends InterchangeExceptions
{
	public static final String copyrights1 = "Licensed Material - Property of Examplecorp Examplecorp(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplecorp 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplecorp.";
	public static final String copyrights = "Licensed Material - Property of Examplecorp Nimbus(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplecorp 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplecorp.";
	/**
	 * Carries no state of its own: the CxExceptionObject describing the failure goes straight to
	 * the superclass constructor.
	 */
	public ActionFailedException(CxExceptionObject meo)
	{
		super(meo);
	}

}
