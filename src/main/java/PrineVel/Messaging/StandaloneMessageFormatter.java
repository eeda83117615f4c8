/*
 * Converts business-object messages, connector commands and return-status descriptors to and from
 * strings. The constructor turns the handler list into a map from format name to data handler
 * class name; any unrecognized entry switches the formatter to native serialization. The two
 * business-object conversions then use that native form instead of a data handler. Otherwise each
 * conversion looks up the mime type, creates a fresh DataHandler for that one call and reports
 * failures as UnknownMimeTypeException. The command and return-status conversions ignore the map
 * and accept only the mime type "XML", compared case-insensitively.
 */
package PrineVel.Messaging;

import PrineVel.BusinessObject;
import PrineVel.PrineVelObjectBase;
import PrineVel.CxContext;
import PrineVel.CxHashMap;
import PrineVel.Exceptions.UnknownMimeTypeException;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;
import PrineVel.XMLServices.ConnectorUtilities.ConnectorCommand;
import PrineVel.XMLServices.ConnectorUtilities.CwReturnDescriptorCmd;
import PrineVel.dom.DOMException;

import com.valredor.DataHandlers.DataHandler;

/**
 * StandaloneMessageFormatter provides common methods for
 * serializing and deserializing messages.
 */

public class StandaloneMessageFormatter implements MessageFormatter
{
  public static final String copyrights1="Licensed Material - Property of IBM IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  public static final String copyrights="Licensed Material - Property of IBM IBM(R) ValreDor(R) Servers(R) Version 4.0.1, 5724-C10. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static final String CW_XML_TYPE = "CwXML",
    CW_SIZE_VALUE = "text/CwSizeValue",
    CW_DELIMITED = "text/CwDelimited",
    CW_XML_DATAHANDLER_CLASSNAME = "com.valredor.DataHandlers.text.cwxml",
    CW_SIZEVALUE_DATAHANDLER_CLASSNAME ="com.crossowrlds.datahandlers.text.sizevalue",
    CW_DELIMITED_DATAHANDLER_CLASSNAME = "com.valredor.datahandler.text.delimited";

	/**
	 * Filled only by the constructor. Keys are the canonical constants rather than the caller's
	 * spelling, so "cwxml" in the list is stored under CW_XML_TYPE.
	 */
	private CxHashMap handlers = null;
    /**
     * Once any entry is unrecognized this stays true, whatever the other entries are. For
     * {"CwXML", "Other"} the map holds CwXML, but the business-object conversions still take the
     * native path and never consult it.
     */
    private boolean nativeSerialization = false;
    
	/**
	 * A null list throws NullPointerException on its length. An empty list leaves the map empty
	 * and native mode off, so every handler-based conversion then throws UnknownMimeTypeException.
	 */
	public StandaloneMessageFormatter(String[] handlerList){
        handlers = new CxHashMap(handlerList.length);
	   for ( int i=0; i<handlerList.length; i++ ) {
           if ( handlerList[i].equalsIgnoreCase( CW_XML_TYPE ) )
               handlers.put(CW_XML_TYPE, CW_XML_DATAHANDLER_CLASSNAME);
           else if ( handlerList[i].equalsIgnoreCase( CW_SIZE_VALUE ) ) 
        	   handlers.put(CW_SIZE_VALUE, CW_SIZEVALUE_DATAHANDLER_CLASSNAME);
           else if ( handlerList[i].equalsIgnoreCase( CW_DELIMITED ) )
        	   handlers.put(CW_DELIMITED, CW_DELIMITED_DATAHANDLER_CLASSNAME);
           else
               // passed a dataformat that we can't handle so we use native formatting
               nativeSerialization = true;
	   } 	
	 }	
	
  public String convertBOtoString(BusObjMsgObject busobjmsg, String mimeType) throws UnknownMimeTypeException 
  {
	 // Native mode returns the message's own serialized form and ignores mimeType entirely.
	 if ( nativeSerialization )
         return busobjmsg.serialize();
       
     if ( !handlers.containsKey( mimeType ) )
         throw new UnknownMimeTypeException( CxContext.msgs.generateMsg("Unknown MimeType", 6) );
	
	 DataHandler dh = null;
	 
	 try {
	   // The handler is created on each call from the mapped class name, with both extra arguments
	   // null. A creation failure is reported as an unknown mime type, carrying the original
	   // message.
	   dh = DataHandler.createHandler((String)handlers.get( mimeType ), null, null);
	 }
	 catch (Exception e) {
	   throw new UnknownMimeTypeException(CxContext.msgs.generateMsg(e.getMessage(), 6));
	 }
	 
	 String bodyString = null;
	 // Check for a CwReturnStatusDescriptor -> if the Business Object has a descriptor, pass it to the DataHandler
	 ReturnStatusDescriptor descriptor = busobjmsg.getReturnObj();

	 // The two branches differ only in whether the descriptor or null is passed as the second
	 // argument to getStringFromBO.
	 if(descriptor == null ) {
		 try {
			 bodyString = dh.getStringFromBO(busobjmsg.getBusinessObject(), null);
		 }
		 catch (Exception e) {
		   throw new UnknownMimeTypeException(CxContext.msgs.generateMsg(e.getMessage(), 6));
		 }
    } else {
		 try {
			 bodyString = dh.getStringFromBO(busobjmsg.getBusinessObject(), descriptor);
		 }
		 catch (Exception e) {
		   throw new UnknownMimeTypeException(CxContext.msgs.generateMsg(e.getMessage(), 6));
		 }
     }
	 
	 dh = null;
	 
	 return bodyString;
  }
  

