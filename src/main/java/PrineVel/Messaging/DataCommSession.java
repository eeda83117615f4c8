/*
 * Contract for a transport session that MsgDriver creates for either messaging type and opens with
 * createSession before use. It covers topic publishing, subscription with a ReceiverCallback,
 * sending typed and untyped messages, work-in-progress handling through WIPObject, event recovery,
 * and suspending, resuming and stopping message flow.
 */
package PrineVel.Messaging;

import PrineVel.Exceptions.MsgDrvException;
import PrineVel.WIPServices.WIPObject;

public interface DataCommSession
{
	final static String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	final static String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * MsgDriver always opens sessions through this form, passing false and 0 when its caller gave
	 * only a router name.
	 */
	public void createSession(String routerName, boolean wipPersistenceType, int runtimeMode) throws MsgDrvException ;
	public void createSession(String routerName) throws MsgDrvException ;

	public void  publish(String topic) throws MsgDrvException;

	public void  subscribe(String topic, ReceiverCallback cb) throws MsgDrvException;

	public void  send(BusObjMsgObject msg) throws MsgDrvException;
	public void  send(UntypedMsgObject msg)  throws MsgDrvException;

	public boolean supportsPeek();
	public boolean isPersistent();

	public void dequeueMsg(WIPObject wip) throws MsgDrvException;
	public WIPObject readThisWIPObject(WIPObject wip) throws MsgDrvException;

	/**
	 * MsgDriver.recoverEvents forwards straight to this on the last session it opened.
	 */
	public void recoverEvents() throws MsgDrvException;
	public Thread getListenerThread();

	public void suspendMessaging();
	public void resumeMessaging();
	public boolean getInitStatus();
	public void stopMessaging();
}
