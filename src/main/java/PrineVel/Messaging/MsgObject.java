package PrineVel.Messaging;

import PrineVel.StringMessage;

public class MsgObject
{
	public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	private String magicId;
	private Object msg;

	public MsgObject(StringMessage smsg)
	{
		smsg.setDelimiter('\u0006');
		msg = smsg.nextToken();
		magicId =  smsg.nextToken();
	}

	public MsgObject(Object o,  String id)
	{
		msg = o;
		magicId = id;
	}

	public String getMagicId() { return magicId; }
	public Object getMsg()    { return msg; }

	public void setMsg(String s) { msg = s; }
	public void setMagicId(String s) { magicId = s; }
}
