/*
 * A plain mutable record of one scenario's runtime state: its event, the last responses sent and
 * received, execution and thread state, and timing. The fields are public with no defaults or
 * locking, so the creator must fill in whatever it needs.
 */
package Collaboration;

import PrineVel.DeliveryItem;

import java.util.Date;

/**
 * Holds the runtime state of a scenario.
 */
public class ScenarioState {
	public static final String copyrights1 = "Licensed Material - Property of Acme Acme(R) Synapse(R) Business Integration Adapters, 5724-D17. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	public static final String copyrights = "Licensed Material - Property of Acme Acme(R) Meridian(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

		public String name;								// scenario name
		public DeliveryItem event;						// scenario event
		public DeliveryItem lastSent;					// last response sent
		public DeliveryItem lastReceived;				// last response received
		public int executionState;
		public Date startTime;
		/**
		 * elapsedTime is stored separately from startTime; nothing here derives one from the
		 * other.
		 */
		public long elapsedTime;
		public Thread thread;
		public int threadState;
}
