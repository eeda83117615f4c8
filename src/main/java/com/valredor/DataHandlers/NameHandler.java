package com.valredor.DataHandlers;

import com.valredor.DataHandlers.Exceptions.MalformedDataException;

import java.io.Reader;

/**
 * This can be implemented to handle the case where the same data handler is being used to handle BO's of
 * different data path prefixes.
 */
public abstract class NameHandler {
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

	/**
	 * Implementations are created reflectively from the NameHandlerClass option, so they need an
	 * accessible no-argument constructor. This field is null in that constructor.
	 * DataHandler.getBOName sets it before calling getBOName, so implementations can read the
	 * handler's options.
	 */
	protected DataHandler dh = null;

	/**
	 * Gets the name of the Top Level business object instance in the data, given the boPrefix of the
	 * data handler on which DataHandler.getBOName was called.
	 *
	 * @param	data	A reader object containing data stream the data handler translates to a business object instance.
	 * @param	boPrefix	The path in the data stream that is a prefix for this top level business object.
	 * @return	A non-null instance of the business object's name.
	 * @throws	MalformedDataException	when name can't be determined or the data is otherwise bad.
	 *
	 */
	public abstract String getBOName(Reader data, String boPrefix) throws MalformedDataException;
	
	/**
	 * Final, so subclasses cannot change how the handler is attached.
	 */
	public final void setDataHandler(DataHandler dh) {
		this.dh = dh;
	}
}