  /**
   * When the data handler throws, the error is logged rather than rethrown and null is returned.
   * Null is also returned when the handler yields no object. Only handler lookup and creation
   * failures throw.
   */
  public BusObjMsgObject convertStringToBO( String str, String mimeType, boolean cwStatus) throws UnknownMimeTypeException
  {
      if ( nativeSerialization )
              return new BusObjMsgObject(new StringMessage(str) );
      
      if ( !handlers.containsKey( mimeType ) )  
          throw new UnknownMimeTypeException( CxContext.msgs.generateMsg("Unknown MimeType", 6) ); 
      
      DataHandler dh = null;
      PrineVelObjectBase busObj = null;
      
      try {
        dh = DataHandler.createHandler((String)handlers.get( mimeType ), null, null);
      }
      catch (Exception e) {
    	throw new UnknownMimeTypeException(CxContext.msgs.generateMsg(e.getMessage(), 6));
      }
      
      BusObjMsgObject busobjmsg = null;
      // A descriptor is always created but filled only when cwStatus is true. Because it is
      // attached to every non-null result, callers always get a non-null return object there.
      ReturnStatusDescriptor rsd = new ReturnStatusDescriptor();	
      
      try {
     	if ( cwStatus )
    	  busObj = (BusinessObject) dh.getBO( str, rsd );
    	else
    		busObj = (BusinessObject) dh.getBO( str, null);
    	
    	if ( busObj != null)
    	{
    	  // The parsed object is re-serialized through its string message, and the result is built
    	  // with "ConsumeSync" in the second constructor argument.
    	  busobjmsg = new BusObjMsgObject(busObj.toStringMessage().toString(), "ConsumeSync");
    	  busobjmsg.setReturnObj(rsd);
    	}
      } catch (Exception e) {
	    CxContext.log.logMsg(CxContext.msgs.generateMsg(e.getMessage(), 6));
      }
      
      // Set null to free resource
      busObj = null;
      dh = null;
      
      return busobjmsg;
 }
    
  /**
   * Returns the command parsed from the content, or null after logging a DOM or other parsing
   * error. A null mimeType throws NullPointerException before any parsing.
   */
  public String convertStringtoCwCommand(String str, String mimeType) throws UnknownMimeTypeException {
		
		if ( !mimeType.equalsIgnoreCase("XML") )
            throw new UnknownMimeTypeException( CxContext.msgs.generateMsg("Unknown MimeType", 6) );
		
		try {
			ConnectorCommand _connCommand = new ConnectorCommand();
			_connCommand.setContent(str);
			return _connCommand.getCommand();
		} catch (DOMException e) {
			CxContext.log.logMsg("DOM PARSING error:" + e.getMessage());	
		}catch ( Exception e ){
			CxContext.log.logMsg("ERROR PARSING COMMAND:" + e.getMessage());			
		}
		
		return null;		
	}
	


  public String convertCwCommandtoString(UntypedMsgObject msg, String mimeType, 
                                           String controllerName, String agentName) 
                                   throws UnknownMimeTypeException
  {
      if ( !mimeType.equalsIgnoreCase("XML") )
         throw new UnknownMimeTypeException( CxContext.msgs.generateMsg("Unknown MimeType", 6) );
      
      // The message name becomes the command, the agent becomes the destination and the controller
      // becomes the source.
      ConnectorCommand _connCommand = new ConnectorCommand();
      _connCommand.setCommand(msg.getName());
      _connCommand.setDestination(agentName);
      _connCommand.setSource(controllerName);
      String cmdStr = null;
      
      try {
    	 cmdStr =  _connCommand.getContent();
      }
      catch (Exception e) {
	    throw new UnknownMimeTypeException(CxContext.msgs.generateMsg("Encountered error while formatting: " + e.getMessage(), 6));
      }

      return cmdStr;
  }
  
  public String convertCwReturnStatustoString(ReturnStatusDescriptor descriptor, String mimeType ) throws UnknownMimeTypeException {
	  if ( !mimeType.equalsIgnoreCase("XML") )
		 throw new UnknownMimeTypeException( CxContext.msgs.generateMsg("Unknown MimeType", 6) );
	  
	  CwReturnDescriptorCmd descCmd = new CwReturnDescriptorCmd();
	  descCmd.setErrorString(descriptor.getErrorString());
	  // The numeric status travels in the source field as a decimal string, so status 3 becomes
	  // "3".
	  descCmd.setSource((new Integer(descriptor.getStatus())).toString());
	  
	  String cmdStr = null;
	  
	  try {
		  cmdStr = descCmd.getContent();
	  }
	  catch (Exception e) {
		// Formatting failures here are only logged, so the method returns null instead of
		// throwing.
		CxContext.log.logMsg("Encountered error while formatting: " + e.getMessage());  
	  }
	  return cmdStr;
  }
 
}
