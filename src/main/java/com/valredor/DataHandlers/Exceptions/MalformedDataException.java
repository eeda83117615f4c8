/*
 * Checked exception for input that cannot be parsed or does not yield an expected value;
 * DataHandler.getBOName throws it when the NameHandler returns a null name, and
 * NameHandler.getBOName declares it for bad data.
 */
package com.valredor.DataHandlers.Exceptions;

/**
 * This exception can be thrown when the data being translated was not in the expected format.
 */
public class MalformedDataException extends Exception {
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

	public MalformedDataException() {
		super("Error parsing input.");
	}
	/**
	 * Uses the given text unchanged as the message, unlike ConfigurationException, which adds a
	 * prefix.
	 */
	public MalformedDataException(String str) {
		super(str);
	}
}
