/*
 * Picks and opens the adapter's messaging transport from configuration. getMsgDrvType reads
 * MESSAGING.MESSAGING_TYPE, falls back to MQSERIES with a logged message when the attribute can't
 * be read, and maps the value to one of two driver codes or throws. createSession builds the
 * matching DataCommSession, opens it and keeps it in the session field, which recoverEvents then
 * relies on. getMessaging and getWIPStorageType read the same configuration statically, with no
 * session needed.
 */
package PrineVel.Messaging;

import PrineVel.Configurable;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxVersion;
import PrineVel.Exceptions.CxUpgradeFailureException;
import PrineVel.Exceptions.MsgDrvException;
import PrineVel.Messaging.MQSeries.CxMQSession;
import PrineVel.Messaging.Tibco.TIBCOSession;
import PrineVel.Tracing.TraceObject;

public class MsgDriver implements Configurable
{
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public static final String SUBSYSTEM_NAME = "MESSAGING";
	public static final String MESSAGING_TYPE = "MESSAGING_TYPE";
	public static final String MQSERIES_PERSISTENCE = "MQSERIES.PERSISTENCE_TYPE";
	public static final String MQSERIES_PERSISTENT_STORAGE = "PERSISTENT_STORAGE";
	public static final String MQSERIES_MESSAGING_QUEUE = "MESSAGING_QUEUE";
	public static final String TIBCO = "TIB/RV";
	public static final String MQSERIES = "MQSERIES";
	private static final int UNKNOWN_MESSAGING_TYPE = 0;
	private static final int TIBCO_TYPE = 1;
	private static final int MQSERIES_TYPE = 2;
	/**
	 * Shared by every MsgDriver instance and set only on the first createSession call, so it stays
	 * null until then.
	 */
	public static TraceObject myTrace = null;
	private DataCommSession theMsgDriver = null;
	/**
	 * Last session opened by createSession; null until one has been opened.
	 */
	DataCommSession session;

	/**
	 * Delegates to the session set by createSession, so it must only be called after createSession
	 * has succeeded at least once.
	 */
	public void recoverEvents() throws MsgDrvException {
		session.recoverEvents();
	}

	public MsgDriver() throws MsgDrvException
	{
	}

	/**
	 * Defaults wipPersistenceType to false and runtimeMode to 0.
	 */
	public DataCommSession createSession(String routerName) throws MsgDrvException
	{
		return createSession(routerName, false, 0);
	}

	/**
	 * runtimeMode and wipPersistenceType go unchanged to the chosen driver's own createSession,
	 * and the opened session is returned.
	 */
	public DataCommSession createSession(String routerName, boolean wipPersistenceType, int runtimeMode) throws MsgDrvException
	{
		if (myTrace == null)
		{
			myTrace = CxContext.trace.getMyTraceObject(SUBSYSTEM_NAME);
		}

		int               msgDrvType   = 0;
		DataCommSession   theMsgDriver = null;

		/*-------------------------------------------------------------------*
		 * Check the configuration parameter MESSAGING_TYPE and determine     *
		 * which type of messaging driver we will be using.                   *
		 *-------------------------------------------------------------------*/
		msgDrvType = getMsgDrvType();
		// getMsgDrvType returns only TIBCO_TYPE or MQSERIES_TYPE and throws for anything else, so
		// one of the two driver classes is chosen here.
		switch (msgDrvType)
		{
			case (TIBCO_TYPE):
				// Guarded by isEnabled, so the trace text is only formatted when tracing is on.
				if (myTrace.isEnabled()) CxContext.trace.write(SUBSYSTEM_NAME, "   ", CxContext.msgs.generateMsg(9023, 4, TIBCO, routerName).getMsg());
				theMsgDriver = new TIBCOSession();
				break;

			case (MQSERIES_TYPE):
				if (myTrace.isEnabled()) CxContext.trace.write(SUBSYSTEM_NAME, "   ", CxContext.msgs.generateMsg(9023, 4, MQSERIES, routerName).getMsg());
				theMsgDriver = new CxMQSession();
				break;

			default:
				theMsgDriver = null;
				break;
		}

		// The session is opened before it is stored, so if the driver's createSession throws,
		// session keeps its earlier value.
		theMsgDriver.createSession(routerName, wipPersistenceType, runtimeMode);
		session = theMsgDriver;
		return theMsgDriver;
	}

