/*
 * Lets a remote client read a server-side TransactionState through the CORBA servant base class:
 * the transaction's name, its step count and its steps. The name and count are read straight from
 * the wrapped state. The steps are fetched anew on each call from the collaboration whose name the
 * state holds, and are returned as a newly registered remote enumeration object.
 */
package Collaboration;

import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;

import PrideTia.ICxServerError;
import PrideTia.ITransactionStatePOA;
import PrideTia.ITransactionStepEnumeration;
import PrideTia.ITransactionStepEnumerationHelper;

import Server.OrbObjActivator;
import Server.TransactionServices.TransactionState;

/**
 * A collaboration's transaction as a client sees it: its name, its number of
 * steps and the steps themselves.
 */
public class IdlTransactionState
	extends ITransactionStatePOA
{
	private TransactionState state;


	public IdlTransactionState
		( TransactionState state )
	{
		super();
		this.state = state;
	}


	public String IgetTransactionName ()
	{
		return state.name;
	}

	public int IgetTotalSteps ()
	{
		return (int)state.totalSteps;
	}

	public ITransactionStepEnumeration IgetAllSteps ()
		throws ICxServerError
	{
		try
		{
			CollaborationManager collab = (CollaborationManager)EngineGlobals.getEngine().getInterchangeObject(state.collabName);
			IdlTransactionStepEnumeration steps = new IdlTransactionStepEnumeration(collab.getTransactionSteps(state.name));
			return ITransactionStepEnumerationHelper.narrow(OrbObjActivator.registerObject(steps));
		}
		catch (InterchangeExceptions e)
		{
			// Any InterchangeExceptions from the lookup or registration reaches the client as the
			// interface's server error, with the message kept and code 0.
			throw new ICxServerError(e.getMessage(), 0);
		}
	}
}
