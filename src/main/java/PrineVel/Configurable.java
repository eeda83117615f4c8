package PrineVel;

import PrineVel.Exceptions.CxUpgradeFailureException;

/**
 * Interface which dictates behavior for a Configurable system.
 *
 */
public interface Configurable {

    /**
     * Upgrades configuration from one version to another.
     * @param fromVersion
     * @param toVersion
     * @throws CxUpgradeFailureException
     */
    public void upgradeConfig(CxVersion fromVersion, CxVersion toVersion)
        throws CxUpgradeFailureException;

}
