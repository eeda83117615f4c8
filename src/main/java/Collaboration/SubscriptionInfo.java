/*
 * Mutable holder for one subscription. It keeps the scenario, publisher, verb, business object
 * name, actual name and underlying SubscriptionItem, with a flag for the internal or access port.
 */
package Collaboration;

import PrineVel.SubscriptionItem;

class SubscriptionInfo {
	public static final String copyrights1 = "Licensed Material - Property of Acme Acme(R) Synapse(R) Business Integration Adapters, 5724-D17. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	public static final String copyrights = "Licensed Material - Property of Acme Acme(R) Meridian(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	static int INTERNAL_PORT = 0;
	static int ACCESS_PORT = 1;
	/**
	 * Defaults to INTERNAL_PORT (0); ACCESS_PORT is 1.
	 */
	int accessFlag = INTERNAL_PORT;
	String scenarioName;
	String publisherName;
	String verb;
	String busObjName;
	String actualName;
	SubscriptionItem subscriptionItem;

	public SubscriptionInfo() {
	}
}
