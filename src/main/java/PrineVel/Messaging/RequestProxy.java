package PrineVel.Messaging;

import JalvoDor.StringBucket;

import PrineVel.BusinessObject;
import PrineVel.Exceptions.TransportException;

/**
 * Offers three ways to post: a BusinessObject still to be serialized, an already serialized
 * string, or a StringBucket. Only the StringBucket overload takes a useDefaultFormatting flag and
 * returns an int. ServerTransportManager hands this out through getRequestProxy.
 */
public interface RequestProxy extends ProxySession
{
    static final String copyrights1="Licensed Material - Property of IBM IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    static final String copyrights="Licensed Material - Property of IBM IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * postBusObj posts a BusinessObject to the given destination
     * using the given mime type.
     */
    void postBusObj(BusinessObject bo, String mimeType, String destination) throws TransportException;

    /**
     * postBusObj posts an already serialized message to the given
     * destination using the given mime type.
     */
    void postBusObj( String msg, String mimeType, String destination) 
        throws TransportException;

    /**
     * postBusObj posts the contents of a StringBucket to the given
     * destination using the given mime type.
     */
    int postBusObj(StringBucket sb, String mimeType, boolean useDefaultFormatting, String destination) 
        throws TransportException;
       
}
