/*
 * Implements the unavailable connector state, whose only accepted target is 12. That target leads
 * to recover, which installs a RecoveringState on the manager, replays recovered events and, for
 * delivery transport type 0, signals the message driver that init is done.
 */
package Connector;

import PrineVel.Exceptions.IllegalTransitionException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.TransitionFailureException;

public class UnavailableState extends ConnState
{
    public final static String		copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    public final static String		copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    private final static int[]		nextStates = {12};
    
    public UnavailableState(BusObjManager bom)
    {
	super(bom, nextStates);
    }

    public void transition(int nextState)
	throws IllegalTransitionException, TransitionFailureException
    {
	validateTransition(nextState);

	switch(nextState)
	{
	case 12:
	    recover();
	    break;

	}
    }


    public void recover()
	throws TransitionFailureException
    {
	try
	{
	    // The state is switched to recovering before recoverEvents runs. A later failure therefore
	    // leaves the manager in RecoveringState, since the catch only suspends messaging.
	    RecoveringState s = new RecoveringState(owningBom);
	    owningBom.setNewState(s);
	    owningBom.recoverEvents();

	    // The message driver's initDone() is only called for delivery transport type 0.
	    if(owningBom.getDeliveryTransportType() == 0)
		owningBom.getMsgDrv().initDone();
	}
	catch (InterchangeExceptions e)
	{
	    suspendMessaging();
	    throw new TransitionFailureException(e.getExceptionObject());
	}

	return;
    }

}
