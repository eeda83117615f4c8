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
	public void setNames(String replyQueueManagerName_,String sWireFormat_String,String factoryClassName_,String userName_,String password_){
		replyQueueManagerName=replyQueueManagerName_ ;
		factoryClassName=factoryClassName_;
		userName=userName_;
		password=password_;
		wireFormat=sWireFormat_String;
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
	public void createSession() throws TransportException{
		try{
			queueConnectionFactory =getQueueConnectionFactory(factoryClassName,replyQueueManagerName);
			if(userName!=null &&! userName.trim().equals("")){
				queueConnection=queueConnectionFactory.createQueueConnection(userName,password);
			}
			else{
				queueConnection=queueConnectionFactory.createQueueConnection();
			}
			queueConnection.start();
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
	public void send(String sQueueName_String,Object oResponseObject_Object,String sMessageID_String,String sMessageType_String,boolean bExcptionSendTextMessage_boolean,String sTextMessageBody_String,String sExceptionCode_string) throws TransportException{
		QueueSession queueSession = null;
		try{
			String sResponseMsgText_String="";
			String sStatusText_String="";
			String sErrorString_String="";
			queueSession = queueConnection.createQueueSession(false, ackMode);
			QueueSender queueSender = queueSession.createSender(queueSession.createQueue(sQueueName_String));
			TextMessage oResponseMsg_TextMessage=queueSession.createTextMessage();
			if(oResponseObject_Object!=null){
				if (oResponseObject_Object instanceof BusObjMsgObject){
					ReturnStatusDescriptor oReturnStatusDescriptor = ((BusObjMsgObject)oResponseObject_Object).getReturnObj();
					sStatusText_String=new Integer(oReturnStatusDescriptor.getStatus()).toString();
					if(oReturnStatusDescriptor.getErrorString()!=null)
						sErrorString_String=oReturnStatusDescriptor.getErrorString();
					oResponseMsg_TextMessage.setStringProperty("Status", sStatusText_String);
					oResponseMsg_TextMessage.setStringProperty("Description", sErrorString_String);
					if(wireFormat.equalsIgnoreCase("CWBO")){
						sResponseMsgText_String=((BusObjMsgObject)oResponseObject_Object).serialize();
					}
					else{
						sResponseMsgText_String=msgFormatter.convertBOtoString((BusObjMsgObject)oResponseObject_Object,wireFormat);
					}
				}
			}
			else{
				sResponseMsgText_String=sTextMessageBody_String;
				oResponseMsg_TextMessage.setStringProperty("Status","-1");
				oResponseMsg_TextMessage.setStringProperty("Description",sExceptionCode_string);
			}
			oResponseMsg_TextMessage.setText(sResponseMsgText_String);
			oResponseMsg_TextMessage.setJMSCorrelationID(sMessageID_String);
			oResponseMsg_TextMessage.setJMSMessageID(sMessageID_String);
			if(!wireFormat.equalsIgnoreCase("CWBO"))
            {
				oResponseMsg_TextMessage.setJMSType(sMessageType_String);
			}
			
			trace(logAndTrace,"WMQIReplySession.sendMessageResponse called. sending: "+oResponseMsg_TextMessage.toString());
			queueSender.send(oResponseMsg_TextMessage,deliveryMode, priority, timeToLive);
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
	void sendMessageAsync(TextMessage message, QueueSession queueSession, String sQueueName_String) throws JMSException{
		// Create a QueueSender with session
		QueueSender queueSender = queueSession.createSender(queueSession.createQueue(sQueueName_String));
		trace(logAndTrace,"WMQIReplySession.sendMessageAsync called. "+message);
		queueSender.send(message, deliveryMode, priority, timeToLive);
		queueSender.close();
	}
	public void maintainConnection(UntypedMsgObject oUMsg_UntypedMsgObject) throws TransportException{
		//unsupported for reply connector		
	}
	public void exchangePassPhrase( UntypedMsgObject oReturnMsg) throws TransportException{
		//unsupported for reply connector
	}
	public static QueueConnectionFactory getQueueConnectionFactory(String factoryClassName,String queueManagerName) throws Exception{
	    // Calls the factory class's static getQueueConnectionFactory(String) reflectively
	    Class thisClass = Class.forName(factoryClassName);
	    Class []objectTypes = new Class[1];
	    Class stringObject = Class.forName("java.lang.String");
	    objectTypes[0] = stringObject;

	    Method factoryMethod;
	    factoryMethod =  thisClass.getMethod("getQueueConnectionFactory", objectTypes);
	    
	    Object [] parameters = new Object[1];
	    parameters[0] = queueManagerName;
		
		QueueConnectionFactory queueFactory = (QueueConnectionFactory)factoryMethod.invoke(thisClass, parameters);
		return queueFactory;
	}
	static public interface LoggTracer {
		public void trace(String s);
		public void log(String s);
	}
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

	int ackMode=QueueSession.CLIENT_ACKNOWLEDGE;
	int deliveryMode = DeliveryMode.NON_PERSISTENT;
	int priority = 4;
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
