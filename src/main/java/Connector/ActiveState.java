/*
 * Holds a connector's active state and the shared stop, pause and start steps. Each step changes
 * the messaging and the agent, stores the new state in the repository configuration, and only then
 * installs the new state object. Any failure leaves the connector paused and raises a
 * TransitionFailureException.
 */
package Connector;

import static JalvoDor.AgentBusinessObjectManager.ACTIVE;
import static JalvoDor.AgentBusinessObjectManager.INACTIVE;
import static JalvoDor.AgentBusinessObjectManager.PAUSED;

import PrineVel.CxContext;
import PrineVel.Exceptions.IllegalTransitionException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.TransitionFailureException;

/** Active (4): events flow; it may go inactive (6) or pause (8). */
public class ActiveState extends ConnState
{
    private final static int[] nextStates = {INACTIVE, PAUSED};

    public ActiveState(BusObjManager bom)
    {
	super(bom, nextStates);
    }

    public void transition(int nextState)
	throws IllegalTransitionException, TransitionFailureException
    {
	validateTransition(nextState);
	// Anything other than INACTIVE is taken as PAUSED, the only other entry in nextStates.
	if (nextState == INACTIVE)
	    stop(owningBom);
	else
	    pause(owningBom);
    }

    /** what RecoveringState.stop does when not booting */
    static void stop(BusObjManager bom) throws TransitionFailureException
    {
	try
	{
	    // Messaging is suspended before pending consumes are awaited, so no new events arrive
	    // while they drain.
	    bom.suspendMessaging();
	    bom.waitForPendingConsumes();
	    bom.deactivateConnectorAgent();
	    bom.getReposConfig().persistStateChange(INACTIVE);
	    // The state object changes last, so it changes only after every earlier step succeeded.
	    bom.setNewState(new InactiveState(bom));
	}
	catch (Exception e)
	{
	    // After a partial stop, both messaging and the agent are suspended to match the paused
	    // state that failed sets.
	    bom.suspendMessaging();
	    bom.suspendConnectorAgent();
	    throw failed(bom, e, 14303);
	}
    }

    /** what RecoveringState.pause does, the agent suspended */
    static void pause(BusObjManager bom) throws TransitionFailureException
    {
	try
	{
	    bom.suspendMessaging();
	    bom.suspendConnectorAgent();
	    bom.getReposConfig().persistStateChange(PAUSED);
	    bom.setNewState(new PausedState(bom));
	}
	catch (Exception e)
	{
	    throw failed(bom, e, 14304);
	}
    }

    /** what RecoveringState.start does: a connector booted inactive or paused is initialised first */
    static void start(BusObjManager bom) throws TransitionFailureException
    {
	if (bom.getBootStatus())
	{
	    new RecoveringState(bom).start();
	    return;
	}
	try
	{
	    // Messaging resumes before the agent activates, mirroring the reverse order of stop.
	    bom.resumeMessaging();
	    bom.activateConnectorAgent();
	    bom.getReposConfig().persistStateChange(ACTIVE);
	    bom.setNewState(new ActiveState(bom));
	}
	catch (Exception e)
	{
	    bom.suspendMessaging();
	    bom.suspendConnectorAgent();
	    throw failed(bom, e, 14302);
	}
    }

    /** the connector ends up paused after a failed transition */
    private static TransitionFailureException failed(BusObjManager bom, Exception e, int msg)
    {
	// Set before building the exception, so both branches leave the connector paused.
	bom.setNewState(new PausedState(bom));
	if (e instanceof InterchangeExceptions)
	    return new TransitionFailureException(((InterchangeExceptions) e).getExceptionObject());
	// Other exceptions become message msg, such as 14303 for stop, with the connector's name and
	// the cause's text.
	return new TransitionFailureException(CxContext.msgs.generateMsg(msg, 6, bom.getName(), e.toString()));
    }
}
