/*
 * Implements the connector's recovering state, which can move on to ACTIVE, INACTIVE or PAUSED.
 * transition checks the requested target, then calls start, stop or pause. Each of these works on
 * the owning business object manager and ends by installing a new state object on it. start and
 * stop catch any failure, put the manager into a PausedState and rethrow it as a
 * TransitionFailureException. The manager's boot status decides whether start does first-time
 * initialization or only resumes messaging.
 */
package Connector;

import static JalvoDor.AgentBusinessObjectManager.ACTIVE;
import static JalvoDor.AgentBusinessObjectManager.INACTIVE;
import static JalvoDor.AgentBusinessObjectManager.PAUSED;

import PrineVel.CxContext;
import PrineVel.Exceptions.IllegalTransitionException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.TransitionFailureException;
import PrineVel.Messaging.ServerTransportManager;

public class RecoveringState extends ConnState
{
    public final static String			copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    public final static String			copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * These are the targets this state accepts. They are handed to ConnState, and
     * validateTransition runs against them before any dispatch.
     */
    private final static int[]			nextStates = {ACTIVE, INACTIVE, PAUSED};
    
    public RecoveringState(BusObjManager bom)
    {
	super(bom, nextStates);
    }

    public void transition(int nextState)
	throws IllegalTransitionException, TransitionFailureException
    {
	validateTransition(nextState);

	// There is no default branch, so a target that passes validation but matches none of the three
	// cases changes nothing.
	switch(nextState)
	{
	case ACTIVE:
	    start();
	    break;

	case INACTIVE:
	    stop();
	    break;

	case PAUSED:
	    pause();
	    break;
	}
    }


    public void start()
	throws TransitionFailureException
    {
	try
	{
	    // While booting, the manager is fully initialized and the booting flag is cleared before
	    // events are recovered. Otherwise messaging is resumed and the connector agent is
	    // reactivated.
	    if (owningBom.getBootStatus())
	    {
		owningBom.init(1);
		owningBom.setIsBooting(false);

		// After the connector successfully completes its init,
		// recover any persistently stored events.
		owningBom.recoverEvents();

		// The message driver's initDone() is only called for delivery transport type 0.
		if(owningBom.getDeliveryTransportType() == 0)
		    owningBom.getMsgDrv().initDone();

		// Signal the client proxy that the connector is initialized
		((ServerTransportManager)owningBom.getTransportManager()).getClientProxy().initDone(ACTIVE);
	    }
	    else
	    {
		resumeMessaging();
		owningBom.activateConnectorAgent();
	    }
	    // ACTIVE is persisted and ActiveState installed only after the chosen branch succeeds. Any
	    // exception skips both and goes to the catch.
	    owningBom.getReposConfig().persistStateChange(ACTIVE);
	    ActiveState s = new ActiveState(owningBom);
	    owningBom.setNewState(s);
	}
	catch (Exception e)
	{
	    // The agent and messaging are suspended only when the manager is no longer booting. For
	    // example, if init throws, the booting flag is still set and nothing is suspended. If init
	    // succeeds but recoverEvents throws, the flag is already false and both are suspended.
	    if (!owningBom.getBootStatus())
	    {
		suspendMessaging();
		owningBom.suspendConnectorAgent();
	    }
	    PausedState s = new PausedState(owningBom);
	    owningBom.setNewState(s);
	    // An InterchangeExceptions passes on its own exception object. Any other exception is
	    // wrapped in message 14302 together with the connector name and the exception text.
	    if (e instanceof InterchangeExceptions)
		throw new TransitionFailureException(((InterchangeExceptions)e).getExceptionObject());
	    else
		throw new TransitionFailureException(CxContext.msgs.generateMsg(14302, 6, owningBom.getName(), e.toString()));
	}

	return;
    }


    public void stop()
	throws TransitionFailureException
    {
	try
	{
	    // Messaging is suspended even during boot. Outside boot, pending consumes are waited for
	    // before the agent is deactivated.
	    suspendMessaging();
	    if (!owningBom.getBootStatus())
	    {
		owningBom.waitForPendingConsumes();
		owningBom.deactivateConnectorAgent();
	    }
	    owningBom.getReposConfig().persistStateChange(INACTIVE);
	    InactiveState s = new InactiveState(owningBom);
	    owningBom.setNewState(s);
	}
	catch (Exception e)
	{
	    // On failure, messaging is suspended again and the state falls back to paused.
	    // Non-interchange errors use message 14303.
	    suspendMessaging();
	    if (!owningBom.getBootStatus())
		owningBom.suspendConnectorAgent();
	    PausedState s = new PausedState(owningBom);
	    owningBom.setNewState(s);
	    if (e instanceof InterchangeExceptions)
		throw new TransitionFailureException(((InterchangeExceptions)e).getExceptionObject());
	    else
		throw new TransitionFailureException(CxContext.msgs.generateMsg(14303, 6, owningBom.getName(), e.toString()));
	}

	return;
    }


    /**
     * Unlike start and stop, pause persists no state change and throws nothing of its own.
     */
    public void pause()
	throws TransitionFailureException
    {
	suspendMessaging();
	PausedState s = new PausedState(owningBom);
	owningBom.setNewState(s);
    }
}
