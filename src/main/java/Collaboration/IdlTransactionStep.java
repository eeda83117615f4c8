/*
 * Adapts one TransactionStep to the ITransactionStep CORBA servant interface. The name getters
 * read fields of the wrapped step directly. The business-object accessors look up the step's
 * collaboration by collabName in the engine's interchange registry and delegate to it as a
 * CollaborationManager, passing the step name and sequence number. Any InterchangeExceptions on
 * that path are rethrown as ICxServerError with code 0.
 */
package Collaboration;

import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;

import PrideTia.ICxServerError;
import PrideTia.ITransactionStepPOA;

import Server.TransactionServices.TransactionStep;

public class IdlTransactionStep
	extends ITransactionStepPOA
{
	public static final String copyrights1 = "Licensed Material - Property of Acme Acme(R) Synapse(R) Business Integration Adapters, 5724-D17. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	public static final String copyrights = "Licensed Material - Property of Acme Acme(R) Meridian(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	private TransactionStep step;


	public IdlTransactionStep
		( TransactionStep step )
	{
		super();
		this.step = step;
	}


	public String IgetConnectorName ()
	{
		return step.connectorName;
	}

	public String IgetTransactionName ()
	{
		return step.name;
	}

	public int IgetSequenceNumber ()
	{
		// Cast to int for the IDL return type; the same cast is applied when the sequence number
		// is passed to the collaboration below.
		return (int)step.sequenceNumber;
	}

	public String IgetBusinessObject (int childIndex)
		throws ICxServerError
	{
		try
		{
			// The collaboration is looked up on each call, and whatever is registered under
			// collabName must be a CollaborationManager or the cast throws.
			CollaborationManager collab = (CollaborationManager)EngineGlobals.getEngine().getInterchangeObject(step.collabName);
			// childIndex picks the business object within the step, while the step name and
			// sequence number identify the step inside the collaboration.
			return collab.getBusObjAndSpec(this.step.name, childIndex, (int)step.sequenceNumber);
		}
		catch (InterchangeExceptions e)
		{
			throw new ICxServerError(e.getMessage(), 0);
		}
	}

	public void IsetBusinessObject (int childIndex, String busObj, String busObjSpec)
		throws ICxServerError
	{
		try
		{
			CollaborationManager collab = (CollaborationManager)EngineGlobals.getEngine().getInterchangeObject(step.collabName);
			// Writes the business object and its spec together, keyed by the same name, index and
			// sequence number that IgetBusinessObject uses.
			collab.setBusObjAndSpec(this.step.name, childIndex, (int)step.sequenceNumber, busObj, busObjSpec);
		}
		catch (InterchangeExceptions e)
		{
			throw new ICxServerError(e.getMessage(), 0);
		}
	}


}
