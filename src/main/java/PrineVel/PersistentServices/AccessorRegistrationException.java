/*
 * Signals a failure while database accessors are registered on a persistent session, as
 * ConnectionInitializer.registerDBAccessors declares. It wraps either a CxExceptionObject or a
 * plain message and hands it to the InterchangeExceptions base.
 */
package PrineVel.PersistentServices;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class AccessorRegistrationException extends InterchangeExceptions {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	public AccessorRegistrationException(CxExceptionObject exi) {
		super(exi);
	}

	public AccessorRegistrationException(String message) {
		super(message);
	}
}
