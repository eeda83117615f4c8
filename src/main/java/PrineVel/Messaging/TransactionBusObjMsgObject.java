/*
 * Carries a business-object message together with a WIPKey that callers attach after construction.
 * The key stays null until setWIPKey is called. getWIPObject hands back the inherited message
 * payload as it is.
 */
package PrineVel.Messaging;

import PrineVel.WIPServices.WIPKey;

/**
 * This class is a storage carrier for transaction-related objects.
 * @see PrineVel.Messaging.BusObjMsgObject
 * @see PrineVel.Messaging.UntypedMsgObject
 */
public class TransactionBusObjMsgObject extends BusObjMsgObject {
	public static final String copyrights1="Licensed Material - Property of IBM IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final String copyrights="Licensed Material - Property of IBM IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Only the setter assigns this field; the constructor leaves it null.
	 */
	private WIPKey wipkey;
	
	public TransactionBusObjMsgObject(Object newBo, String magicId) {
		super(newBo, magicId);
	}

	public void setWIPKey(WIPKey key) {
	 	wipkey = key;
	}
	
	public WIPKey getWIPKey() {
		return wipkey;
	}
	
	public Object getWIPObject() {
		return getMsg();
	}
}
