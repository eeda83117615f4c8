/*
 * Checked failure type for the activation package, raised by the OAD register, unregister and
 * start calls and by ActivationFactory for unsupported daemons.
 */
package PrineVel.Activation;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

/**
 *	Exception to throw when an error occurs during the activation process
 *
 */
 
public class ActivationException extends InterchangeExceptions {
	public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 0000-B00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Builds the exception from a structured exception object that is passed to the parent.
	 */
	public ActivationException(CxExceptionObject ceo) {
		super(ceo);
	}
	/**
	 * Builds the exception from plain message text, which is the form every thrower in this
	 * package uses.
	 */
	public ActivationException(String m) {
		super(m);
	}
}
