/*
 * Turns business objects and untyped commands into JMS text messages and sends them on queues of a
 * connection supplied by the caller. Each path serializes the object in the configured wire
 * format, using native serialization for CwBO and the formatter otherwise. When the broker type is
 * WMQI it tags the message with a JMS type, then hands it to the shared sender helper. The
 * asynchronous paths open and close their own session and sendInSession uses the caller's.
 * sendMessageSync also waits on the reply queue for a response correlated by message id and copies
 * its Status and Description into the returned object.
 */
package PrineVel.Messaging.jms;

import JalvoDor.Agent;
import JalvoDor.AppEndConfig;

import PrineVel.Exceptions.UnknownMimeTypeException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.MessageFormatter;
import PrineVel.Messaging.StandaloneMessageFormatter;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;

public class WMQISend {

	public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.0.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	QueueConnection queueConnection = null;
	String sendAsyncQueueName = null;
	String sendSyncRequestQueueName = null;
	String sendSyncResponseQueueName = null;
	private Agent agent;
	
	protected MessageFormatter msgFormatter;
	String connectorName = "";
	String brokerType = "";
	String wireFormat="";
    
	public static final int TIME_TO_LIVE_FOR_ADMIN_MESSAGES = 120000; // 2 minutes
    /**
     * Shared across all instances and advanced only through getNextId.
     */
    static int id;
	int deliveryMode = DeliveryMode.NON_PERSISTENT;
    int priority = Message.DEFAULT_PRIORITY;
    int ackMode = QueueSession.CLIENT_ACKNOWLEDGE;
    long timeToLive = 0;

    WMQISession.LogTracer logAndTrace=null;
    
	public void setLogTracer(WMQISession.LogTracer lt){
        logAndTrace=lt;
    }

    public WMQISend( QueueConnection queueConnection,String sendAsyncQueueName, String sendSyncRequestQueueName,
	String sendSyncResponseQueueName, String connectorName, boolean persistent, String wireformat, String brokerType,
	long timeToLive) throws Exception {
	    
	    
	    // A true persistent flag selects persistent delivery; otherwise messages are sent
	    // non-persistent.
	    if( persistent ) deliveryMode = DeliveryMode.PERSISTENT;
	    else {
	        deliveryMode = DeliveryMode.NON_PERSISTENT;
	        this.timeToLive=TIME_TO_LIVE_FOR_ADMIN_MESSAGES;
	    }
	    this.queueConnection   = queueConnection;
	    this.sendAsyncQueueName       = sendAsyncQueueName;
	    this.sendSyncRequestQueueName  = sendSyncRequestQueueName;
	    this.sendSyncResponseQueueName = sendSyncResponseQueueName;
	    this.connectorName = connectorName;
	    this.brokerType = brokerType;
	    this.timeToLive = timeToLive;
	    this.wireFormat = wireformat;
	    // The formatter knows only the one wire format given here.
	    String [] formats=new String[1];
		formats[0]=wireFormat;
		msgFormatter = new StandaloneMessageFormatter(formats);
	}

	/**
	 * Sends synchronously and discards the reply; the response object exists only as the return
	 * value of sendMessageSync.
	 */
	public void send(BusObjMsgObject boObj) throws Exception {
        sendMessageSync( boObj );  
	}

    public void send( UntypedMsgObject obj ) throws Exception{
	}

	/**
	 * Synchronized on the class because the counter is static. Each call adds one, and when the
	 * increment reaches Integer.MAX_VALUE the counter resets. So after MAX_VALUE - 1 the next
	 * value returned is 0, and MAX_VALUE itself is never returned.
	 */
	static synchronized int getNextId() {
	    id++;
	    if( id == Integer.MAX_VALUE ) 
			id = 0;
	    return id;
	}
	
	/**
	 * Tags the message with a sequential id stored under the connector's filter property name.
	 */
	void setIdOnAsyncMessage( TextMessage msg ) throws JMSException  {
        msg.setIntProperty( getMessageAsyncFilterName(), getNextId() ); 
	}
	
	/**
	 * Builds only the body; callers add the JMS type or reply-to afterwards.
	 */
	TextMessage createNewAsyncTextMessage(QueueSession session, String newBody) throws JMSException {
	    TextMessage msg = session.createTextMessage();
	    msg.setText( newBody );
	    return msg;
	}
	
