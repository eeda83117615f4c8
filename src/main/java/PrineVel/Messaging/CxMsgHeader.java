/*
 * Carries the name, kind, version and identifier that go with a message, and is passed to
 * MessageMapping when a transport message is turned back into a framework message.
 */
package PrineVel.Messaging;

import PrineVel.CxVersion;

public class CxMsgHeader {
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * Values for type; the field starts at 0, which matches none of these three.
	 */
	public final static int MESSAGE_UNTYPED_MESSAGE = 1;
	public final static int MESSAGE_TYPED_BUSOBJ = 2;
	public final static int MESSAGE_TYPED_TRANBUSOBJ = 3;
	public int type = 0;
	public String name = "";
	public CxVersion version = null;
	public String id = "";

	/**
	 * Stores each argument as given, so a null name or id replaces the empty-string defaults.
	 */
	public CxMsgHeader(String name, int type, CxVersion version, String id) {
		this.name = name;
		this.type = type;
		this.version = version;
		this.id = id;
	}
}
