package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
 * Thrown when a failure occurs while returning from a collaboration
 */
public class FailedWhileReturningFromCollaborationException extends InterchangeExceptions
{
  static public final String copyrights1 = "Licensed Material - Property of IBM " +
  "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
      "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  static public final String copyrights = "Licensed Material - Property of IBM " +
  "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
      "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * CONSTRUCTOR : Takes the error message.
	 *
	 * @param msg The error message describing the exception
	 */
  public FailedWhileReturningFromCollaborationException(CxExceptionObject msg)
	{
		// A null msg throws NullPointerException in InterchangeExceptions, so callers must build
		// the exception object before creating this exception.
		super(msg);
	}
}
