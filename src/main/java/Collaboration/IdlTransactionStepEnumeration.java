/*
 * Exposes a Java Enumeration of transaction steps to CORBA clients as an
 * ITransactionStepEnumeration servant. InextElement takes the next element and wraps it in an
 * IdlTransactionStep. It activates that servant through OrbObjActivator and returns the reference
 * narrowed to ITransactionStep. A CorbaActiveObjException from activation is rethrown as an
 * ICxServerError with code 0.
 */
package Collaboration;

import PrineVel.Exceptions.CorbaActiveObjException;

import PrideTia.ICxServerError;
import PrideTia.ITransactionStep;
import PrideTia.ITransactionStepEnumerationPOA;
import PrideTia.ITransactionStepHelper;

import Server.OrbObjActivator;
import Server.TransactionServices.TransactionStep;

import java.util.Enumeration;

import org.omg.CORBA.SystemException;

public class IdlTransactionStepEnumeration
	extends ITransactionStepEnumerationPOA
{
	public static final String copyrights1 = "Licensed Material - Property of Acme Acme(R) Synapse(R) Business Integration Adapters, 5724-D17. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	public static final String copyrights = "Licensed Material - Property of Acme Acme(R) Meridian(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Every element must be a TransactionStep; the enumeration is read only through the two
	 * I-prefixed methods.
	 */
	private Enumeration enumeration;


	public IdlTransactionStepEnumeration
		( Enumeration enumer )
	{
		this.enumeration = enumer;
	}

	public boolean IhasMoreElements ()
	{
		return this.enumeration.hasMoreElements();
	}

	public ITransactionStep InextElement ()
		throws ICxServerError, SystemException
	{
		try
		{
			// An element of another type throws ClassCastException, and reading past the end
			// throws NoSuchElementException; neither is converted to ICxServerError.
			TransactionStep nextVal = (TransactionStep)this.enumeration.nextElement();
			IdlTransactionStep txnStep = new IdlTransactionStep(nextVal);
			// Each call activates a separate servant, even when clients walk the same enumeration
			// again.
			org.omg.CORBA.Object obj = OrbObjActivator.registerObject(txnStep);
			return ITransactionStepHelper.narrow(obj);
		}
		catch (CorbaActiveObjException e)
		{
			throw new ICxServerError(e.getMessage(), 0);
		}
	}


}
