/*
 * Defines an exception type for deadlock-check failures that adds no state or behavior of its own,
 * passing either a prepared exception object or plain message text straight to the
 * InterchangeExceptions base.
 */
package Collaboration;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class DeadlockCheckException extends InterchangeExceptions
{
	 public static final String copyrights1 = "Licensed Material - Property of Examplesoft Examplesoft(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	public static final String copyrights = "Licensed Material - Property of Examplesoft Examplesoft(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Hands the given exception object unchanged to the matching base constructor.
	 */
	public DeadlockCheckException(CxExceptionObject cxo)
	{
		super(cxo);
	}

	/**
	 * Use this form when only message text is available; it is passed to the base constructor as
	 * is.
	 */
	public DeadlockCheckException(String msg)
	{
		super(msg);
	}
}