	/**
	 * Opens its own non-transacted session and closes it in finally, so a serialization or send
	 * failure does not leave it open. An unknown wire format is logged and rethrown as
	 * JMSException.
	 */
	void sendMessageAsync(BusObjMsgObject busObj) throws JMSException {
		String objXml = "";
		QueueSession queueSession = queueConnection.createQueueSession(false, ackMode);
		try {
		String msgType =getJmsType(busObj.getBusinessObject().getName());
		try
		{
			if (wireFormat.equalsIgnoreCase("CwBO"))
			{
				objXml = busObj.serialize();
			}
			else
			{
				objXml = msgFormatter.convertBOtoString(busObj, wireFormat);
			}
		}
		catch (UnknownMimeTypeException e)
		{
			WMQISession.log(logAndTrace,"WMQISend: WireFormat unknown "+e);
			throw new JMSException("WMQISend: WireFormat unknown "+e);
		}
		TextMessage message = createNewAsyncTextMessage( queueSession, objXml );

		if( brokerType.equalsIgnoreCase("WMQI") )
		{
			message.setJMSType( msgType );
		}
		sendMessageAsync( message, queueSession, sendAsyncQueueName );   
		if(WMQISession.traceEnabled) WMQISession.trace(logAndTrace,"WMQISend.sendMessageAsync called. "+message);
		} finally {
		queueSession.close();
		}
	}

    /**
     * Closes just the sender; the session stays with the caller, which is why the other methods
     * close it themselves.
     */
    void sendMessageAsync( TextMessage message, QueueSession queueSession, String sendQueueName ) throws JMSException {
		// Create a QueueSender with session
		QueueSender queueSender = queueSession.createSender(queueSession.createQueue(sendQueueName));
		queueSender.send(message, deliveryMode, priority, timeToLive);
		queueSender.close();
	}

    void sendMessageAsync(UntypedMsgObject untypedMsgObject) throws JMSException {
		String objXml = "";
		QueueSession queueSession = queueConnection.createQueueSession(false, ackMode);
		try {
		try
		{
			objXml = msgFormatter.convertCwCommandtoString(untypedMsgObject,"XML", connectorName,brokerType);
		}
		catch (UnknownMimeTypeException e)
		{
			WMQISession.log(logAndTrace,"WMQISend: WireFormat unknown "+e);
			throw new JMSException("WMQISend: WireFormat unknown "+e);
			}
		TextMessage message = createNewAsyncTextMessage( queueSession, objXml );
		if( brokerType.equalsIgnoreCase("WMQI") ){
			message.setJMSType( "mcd://xml" );
		}
		sendMessageAsync( message, queueSession, sendAsyncQueueName );   
		if(WMQISession.traceEnabled) WMQISession.trace(logAndTrace,"WMQISend.sendMessageAsync called. "+message);
		} finally {
		queueSession.close();
		}
	}
	
	/**
	 * Uses the configured timeToLive as the reply wait, so a value of 0 blocks until a reply
	 * arrives.
	 */
	BusObjMsgObject sendMessageSync( BusObjMsgObject busObj ) throws JMSException {
		return this.sendMessageSync(busObj, timeToLive);
	}

