/*
 * Moves a paused controller on: the requested code is checked against ACTIVE and INACTIVE, then
 * ActiveState.start or ActiveState.stop runs on the owning controller.
 */
package Connector;

import static JalvoDor.AgentBusinessObjectManager.ACTIVE;
import static JalvoDor.AgentBusinessObjectManager.INACTIVE;

import PrineVel.Exceptions.IllegalTransitionException;
import PrineVel.Exceptions.TransitionFailureException;

/** Paused (8): events are held; it may go active (4) or inactive (6). */
public class PausedState extends ConnState
{
    private final static int[] nextStates = {ACTIVE, INACTIVE};

    public PausedState(BusObjManager bom)
    {
	super(bom, nextStates);
    }

    public void transition(int nextState)
	throws IllegalTransitionException, TransitionFailureException
    {
	validateTransition(nextState);
	// Validation has already rejected every code but these two, so the else branch is always
	// INACTIVE: 6 goes to stop, while 12 throws before reaching here.
	if (nextState == ACTIVE)
	    ActiveState.start(owningBom);
	else
	    ActiveState.stop(owningBom);
    }
}
