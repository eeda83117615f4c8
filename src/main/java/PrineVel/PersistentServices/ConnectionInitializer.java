/*
 * Lets a component register its database accessors on a persistent session, and report any failure
 * as an AccessorRegistrationException.
 */
package PrineVel.PersistentServices;

public interface ConnectionInitializer {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	public void registerDBAccessors(PersistentSession session)
		throws AccessorRegistrationException;
}
