package PrineVel.Messaging;

import PrineVel.StringMessage;

/**
 * This class is the Message Object used for untyped messages. 
 * The name of the untyped message is also contained in this object. 
 * That is what differentiates an untyped message from a non-untyped one.
 */
public class UntypedMsgObject extends MsgObject {
	public static final String copyrights1="Licensed Material - Property of IBM IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final String copyrights="Licensed Material - Property of IBM IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private String name;                    // Identifies the name of the untyped message
	/**
	 * Field separator that serialize sets on its StringMessage.
	 */
	public static final char UNTYPED_DELIM = '\6';

	/**
	* @param newMsg    A given msg of this object
	* @param magicId   A unique identifier that is passed to the message processor
	*				   whenever a reply comes in (if applicable).
	* @param name	   The name of the message
	*/
	public  UntypedMsgObject(Object newMsg, String magicId, String name) {
		super(newMsg, magicId);
		this.name = name;
	}
	/**
	* instantiate this msg object from a stringmessage
	*/
	public  UntypedMsgObject(StringMessage smsg) {
		super(smsg);
		// The name is read as the token after those taken by the MsgObject constructor. This
		// matches serialize, which writes it last.
		name = smsg.nextToken();
	}

	// returns the name of the untyped message     
	public String getName() {
		return name;
	}

	/**
	* This can be used by the owner of this object to return a serialized version of the msg object 
	* in String format.
	* @return - The entire msg passed in its serialized form
	*/
	public String serialize() {
		StringMessage smsg = new StringMessage();
		smsg.setDelimiter(UNTYPED_DELIM);

		// The payload must be a String or this cast fails. Fields go out as message, magic id,
		// name; the StringMessage constructor reads the name in that position.
		smsg.appendField((String) getMsg());
		smsg.appendField(getMagicId());
		smsg.appendField(getName());

		return smsg.toString();
	}



}
