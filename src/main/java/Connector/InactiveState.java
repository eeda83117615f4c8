/*
 * Moves a controller out of the inactive state: the requested code is checked against its one
 * allowed next state, then ActiveState.start runs on the owning controller.
 */
package Connector;

import static JalvoDor.AgentBusinessObjectManager.ACTIVE;

import PrineVel.Exceptions.IllegalTransitionException;
import PrineVel.Exceptions.TransitionFailureException;

/** Inactive (6): no events, no requests; it may go active (4). */
public class InactiveState extends ConnState
{
    private final static int[] nextStates = {ACTIVE};

    public InactiveState(BusObjManager bom)
    {
	super(bom, nextStates);
    }

    public void transition(int nextState)
	throws IllegalTransitionException, TransitionFailureException
    {
	// Any code but ACTIVE, such as 8, throws IllegalTransitionException here, so start is not
	// reached.
	validateTransition(nextState);
	ActiveState.start(owningBom);
    }
}
