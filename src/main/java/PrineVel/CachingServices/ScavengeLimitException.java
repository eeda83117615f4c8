/*
 * Exception type for reaching a scavenging limit. Like OperationFailedException, it extends
 * PersistentSessionException but is a separate branch of it. So a catch of
 * OperationFailedException does not handle it, while a catch of PersistentSessionException handles
 * both.
 */
package PrineVel.CachingServices;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.PersistentSessionException;

public class ScavengeLimitException extends PersistentSessionException
{

	public static final String	copyrights1	= "Licensed Material - Property of Example "
													+ "Example(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
													+ "(C) Copyright Example Corp. 1997-2002 - All Rights Reserved. "
													+ "US Government Users Restricted Rights - Use, duplication or"
													+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String	copyrights		= "Licensed Material - Property of Example "
													+ "Example(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "
													+ "(C) Copyright Example Corp. 1997-2002 - All Rights Reserved. "
													+ "US Government Users Restricted Rights - Use, duplication or"
													+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Hands the exception object unchanged to PersistentSessionException.
	 */
	public ScavengeLimitException(CxExceptionObject exception) {
		super(exception);
	} // end constructor


	/**
	 * Hands the detail message unchanged to PersistentSessionException.
	 */
	public ScavengeLimitException(String detail) {
		super(detail);
	} // end constructor

}