	/**
	 * Matches the configured value exactly and case-sensitively: "TIB/RV" gives 1, "MQSERIES"
	 * gives 2, and any other value throws MsgDrvException carrying that value, so "mqseries"
	 * fails.
	 */
	private static int getMsgDrvType() throws MsgDrvException
	{
		String     data = null;

		try
		{
			data = CxContext.config.getAttrValue(SUBSYSTEM_NAME, MESSAGING_TYPE);
		}
		catch (CxConfigException e)
		{
		    /*------------------------------------------------------------*
            * Cannot determine the approach, log message and assume      *
            * approach 2 - MQSeries.                                     *
            *------------------------------------------------------------*/
		    CxContext.log.logMsg(CxContext.msgs.generateMsg(9024, 1));
		    data = MQSERIES;
		}

		if ( data.equals(TIBCO) )
		{
			return TIBCO_TYPE;
		}
		else if ( data.equals(MQSERIES) )
		{
			return MQSERIES_TYPE;
		}
		else
		{
			throw new MsgDrvException(CxContext.msgs.generateMsg(9000, 9, data));
		}

	}

	/**
	 * Returns the raw configured string with the same MQSERIES fallback as getMsgDrvType but
	 * without logging or checking it, so an unknown value such as "FOO" comes back unchanged.
	 */
	public static final String getMessaging()
    {
        String     data = null;

        try
        {
            data = CxContext.config.getAttrValue(SUBSYSTEM_NAME, MESSAGING_TYPE);
        }
        catch (CxConfigException e)
        {
            data = MQSERIES;
        }

        return data;
    }

	/**
	 * Upgrade this Configurable component from one version to another.
     * This component does nothing.
     *
     */
    public final void upgradeConfig(CxVersion from, CxVersion to)
    	throws CxUpgradeFailureException
    {
    }

    /**
     * Decides from configuration alone: false for an unrecognised MESSAGING_TYPE and for TIB/RV;
     * for MQSeries, false only when MQSERIES.PERSISTENCE_TYPE equals PERSISTENT_STORAGE, and true
     * otherwise, including when that attribute is missing.
     */
    public static boolean getWIPStorageType()
    {
    	int msgDrvType = 0;

    	/*---------------------------------------------------------------*
    	 * Check the configuration parameter MESSAGING_TYPE and       *
    	 * determine which messaging driver we will be using.         *
 		 *---------------------------------------------------------------*/
    	try
    	{
    		msgDrvType = getMsgDrvType();
    	}
    	catch (MsgDrvException e)
    	{
    		return false;
    	}

    	switch ( msgDrvType )
 		{
 			case TIBCO_TYPE:

 				 /*----------------------------------------------------------------*
 				  * If Tibco is being used then strict data persistence is not     *
 				  * supported                                                      *
 				  *----------------------------------------------------------------*/

 				 return false;

 			case MQSERIES_TYPE:

 				 /*-----------------------------------------------------------------*
 				  * If MQSERIES messaging is being used check the persistence type. *
 				  * If PERSISTENT_STORAGE then strict data persistence is enforced  *
 				  *-----------------------------------------------------------------*/

 				 String     data = null;

 				 try
 				 {
 					 	data = CxContext.config.getAttrValue(SUBSYSTEM_NAME, MQSERIES_PERSISTENCE);
 				 }
 				 catch (CxConfigException e)
 				 {
 					 	// If persistence type is not specified in the config file assume
 					 	// it is not PERSISTENT_STORAGE
 						return true;
 				 }

 				 // Compare the persistence currently set in config with allowed types
 				 if ( data.equals( MQSERIES_PERSISTENT_STORAGE ) )
 				 {
 					 return false;  /* Strict data persistence is turned on */
 				 }
 				 // Any other persistence value, such as a misspelled one, counts the same as a
 				 // missing attribute.
 				 return true;

			default:

				// Not reached, since getMsgDrvType returns only the two handled codes or throws.
				return false;
 		}
    }
}
