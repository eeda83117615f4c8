/*
 * Converts in both directions using one two-field message layout. Outgoing objects are serialized
 * into the data field, beside their header type. Incoming messages are read back by checking the
 * type field first and then parsing the data field into the matching object.
 */
package PrineVel.Messaging.Tibco;

import COM.TIBCO.Rendezvous.RvMsg;

import PrineVel.CxContext;
import PrineVel.Exceptions.MsgDrvException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.CxMsgHeader;
import PrineVel.Messaging.MessageMapping;
import PrineVel.Messaging.MsgObject;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;

/**
 * Message objects to and from TIB/RV messages: the field "type" (CxMsgHeader's message types)
 * and the field "data", the object's serialize() form.
 */
public class TIBCOMapping implements MessageMapping
{
    public static final String TYPE = "type";
    public static final String DATA = "data";

    public Object mapToMsg(BusObjMsgObject m)
    {
	return rvMsg(CxMsgHeader.MESSAGE_TYPED_BUSOBJ, m.serialize());
    }

    public Object mapToMsg(UntypedMsgObject m)
    {
	return rvMsg(CxMsgHeader.MESSAGE_UNTYPED_MESSAGE, m.serialize());
    }

    private static RvMsg rvMsg(int type, String data)
    {
	RvMsg msg = new RvMsg();
	msg.add(TYPE, Integer.valueOf(type));
	msg.add(DATA, data);
	return msg;
    }

    public int getMsgType(Object m) throws MsgDrvException
    {
	Object type = ((RvMsg) m).get(TYPE);
	// A missing type field, or one not stored as an Integer, is refused with message 9007.
	if (!(type instanceof Integer))
	    throw new MsgDrvException(CxContext.msgs.generateMsg(9007, 7, "a TIB/RV message without a type"));
	return ((Integer) type).intValue();
    }

    public UntypedMsgObject mapToUntypedMsg(Object msg, CxMsgHeader msgheader)
    {
	// The object is built from the data field alone, and the header argument does not change it; a
	// data field that isn't a String fails the cast.
	return new UntypedMsgObject(new StringMessage((String) ((RvMsg) msg).get(DATA)));
    }

    public MsgObject mapToTypedMsg(Object msg, CxMsgHeader msgheader)
    {
	return new BusObjMsgObject(new StringMessage((String) ((RvMsg) msg).get(DATA)));
    }
}
