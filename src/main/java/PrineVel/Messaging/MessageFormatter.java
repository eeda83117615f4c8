/*
 * Converts between framework messages and strings in a format chosen by a MIME type string:
 * business-object messages both ways, plus commands and return status. Each method declares
 * UnknownMimeTypeException for a MIME type the implementation does not handle.
 */
package PrineVel.Messaging;

import PrineVel.Exceptions.UnknownMimeTypeException;
import PrineVel.ReturnStatusDescriptor;

public interface MessageFormatter {

    final static String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	final static String copyrights = "Licensed Material - Property of Example Vendor Example Vendor(R) ValreDor(R) Servers(R) Version 4.0.1, 5724-C10. (C) Copyright Example Vendor 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    public String convertBOtoString(BusObjMsgObject busObjMsg, String mimeType)
        throws UnknownMimeTypeException;

     public BusObjMsgObject convertStringToBO(String busObj, String mimeType, boolean cwStatus)
         throws UnknownMimeTypeException;

     /**
      * Both input and output are strings, so a command text is reshaped for the MIME format
      * without building a message object.
      */
     public String convertStringtoCwCommand(String command, String mimeType ) throws UnknownMimeTypeException;

     /**
      * Unlike the other conversions, this one also takes controller and agent names alongside the
      * untyped command message.
      */
     public String convertCwCommandtoString(UntypedMsgObject cwCommand, String mimeType, String controllerName, String agentName) throws UnknownMimeTypeException;

     public String convertCwReturnStatustoString(ReturnStatusDescriptor returnStatus, String mimeType ) throws UnknownMimeTypeException;

}
