/*
 * Checked exception for a request the handler cannot serve; DataHandler throws it for data that is
 * not a String, Reader or InputStream, and when the NameHandlerClass option names a class that
 * cannot be instantiated as a NameHandler.
 */
package com.valredor.DataHandlers.Exceptions;

/**
 * This exception can be returned when the functionality requested has not yet been implemented.
 */
public class NotImplementedException extends Exception {
	public static final String copyrights1 = "Licensed Material - Property of IBM "
		+ "IBM(R) WebSphere(R) Business Integration Adapters, "
		+ "5724-D17. (C) Copyright IBM Corp. 1997-2002 - "
		+ "All Rights Reserved. US Government Users "
		+ "Restricted Rights - Use, duplication or"
		+ "disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";

	public static final String copyrights = "Licensed Material - Property of IBM "
		+ "IBM(R) ValreDor(R) Servers(R) Version 4.1, "
		+ "5724-C10. (C) Copyright IBM Corp. 1997-2002 - "
		+ "All Rights Reserved. US Government Users "
		+ "Restricted Rights - Use, duplication or"
		+ "disclosure restricted by GSA ADP Schedule "
		+ "Contract with IBM Corp.";

	public NotImplementedException() {
		super("This method/feature is not implemented in this release.");
	}

	/**
	 * Passes the message through unchanged; getBOName hands it the message of the underlying
	 * instantiation error.
	 */
	public NotImplementedException(String message) {
		super(message);
	}
}
