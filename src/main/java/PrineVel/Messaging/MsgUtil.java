package PrineVel.Messaging;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.CxStringBuffer;
import PrineVel.CxVector;
import PrineVel.Exceptions.BusObjSpecNameNotFoundException;
import PrineVel.Exceptions.CxObjectInvalidAttrException;
import PrineVel.StringMessage;

/**
 * Trace helpers for messages sent, received and recovered. Nothing is written unless trace level 1
 * is on. A business object that fails to parse is left untraced rather than raising an exception.
 */
public class MsgUtil
{
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * Same subsystem name as MsgDriver, so these entries sit under the driver's trace.
	 */
	public static final String SUBSYSTEM_NAME   = "MESSAGING";
	private static final String SUBSYSTEM_TYPE = "";

	public MsgUtil()
	{
	}

	public void traceSend(UntypedMsgObject msg)
	{
		// MsgDriver.myTrace is set only by MsgDriver.createSession, and every method here
		// dereferences it.
		if(MsgDriver.myTrace.isEnabled(1))
		{
			CxVector args = new CxVector(2);
			// Argument order name, magic id, body has to match the placeholders of message 9027,
			// and of 9029 for received messages.
			args.addElement(msg.getName());
			args.addElement(msg.getMagicId());
			args.addElement(msg.getMsg());

			CxContext.trace.write(SUBSYSTEM_NAME, "   ", CxContext.msgs.generateMsg(9027, 4, args).getMsg());
		} // end if enabled
	} // end method traceSend

	public void traceSend(BusObjMsgObject msg)
	{
		if(MsgDriver.myTrace.isEnabled(1))
		{
			int           dataLen   = 0;
			BusinessObject oWorkBO;

			try
			{
				// getMsg() must hold a String, otherwise the cast throws ClassCastException, which
				// is not caught here.
				StringMessage workBO = new StringMessage((String)msg.getMsg(), true);

				// Get the data length before creating the business object, which
				// can fail if the message is malformed
				dataLen = workBO.getSizeInBytes();

				oWorkBO = new BusinessObject(workBO);
			}
			catch (BusObjSpecNameNotFoundException bonfe)
			{
				// Just don't trace the message
				return;
			}
			catch (CxObjectInvalidAttrException oiae)
			{
				// Just don't trace the message
				return;
			}

			CxContext.trace.write(SUBSYSTEM_NAME, "   ",
					"Sending typed message: Name = " + oWorkBO.getName() + ", ID = " + msg.getMagicId() +
					", version = " + oWorkBO.getVersion().toString() + ", length = " + dataLen + " bytes");

			// The full dump needs level 2. Level 1 writes only the one-line summary above.
			if(MsgDriver.myTrace.isEnabled(2)) CxContext.trace.write(SUBSYSTEM_NAME, "   ", oWorkBO.dump());
		} // end if enabled
	} // end method traceSend

	public void traceListen(UntypedMsgObject msg)
	{
		if(MsgDriver.myTrace.isEnabled(1))
		{
			CxVector args = new CxVector(2);
			args.addElement(msg.getName());
			args.addElement(msg.getMagicId());
			args.addElement(msg.getMsg());

			CxContext.trace.write(SUBSYSTEM_NAME, "   ", CxContext.msgs.generateMsg(9029, 4, args).getMsg());
		} // end if enabled
	} // end method traceListen

	/**
	 * Same parsing, fallback and level rules as the typed traceSend.
	 */
	public void traceListen(BusObjMsgObject msg)
	{
		if(MsgDriver.myTrace.isEnabled(1))
		{
			int           dataLen   = 0;
			BusinessObject oWorkBO;

			try
			{
				StringMessage workBO = new StringMessage((String)msg.getMsg(), true);

				// Get the data length before creating the business object, which
				// can fail if the message is malformed
				dataLen = workBO.getSizeInBytes();

				oWorkBO = new BusinessObject(workBO);
			}
			catch (BusObjSpecNameNotFoundException bonfe)
			{
				// Just don't trace the message
				return;
			}
			catch (CxObjectInvalidAttrException oiae)
			{
				// Just don't trace the message
				return;
			}

			CxContext.trace.write(SUBSYSTEM_NAME, "   ",
					"Received typed message: Name = " + oWorkBO.getName() + ", ID = " + msg.getMagicId() +
					", version = " + oWorkBO.getVersion().toString() + ", length = " + dataLen + " bytes");

			if(MsgDriver.myTrace.isEnabled(2)) CxContext.trace.write(SUBSYSTEM_NAME, "   ", oWorkBO.dump());
		} // end if enabled
	} // end method traceListen

	public void traceRecoveredMsg(BusObjMsgObject msg)
	{
		// Unlike send and listen, the full content dump here is written at level 1.
		if(MsgDriver.myTrace.isEnabled(1))
		{

			CxVector args = new CxVector(3);
			BusinessObject oRecoveredBO;

			try
			{
				StringMessage recoveredBO = new StringMessage((String)msg.getMsg(), true);
				oRecoveredBO = new BusinessObject(recoveredBO);
			}
			catch (BusObjSpecNameNotFoundException bonfe)
			{
				// Just don't trace the message
				return;
			}
			catch (CxObjectInvalidAttrException oiae)
			{
				// Just don't trace the message
				return;
			}

			CxStringBuffer b = new CxStringBuffer();
			b.append("Recovered typed message: Name = ");
			b.append(oRecoveredBO.getName()).append(",Content = ").append(oRecoveredBO.dump());
			CxContext.trace.write(SUBSYSTEM_NAME, "   ", b.toString());
		} // end if enabled
	} // end method traceRecoveredMsg

}
