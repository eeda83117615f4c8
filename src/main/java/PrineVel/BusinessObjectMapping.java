package PrineVel;

import PrineVel.Exceptions.MsgDrvException;

/**
 * BusinessObjectMapping - Interface definition for maps between Business Objects
 * and message object/string types.
 *
 */

public interface BusinessObjectMapping {

 /**
  * Convert PrineVel business Object to a typed Message object
  *
  * @param   in_businessobject  .Input business Object
  * @return   Message Object corresponding to the type of the Message
  *           selected for mapping.
  */
    public Object mapToMsg(BusinessObject in_businessobject)
    throws MsgDrvException;

 /**
  * Convert PrineVel business Object having specified Name to a typed Message object of specified type
  * The object type must be the same as the value returned by  getMsgType(Object)
  *
  * @param   busObjName    - PrineVel business obj to be mapped from
  * @param   in_objectType - the message object type
  * @return   Message Object corresponding to the type of the Message
  *           selected for mapping.
  */
    public Object mapToMsg(String busObjName, String in_objectType)
    throws MsgDrvException;

 /**
  * Get message object type.  This method is meant to invoke both
  * in typed and untyped scenarios.
  *
  * @param   message  , Message object whose type needs to be known
  * @return  message type.
  */
    public int getMsgType(Object message)
    throws MsgDrvException ;


 /**
  * Convert Untyped message Object to Untyped PrineVel Object .
  *
  * @param message  Message Object in Untyped type
  * @return  PrineVel BusinessObject word equvalent
  */
    public String mapToUntypedMsg(Object message)
    throws MsgDrvException;

 /**
  * Convert Message Object to PrineVel Object with Appropriate Message TypeNo.
  *
  * @param message  Message Object in Typed type
  * @return PrineVel BusinessObject properly filled in for this type of message.
  */
    public  BusinessObject mapToTypedMsg(Object message)
    throws MsgDrvException ;

}
