/*
 * Translates between the framework's message objects and the objects a particular transport
 * carries. Outbound, mapToMsg accepts typed or untyped messages and returns a transport object;
 * inbound, getMsgType classifies a transport object and the two mapTo methods rebuild framework
 * messages with the help of a CxMsgHeader.
 */
package PrineVel.Messaging;

import PrineVel.Exceptions.MsgDrvException;

public interface MessageMapping
{
	final static String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	final static String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/** Convert Connector message into sync mechanism message
	 */
	public Object mapToMsg(BusObjMsgObject m) throws MsgDrvException;
	public Object mapToMsg(UntypedMsgObject m) throws MsgDrvException;

	public int getMsgType(Object m)	throws MsgDrvException;

	/** Convert message specific to sync driver into message known to adapter framework
	 */
	public UntypedMsgObject mapToUntypedMsg(Object msg, CxMsgHeader msgheader) throws MsgDrvException;
	/**
	 * Declared to return the base MsgObject type rather than BusObjMsgObject.
	 */
	public MsgObject mapToTypedMsg(Object msg, CxMsgHeader msgheader) throws MsgDrvException;
}
