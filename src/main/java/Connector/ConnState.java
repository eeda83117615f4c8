package Connector;

import PrineVel.CxContext;
import PrineVel.Exceptions.IllegalTransitionException;
import PrineVel.Exceptions.TransitionFailureException;

/**
 * A state of a connector's controller: the codes it may go to next (4 active, 6 inactive,
 * 8 paused, 12 recovering), and what going there does.
 */
public abstract class ConnState
{
    protected BusObjManager owningBom;
    private final int[] nextStates;

    public ConnState(BusObjManager bom, int[] nextStates)
    {
	this.owningBom = bom;
	this.nextStates = nextStates;
    }

    public void validateTransition(int nextState) throws IllegalTransitionException
    {
	for (int i = 0; i < nextStates.length; i++)
	{
	    if (nextStates[i] == nextState)
		return;
	}
	throw new IllegalTransitionException(CxContext.msgs.generateMsg(14300, 6, owningBom.getName(),
		getClass().getName(), Integer.toString(nextState)));
    }

    protected void suspendMessaging()
    {
	owningBom.suspendMessaging();
    }

    protected void resumeMessaging()
    {
	owningBom.resumeMessaging();
    }

    public abstract void transition(int nextState)
	throws IllegalTransitionException, TransitionFailureException;
}
