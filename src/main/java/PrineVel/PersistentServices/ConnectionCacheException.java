/*
 * Reports a connection-cache failure. IdlConnectionCache catches it from the per-pool minimum and
 * maximum calls and rethrows its message as an IConnCacheException; it wraps either a
 * CxExceptionObject or a message.
 */
package PrineVel.PersistentServices;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;

public class ConnectionCacheException extends InterchangeExceptions {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	public ConnectionCacheException(CxExceptionObject exi) {
		super(exi);
	}

	public ConnectionCacheException(String message) {
		super(message);
	}
}
