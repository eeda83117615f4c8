package Connector;

/**
 * The recovery of transports that keep no events for the controller (IIOP, HTTP, JMS: the
 * agent holds its events until the controller takes them): nothing to recover.
 */
public class NonOptimizedWIPRecovery implements RecoveryProxy
{
    private final Controller owner;

    public NonOptimizedWIPRecovery(Controller owner)
    {
	this.owner = owner;
    }

    public void recoverEvents()
    {
	owner.trace("no events kept to recover");
    }
}
