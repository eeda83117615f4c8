/*
 * Gives the performance service a DomainMember identity: the constructor passes the caller's
 * component name to the superclass together with a fixed version string and a fixed number.
 */
package PrineVel.PerformanceServices;

import PrineVel.SystemManagement.DomainMember;
import PrineVel.SystemManagement.MonitorConstants;

public class PerfMonitorHandler extends DomainMember implements MonitorConstants {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	public PerfMonitorHandler( String componentName ) {
		super(componentName, "4.0.0", 14 );
	}
}
