/*
 * Sends reply messages back over JMS queues. The setters store connection names, credentials and
 * mode. createSession resolves a connection factory by reflection, then opens and starts one
 * shared queue connection. send builds each text reply on a short-lived session. The shared
 * connection and the message formatter exist only after createSession succeeds, so send depends on
 * it having run; stopSession closes the connection and clears it. Trace and log text goes through
 * an optional LoggTracer, and falls back to standard output and error when none is set.
 */
package PrineVel.Messaging.jms;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.MessageFormatter;
import PrineVel.Messaging.StandaloneMessageFormatter;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.ReturnStatusDescriptor;

import java.lang.reflect.Method;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;

public class WMQIReplySession {

	public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	public static final String copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.0.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public WMQIReplySession(){
	}
	public void setLoggerTracer(LoggTracer logAndTrace){
		this.logAndTrace=logAndTrace;
	}
	/**
	 * Stores names and credentials only; no connection is opened until createSession. The trace
	 * shows replyQueueName as last set by setAsyncMode, or its default if setAsyncMode has not
	 * been called yet, and masks the password.
	 */
	public void setNames(String replyQueueManagerName_,String wireFormat_,String factoryClassName_,String userName_,String password_){
		replyQueueManagerName=replyQueueManagerName_ ;
		factoryClassName=factoryClassName_;
		userName=userName_;
		password=password_;
		wireFormat=wireFormat_;
		trace(logAndTrace,"WMQIReplySession  called.  replyQueueManagerName = "+replyQueueManagerName_+" replyQueueName = "+replyQueueName+", factoryClassName = "+factoryClassName+", myName = "+myName+", theirName = "+theirName+", userName = "+userName+", password = "+"****");
	}
	public void setAdminTimeout(long timeout_){
		timeout=timeout_;
	}
	public void setAsyncMode(boolean asyncEventDelivery_,String replyQueueName_){

		asyncEventDelivery=asyncEventDelivery_;
		replyQueueName=replyQueueName_;
		trace(logAndTrace,"WMQIReplySession.setAsyncMode called. asyncEventDelivery = "+asyncEventDelivery+", replyQueueName = "+replyQueueName);
	}
	/**
	 * Builds the connection and formatter that send uses. Any failure, including a reflective
	 * lookup error, is logged; a partly opened connection is stopped, closed and cleared; and the
	 * cause is rethrown as TransportException.
	 */
	public void createSession() throws TransportException{
		try{
			queueConnectionFactory =getQueueConnectionFactory(factoryClassName,replyQueueManagerName);
			// A null, empty or whitespace-only user name opens the connection without credentials;
			// otherwise userName and password are passed together.
			if(userName!=null &&! userName.trim().equals("")){
				queueConnection=queueConnectionFactory.createQueueConnection(userName,password);
			}
			else{
				queueConnection=queueConnectionFactory.createQueueConnection();
			}
			queueConnection.start();
			// The formatter is built for the single configured wire format, which send later
			// passes back to it.
			String [] formats=new String[1];
			formats[0]=wireFormat;
			msgFormatter = new StandaloneMessageFormatter(formats);
		}catch(Exception e){
			log(logAndTrace,"WMQIReplySession.createSession caught error while trying to create session "+e);
			if ( queueConnection != null ) {
				try {
					queueConnection.stop();
					queueConnection.close();
					queueConnection=null;
				} catch ( JMSException jmse ) {
					log(logAndTrace,"WMQIReplySession.createSession caught error while trying to close connection "+jmse);
				}
			}
			throw new TransportException ( new CxExceptionObject("WMQIReplySession,createSession",0,0,e.toString()));
		}
	}
	/**
	 * Clears the connection so a later createSession starts over; if no connection was opened, the
	 * failure on the null field is rethrown as TransportException.
	 */
	public void stopSession() throws TransportException{
		try{
			sendBusObj=null;
			queueConnection.stop();
			queueConnection.close();
			queueConnection=null;
		}
		catch(Exception e){
			throw new TransportException (  new CxExceptionObject("WMQIReplySession.stopSession",0,0,e.toString()));
		}
	}
	/**
	 * Opens a non-transacted session on the shared connection for each call and closes it
	 * afterwards, also on failure. With a BusObjMsgObject, the body is the serialized object and
	 * Status and Description come from its return status. With a null responseObject, the body is
	 * textMessageBody and Status is "-1". A non-null object of any other type leaves the body
	 * empty and sets no properties.
	 */
	public void send(String queueName,Object responseObject,String messageId,String messageType,boolean isBO,String textMessageBody,String description) throws TransportException{
		QueueSession queueSession = null;
		try{
			String responseText="";
			String statusText="";
			String errorString="";
			queueSession = queueConnection.createQueueSession(false, ackMode);
			QueueSender queueSender = queueSession.createSender(queueSession.createQueue(queueName));
			TextMessage responseMessage=queueSession.createTextMessage();
			if(responseObject!=null){
				if (responseObject instanceof BusObjMsgObject){
					ReturnStatusDescriptor returnStatus = ((BusObjMsgObject)responseObject).getReturnObj();
					// Status travels as a string property, so a status of 0 becomes "0"; a null
					// error string is sent as an empty Description.
					statusText=new Integer(returnStatus.getStatus()).toString();
					if(returnStatus.getErrorString()!=null)
						errorString=returnStatus.getErrorString();
					responseMessage.setStringProperty("Status", statusText);
					responseMessage.setStringProperty("Description", errorString);
					// The CWBO format uses the object's own serialization; any other format is
					// converted by the formatter.
					if(wireFormat.equalsIgnoreCase("CWBO")){
						responseText=((BusObjMsgObject)responseObject).serialize();
					}
					else{
						responseText=msgFormatter.convertBOtoString((BusObjMsgObject)responseObject,wireFormat);
					}
				}
			}
			else{
				responseText=textMessageBody;
				responseMessage.setStringProperty("Status","-1");
				responseMessage.setStringProperty("Description",description);
			}
			responseMessage.setText(responseText);
			// The correlation ID is set to the request's message id, so a requester that filters
			// its reply queue on JMSCorrelationID, as WMQISend.sendMessageSync does, receives this
			// reply.
			responseMessage.setJMSCorrelationID(messageId);
			responseMessage.setJMSMessageID(messageId);
			// Only non-CWBO replies carry a JMS type.
			if(!wireFormat.equalsIgnoreCase("CWBO"))
            {
				responseMessage.setJMSType(messageType);
			}
			
			trace(logAndTrace,"WMQIReplySession.sendMessageResponse called. sending: "+responseMessage.toString());
			queueSender.send(responseMessage,deliveryMode, priority, timeToLive);
			queueSender.close();
			queueSession.close();
		}
		catch(Exception e){
			try {
				if (queueSession != null) queueSession.close();
			} catch ( JMSException jmse ) {
			}
			throw new TransportException ( new CxExceptionObject("WMQIReplySession.send",0,0,e.toString()));
		}
	}
	/**
	 * Sends on the caller's session and closes only the sender, so the caller keeps ownership of
	 * the session.
	 */
	void sendMessageAsync(TextMessage message, QueueSession queueSession, String queueName) throws JMSException{
		// Create a QueueSender with session
		QueueSender queueSender = queueSession.createSender(queueSession.createQueue(queueName));
		trace(logAndTrace,"WMQIReplySession.sendMessageAsync called. "+message);
		queueSender.send(message, deliveryMode, priority, timeToLive);
		queueSender.close();
	}
	public void maintainConnection(UntypedMsgObject message) throws TransportException{
		//unsupported for reply connector		
	}
	public void exchangePassPhrase( UntypedMsgObject message) throws TransportException{
		//unsupported for reply connector
	}
	/**
	 * Loads the named class and calls its public getQueueConnectionFactory(String) with the queue
	 * manager name. For a static method the receiver argument is ignored; all reflection and cast
	 * errors propagate to the caller.
	 */
	public static QueueConnectionFactory getQueueConnectionFactory(String factoryClassName,String queueManagerName) throws Exception{
	    // Calls the factory class's static getQueueConnectionFactory(String) reflectively
	    Class factoryClass = Class.forName(factoryClassName);
	    Class []objectTypes = new Class[1];
	    objectTypes[0] = String.class;

	    Method factoryMethod;
	    factoryMethod =  factoryClass.getMethod("getQueueConnectionFactory", objectTypes);
	    
	    Object [] parameters = new Object[1];
	    parameters[0] = queueManagerName;
		
		return (QueueConnectionFactory)factoryMethod.invoke(factoryClass, parameters);
	}
	static public interface LoggTracer {
		public void trace(String s);
		public void log(String s);
	}
	/**
	 * A null tracer sends trace text to standard output, and log below sends its text to standard
	 * error.
	 */
	public static void trace (LoggTracer lt, String s)
	{
		if (lt == null) System.out.println(s);
		else lt.trace(s);
	}
	public static void log (LoggTracer lt, String s)
	{
		if (lt == null) System.err.println(s);
		else lt.log(s);
	}


