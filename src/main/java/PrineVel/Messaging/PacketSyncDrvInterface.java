/*
 * Contract for a driver whose session is opened with a SyncDriverCallback and closed with
 * stopSession. Between those calls it sends typed and untyped messages, and it uses untyped
 * messages both to keep the connection up and to exchange pass phrases; every operation declares
 * TransportException.
 */
package PrineVel.Messaging;

import PrineVel.Exceptions.TransportException;

public interface  PacketSyncDrvInterface
{
	final static String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	final static String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public void createSession(SyncDriverCallback syncDriverCallBack) throws TransportException ;

	public void stopSession() throws TransportException ;

	public void  send(BusObjMsgObject m) throws TransportException;
	public void  send(UntypedMsgObject m)  throws TransportException;
	/**
	 * Takes the same UntypedMsgObject as send, but gives connection upkeep and pass-phrase traffic
	 * their own entry points.
	 */
	public void maintainConnection(UntypedMsgObject m)  throws TransportException;
	public void exchangePassPhrase(UntypedMsgObject m)  throws TransportException;
}
