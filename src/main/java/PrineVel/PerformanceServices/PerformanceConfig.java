/*
 * Holds, as constants, the name of the Performance configuration subsection and the key of its
 * thread-pool lingering-time property, and takes part in configuration upgrades through the
 * Configurable interface.
 */
package PrineVel.PerformanceServices;

import PrineVel.Configurable;
import PrineVel.CxVersion;
import PrineVel.Exceptions.CxUpgradeFailureException;

public class PerformanceConfig implements Configurable {
    public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
    public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

    public static final String SUBSECTION                      = "Performance";
    public static final String PROP_THREADPOOL_LINGERING_TIME  = "ThreadPoolLingeringTime";

    public void upgradeConfig(CxVersion oldVersion, CxVersion newVersion) throws CxUpgradeFailureException {
    }
}