	String replyQueueName="Connector/WMQI";
	String replyQueueManagerName="Connector/WMQI";
	String brokerName="valredor.queue.manager";
	String factoryClassName ="PrineVel.Messaging.jms.IBMMQSeriesFactory";
	SyncDriverCallback syncDrvCallback = null;
	QueueConnectionFactory queueConnectionFactory = null;
	QueueConnection queueConnection = null;
	String wireFormat="";

	/**
	 * Sessions opened by send are non-transacted and use client acknowledgement.
	 */
	int ackMode=QueueSession.CLIENT_ACKNOWLEDGE;
	int deliveryMode = DeliveryMode.NON_PERSISTENT;
	int priority = Message.DEFAULT_PRIORITY;
    /**
     * Under the JMS rules, a time-to-live of 0 means sent replies never expire.
     */
    long timeToLive = 0;
    protected MessageFormatter msgFormatter;
    
    Send sendBusObj = null;
    Receive receiveBusObj = null;
	Send sendAdmin = null;
	Receive receiveAdmin = null;
	ReceiveAsync receiveEventDelivery = null;

	String myName = "Controller";
	String theirName = "Agent";

	String userName = "";
	String password = "";
	long timeout = 0;
	boolean asyncEventDelivery = false;
	boolean ackBusObjBeforeProcessing = true;

	LoggTracer logAndTrace=null;

}
