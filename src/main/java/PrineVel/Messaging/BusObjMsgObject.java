package PrineVel.Messaging;

import PrineVel.BusinessObject;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;

/**
 * The message object that carries a business object (its StringMessage form, or the
 * object itself) between agent and server, with a tag, a status and a return status.
 * Its "CwBO" wire form (serialize) is MsgObject's two fields, then the tag, the status and
 * the return status descriptor, delimited by \u0006; an absent field is CxNull.
 */
public class BusObjMsgObject extends MsgObject {

    private static final char DELIM = '\u0006';
    private static final String NULL_FIELD = "CxNull";

    private String tag;
    private int status;
    private ReturnStatusDescriptor returnObj;

    public BusObjMsgObject(Object boText, String magicId) {
        super(boText, magicId);
    }

    public BusObjMsgObject(String boText, String magicId, String tag) {
        super(boText, magicId);
        this.tag = tag;
    }

    /** reads the text that serialize writes */
    public BusObjMsgObject(StringMessage smsg) {
        super(smsg);
        tag = nullable(smsg.nextToken());
        String statusText = smsg.nextToken();
        status = (statusText == null) ? 0 : Integer.parseInt(statusText);
        String rsd = nullable(smsg.nextToken());
        if (rsd != null) {
            returnObj = new ReturnStatusDescriptor(new StringMessage(rsd, "\u0004"));
        }
    }

    private static String nullable(String field) {
        return (field == null || NULL_FIELD.equals(field)) ? null : field;
    }

    /** the business object carried, read from its StringMessage form when it is text */
    public BusinessObject getBusinessObject() {
        if (getMsg() instanceof BusinessObject) {
            return (BusinessObject) getMsg();
        }
        try {
            return new BusinessObject(new StringMessage((String) getMsg(), true));
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public ReturnStatusDescriptor getReturnObj() {
        return returnObj;
    }

    public void setReturnObj(ReturnStatusDescriptor returnObj) {
        this.returnObj = returnObj;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    /** true for a TransactionBusObjMsgObject */
    public boolean isTranObj() {
        return this instanceof TransactionBusObjMsgObject;
    }

    public String serialize() {
        StringMessage smsg = new StringMessage();
        smsg.setDelimiter(DELIM);
        Object msg = getMsg();
        smsg.appendField(msg instanceof BusinessObject ? ((BusinessObject) msg).toStringMessage().toString() : (String) msg);
        smsg.appendField(getMagicId());
        smsg.appendField(tag == null ? NULL_FIELD : tag);
        smsg.appendField(Integer.toString(status));
        smsg.appendField(returnObj == null ? NULL_FIELD : returnObj.toStringMessage().toString());
        return smsg.toString();
    }
}