	// Sends the request and waits for the correlated reply; a wait time of 0 blocks until a reply arrives
	BusObjMsgObject sendMessageSync( BusObjMsgObject busObj, long timeToWait ) throws JMSException {

		// The session lasts for the whole exchange, covering the send, the reply consumer and the
		// receive, and is closed in finally.
		QueueSession queueSession = queueConnection.createQueueSession(false, ackMode);
		try {
		String objXml = "";
		String msgType =getJmsType(busObj.getBusinessObject().getName());
		try
		{
			if (wireFormat.equalsIgnoreCase("CwBO"))
			{
				objXml = busObj.serialize();
			}
			else
			{
				objXml = msgFormatter.convertBOtoString(busObj, wireFormat);
			}
		}
		catch (UnknownMimeTypeException e)
		{
			WMQISession.log(logAndTrace,"WMQISend: WireFormat unknown "+e);
			throw new JMSException("WMQISend: WireFormat unknown "+e);
		}
		TextMessage message = createNewAsyncTextMessage( queueSession, objXml );
		if(brokerType.equalsIgnoreCase("WMQI"))
			message.setJMSType( msgType );
		if(WMQISession.traceEnabled) WMQISession.trace(logAndTrace,"WMQISend.sendMessageSync called. "+message);
		// The reply queue goes in JMSReplyTo so the responder knows where to answer.
		Queue replyTo = queueSession.createQueue(sendSyncResponseQueueName);
		message.setJMSReplyTo(replyTo);
		sendMessageAsync( message, queueSession, sendSyncRequestQueueName );   
		if(WMQISession.traceEnabled) WMQISession.trace(logAndTrace,"WMQISend.sendMessageSync called. "+message);
    	// The message id is read only after the send, because the provider assigns it on sending.
    	// The consumer then selects the reply whose correlation id equals it, as in
    	// JMSCorrelationID = 'ID:abc'.
    	String id = message.getJMSMessageID();
    	MessageConsumer consumer = queueSession.createReceiver(replyTo, "JMSCorrelationID = '" + id + "'" ); 
    	Message rMessage = null;
    	if ( timeToWait == 0)
	    	rMessage = consumer.receive();
    	else
	        rMessage = consumer.receive(timeToWait);
            if(rMessage != null) {
				// Sessions use client acknowledgement, so the reply must be acknowledged
				// explicitly.
				rMessage.acknowledge();
			    TextMessage responseTextMessage = (TextMessage)rMessage;
				try
				{
					if (wireFormat.equalsIgnoreCase("CwBO"))
					{
						// The reply replaces busObj, so the caller gets the response object, not
						// the request.
						busObj = new BusObjMsgObject(new StringMessage(responseTextMessage.getText()));
					}
					else
					{
						busObj=msgFormatter.convertStringToBO(responseTextMessage.getText(), wireFormat,false);
					}
				}
				catch (UnknownMimeTypeException e)
				{
					WMQISession.log(logAndTrace,"WMQISend: WireFormat unknown "+e);
					throw new JMSException("WMQISend: WireFormat unknown "+e);
							}
            	if(WMQISession.traceEnabled) WMQISession.trace(logAndTrace,"WMQISend.sendMessageSync called. [Reply] Received sync message: "+responseTextMessage);
				if(brokerType.equalsIgnoreCase("WMQI") ) {
					// Prefixing with an empty string turns a missing Status into the text "null".
					// That fails to parse and leaves status at -1, while "0" would give 0.
					String sStatus=""+responseTextMessage.getStringProperty("Status");
					String sDescription=responseTextMessage.getStringProperty("Description");

					int status = -1; //Hardcoded
					try
					{
						Integer statusCode = new Integer (sStatus);
						status = statusCode.intValue();	
					}
					catch (Exception e)
					{
						//That's fine, we will continue with the default status code
					}

					ReturnStatusDescriptor returnObject = new ReturnStatusDescriptor();
					returnObject.setStatus(status);
					returnObject.setErrorString(sDescription);

					busObj.setReturnObj(returnObject);
					WMQISession.log(logAndTrace,"WMQISend.sendMessageSync: Status : " + status + " Description : " + sDescription);
				}
	        }
        else {
            //we have not received the response in the allotted time frame
            String showException = "WMQISend.sendMessageSync called. Sync response message not received from the broker. Message id = " +id+ " Timeout after "+timeToWait+" + milliseconds";
            WMQISession.trace(logAndTrace,showException);
		
			// On timeout the original request object is returned, carrying status -1 and the
			// timeout text.
			ReturnStatusDescriptor returnObject = new ReturnStatusDescriptor();
			returnObject.setStatus(-1); //Hardcoded
			returnObject.setErrorString(showException);

			busObj.setReturnObj(returnObject);

			return busObj;
        }
        return busObj;  
		} finally {
		queueSession.close();
		}
    }
  	
    /**
     * The connector name doubles as the int property name under which setIdOnAsyncMessage stores
     * the id.
     */
    String getMessageAsyncFilterName() {
	    return connectorName;
	}

	/**
	 * Return a JMSType from a BusinessObject name. 
	 * @param businessObjectName Name of the business object.
	 * @return String of the form: mcd://mrm/<MESSAGE SET ID>/<BO NAME>?format=<WIRE FORMAT>
	 */
	
	String getJmsType(String businessObjectName) {
		String messageType = "";
		String messageSetId= AppEndConfig.getConfig().getMessageSetId(businessObjectName);
		messageType="?format="+wireFormat;
		return "mcd://mrm/"+messageSetId+"/"+businessObjectName+messageType ;
	}   
	
	public String getSendAsyncQueueName(){
		return sendAsyncQueueName;
	}

    public String getSendSyncRequestQueueName(){
		return sendSyncRequestQueueName;
	}

	/**
	 * Unlike the sendMessageAsync overloads for objects, it neither opens nor closes a session: it
	 * sends on whatever session the caller passes, and the caller must close it.
	 */
	public void sendInSession(BusObjMsgObject busObj, QueueSession queueSession) throws JMSException {
		String objXml = "";
		String msgType =getJmsType(busObj.getBusinessObject().getName());
		try
		{
			if (wireFormat.equalsIgnoreCase("CwBO"))
			{
				objXml = busObj.serialize();
			}
			else
			{
				objXml = msgFormatter.convertBOtoString(busObj, wireFormat);
			}
		}
		catch (UnknownMimeTypeException e)
		{
			WMQISession.log(logAndTrace,"WMQISend: WireFormat unknown "+e);
			throw new JMSException("WMQISend: WireFormat unknown "+e);
		}
		if(WMQISession.traceEnabled) WMQISession.trace(logAndTrace,"WMQISend.sendInSession BO message dump: "+objXml);
		TextMessage message = createNewAsyncTextMessage( queueSession, objXml );

		if( brokerType.equalsIgnoreCase("WMQI") )
		{
			message.setJMSType( msgType );
		}
		sendMessageAsync( message, queueSession, sendAsyncQueueName );   
		if(WMQISession.traceEnabled) WMQISession.trace(logAndTrace,"WMQISend.sendInSession called. "+message);
	}
}
