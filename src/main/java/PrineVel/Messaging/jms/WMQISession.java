/*
 * Connects a messaging driver to a JMS queue manager and carries its business-object and admin
 * traffic over named queues. Configuration setters (setLogTracer, setNames, setAdminTimeout,
 * setAckBusObjBeforeProcessing) must run before createSession, because createSession reads those
 * fields when it builds the connection, senders and receivers. createSession gets a connection
 * factory by reflection, opens a client or local-binding connection, and checks each queue by
 * opening a producer on it. It then starts the connection, and the send methods use the senders it
 * built. stopSession drops those objects and closes the connection, and onException ends the
 * process when the connection fails.
 */
package PrineVel.Messaging.jms;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.PacketSyncDrvInterface;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;

import java.lang.reflect.Method;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;

public class WMQISession implements PacketSyncDrvInterface, ExceptionListener {
  
  public static final String copyrights1 =
    "Licensed Material - Property of ExampleCo "+
    "ExampleCo(R) WebSphere(R) Business Integration Adapters, 5724-D17. "+
    "(C) Copyright ExampleCo 1997-2002 - All Rights Reserved. "+
    "US Government Users Restricted Rights - Use, duplication or"+
    "disclosure restricted by GSA ADP Schedule Contract with "+
    "ExampleCo.";
  
  public static final String copyrights =
    "Licensed Material - Property of ExampleCo "+
    "ExampleCo(R) ValreDor(R) Servers(R) Version 4.0.1, 5724-C10. "+
    "(C) Copyright ExampleCo 1997-2002 - All Rights Reserved. "+
    "US Government Users Restricted Rights - Use, duplication or "+
    "disclosure restricted by GSA ADP Schedule Contract with "+
    "ExampleCo.";
  
  /**
   * Default queue and broker names; setNames replaces every one of them, so these only apply if
   * setNames is never called.
   */
  String adminInQueueName = "AdminInQueue";
  String adminOutQueueName = "AdminOutQueue";
  String deliveryQueueName = "DeliveryQueue";
  String requestQueueName  = "RequestQueue";
  String faultQueueName    = "FaultQueue";
  String syncRequestQueueName = "SyncrhonousRequestQueue";
  String syncResponseQueueName = "SyncrhonousResponseQueue";
  String brokerName = "valredor.queue.manager";
	  /**
	   * Class whose static getQueueConnectionFactory method is looked up by reflection in
	   * createSession.
	   */
	  String factoryClassName = "PrineVel.Messaging.jms.IBMMQSeriesFactory";
	  /**
	   * Non-null only after createSession fully succeeds, and cleared by stopSession;
	   * createSession uses it to decide whether a session already exists.
	   */
	  SyncDriverCallback syncDrvCallback;
  QueueConnectionFactory queueConnectionFactory = null;
  QueueConnection queueConnection    = null;
  WMQISend         sendMsg        = null;
  WMQIReceive      receiveMsg     = null;
  WMQISend         sendAdmin      = null;
  WMQIReceive      receiveAdmin   = null; 
  WMQISend         sendSyncMsg    = null;
  ReceiveAsync     receiveEventDelivery = null;
  String myName = "";  
  String brokerType = "";
  String wireFormat = "";
  String userName = "";
  String password = "";
  String hostName = "";
  String clientChannel = "";
  Integer port  = null; 
  
  /**
   * Passed to every WMQISend built in createSession, so changing it afterwards has no effect on
   * existing senders.
   */
  long timeout = 0;
  /**
   * Number of consumer threads for the request-queue receiver; the admin receiver always gets 1.
   */
  Integer numConsumeThreads = new Integer(1);
 
  boolean asyncEventDelivery = false;
  boolean ackBusObjBeforeProcessing = true;
  LogTracer logAndTrace = null;
  
  public static boolean traceEnabled = false;
  
  /**
   * Only copied into the request-queue receiver inside createSession, so it must be set before
   * that call.
   */
  public void setAckBusObjBeforeProcessing(boolean ackBeforeProcess){
   this.ackBusObjBeforeProcessing = ackBeforeProcess;
  }
  
  /**
   * Set this first: setNames traces immediately and falls back to standard output while this is
   * null.
   */
  public void setLogTracer(LogTracer logAndTracer){
   this.logAndTrace = logAndTracer;
  }
  /**
   * Stores all connection settings for a later createSession call. A null numConsumeThrd keeps the
   * current thread count (default 1), and a null port is traced as an empty string. The trace
   * masks the password as ****.
   */
  public void setNames(String deliveryQueueName, String requestQueueName, String adminIn, 
                       String adminOut, String faultQueueName, 
                       String requestQueueName_Sync, 
                       String responseQueueName_Sync, 
                       String factoryContextClassName,
                       String brokerName, String myName, String brokerType,
  					String userName, String password, Integer numConsumeThrd, String wireFormat,
  					String hostName, String clientChannel, Integer port)
  {
	 this.deliveryQueueName = deliveryQueueName;
	 this.requestQueueName  = requestQueueName;
	 this.adminOutQueueName = adminOut;
	 this.adminInQueueName  = adminIn;
	 this.faultQueueName    = faultQueueName;
	 this.syncRequestQueueName = requestQueueName_Sync;
	 this.syncResponseQueueName = responseQueueName_Sync; 
	 this.factoryClassName = factoryContextClassName; 
	 this.brokerName = brokerName;   
	  this.myName = myName;   
	  this.brokerType = brokerType;
	  this.wireFormat = wireFormat;
	  this.userName = userName;
	  this.password = password;  
	  this.hostName = hostName;
	  this.port = port; 
	  String portString = "";
	  if (port != null)
	  	portString = port.toString();
	  this.clientChannel = clientChannel;		  
	  if (numConsumeThrd != null)
		this.numConsumeThreads = numConsumeThrd;

	  trace(logAndTrace,"Session.setNames called.  deliveryQueueName = "+deliveryQueueName+
	    	  	", requestQueueName = "+requestQueueName+
				", adminOutQueueName = "+adminOut+
				", adminInQueueName = "+adminIn+
				", faultQueueName = "+faultQueueName+
				", syncRequestQueueName = "+requestQueueName_Sync+
				", syncResponseQueueName = "+responseQueueName_Sync+
				", factoryClassName = "+factoryContextClassName+
				", brokerName = "+brokerName+
	  			", myName = "+myName+
	  			", brokerType = "+brokerType+
	  			", hostName = "+hostName+
	  			", port = "+portString+
	  			", clientChannel "+clientChannel+
	  			", userName = "+userName+
	  			", password = "+"****"+
	  			" numConsumeThreads = "+numConsumeThreads.toString());
  }
   
  public void setAdminTimeout(long timeout)
  {
  	this.timeout = timeout;  	      
  }
 
  /**
   * Builds the whole session, but only while syncDrvCallback is null. A second call after success
   * does nothing, while a failed call leaves it null so it can be retried. Any failure stops and
   * closes a partly opened connection before rethrowing as TransportException.
   */
  public void createSession(SyncDriverCallback syncDrvCallback)  throws TransportException {

    if (this.syncDrvCallback == null) {
	  
        try {
      	  	// Reflection errors here (unknown class, missing method) fall into the generic
      	  	// Exception handler below.
      	  	queueConnectionFactory =  getQueueConnectionFactory(factoryClassName, brokerName, hostName, clientChannel, port);

	  		// A non-blank host name selects a client connection, which requires a user name; a
	  		// blank or null host selects local bindings and ignores the credentials.
	  		if ((hostName != null && !hostName.trim().equals("")) )
	  		{
		  		if(!(userName != null && !userName.trim().equals("")) )
	  			{
	  				log(logAndTrace, "WMQISession.createSession caught error "+ "while trying to create session.  "+
	  						"QueueManagerLogin cannot tbe blank.");
	  				throw new TransportException(new CxExceptionObject("WMQISession,createSession", 0, 0,"QueueManagerLogin Name cannot be blank for client connection to Queue Manager, For local binding, remove the Host_Name entry from the Messaging section in the Configuration file."));
	  			}
		  		
		  		log(logAndTrace, "WMQISession.createSession Using Client connection to Queue Manager");
		    	queueConnection    = queueConnectionFactory.createQueueConnection(userName,password);
	  		}
	  		else
	  		{
	  			log(logAndTrace, "WMQISession.createSession Using MQSeries local bindings ignoring QueueManagerLogin and QueueManagerPassword");
	  			queueConnection    = queueConnectionFactory.createQueueConnection();
	  		}
		    	    
		  // Registers onException so a later connection failure terminates the process.
		  queueConnection.setExceptionListener(this);
		  // The same flag value is handed to every sender and receiver built below.
		  boolean isOldPublisherFormat = true; 
		  sendMsg     = new WMQISend(queueConnection, this.deliveryQueueName, this.syncRequestQueueName, this.syncResponseQueueName, this.myName, isOldPublisherFormat, wireFormat, brokerType, timeout);
		  sendMsg.setLogTracer(this.logAndTrace);
		  validateQueue(deliveryQueueName);
		  
		  receiveMsg  = new WMQIReceive(syncDrvCallback, queueConnection, this.requestQueueName, this.faultQueueName, brokerType, isOldPublisherFormat, wireFormat, numConsumeThreads, this.logAndTrace, this.factoryClassName, brokerName, userName, password, true);
		  receiveMsg.setAckBusObjBeforeProcessing(this.ackBusObjBeforeProcessing);
		  validateQueue(faultQueueName);		     
		  validateQueue(adminOutQueueName);		
		  sendAdmin   = new WMQISend(queueConnection, this.adminOutQueueName, this.syncRequestQueueName, this.syncResponseQueueName, this.myName, isOldPublisherFormat, wireFormat, brokerType, timeout);
		  sendAdmin.setLogTracer(this.logAndTrace);
		  // The admin receiver takes the final flag as false while the request receiver takes
		  // true, and it always uses a single consumer thread.
		  receiveAdmin = new WMQIReceive(syncDrvCallback, queueConnection, this.adminInQueueName,  this.faultQueueName, brokerType, isOldPublisherFormat, wireFormat, 1, this.logAndTrace, this.factoryClassName, brokerName, userName, password, false);	  	    
		
		   // The synchronous sender and its two queue checks are skipped when the sync request
		   // queue name is empty.
		   if(!this.syncRequestQueueName.equals("")){
		    	 
		      sendSyncMsg = new WMQISend(queueConnection, deliveryQueueName, this.syncRequestQueueName, this.syncResponseQueueName, this.myName, isOldPublisherFormat, wireFormat, brokerType, timeout);
			  sendSyncMsg.setLogTracer(this.logAndTrace);
			  
			 // validate the sync request and response Queues 
			  validateQueue(this.syncRequestQueueName);
			  validateQueue(this.syncResponseQueueName);
			  }   
		
		  // Started only after every sender, receiver and queue check is in place, so delivery
		  // cannot begin against a half-built session.
		  queueConnection.start();
		  // Set last so that any exception above leaves the guard null.
		  this.syncDrvCallback = syncDrvCallback;
		} catch (javax.jms.JMSException e) {
		  log(logAndTrace, "WMQISession.createSession caught error "+
			    "while trying to create session " + e);
		
		  // The linked exception usually carries the provider's own reason code, so it is logged
		  // separately from the JMS message.
		  Exception linkedEx = e.getLinkedException();
		  String errorCode = e.getErrorCode();
		  
		  if (linkedEx != null)
		    log(logAndTrace, "WMQISession.createSession JMS exception Error code "+
		      		errorCode+"Exception msg "+linkedEx);  	   	  
		  
		  if (queueConnection != null) {
		    try {
		      queueConnection.stop();
		      queueConnection.close();			    
		      queueConnection = null;
		    } catch (JMSException ex2) {
		      log(logAndTrace, "WMQISession.createSession caught error "+
		      		"while trying to close connection "+ ex2);
		    }
		  }
		
		  // The JMS error code is appended straight after the text with no separator, for example
		  // "failed to create session" followed by the code.
		  throw new TransportException(new CxExceptionObject("WMQISession,createSession", 0, 0, "failed to create session" + e.getErrorCode()));
		} catch (Exception e) {
		  log(logAndTrace, "WMQISession.createSession caught error "+
			    "while trying to create session "+ e);
		
		  if (queueConnection != null) {
		    try {
		      queueConnection.stop();
		      queueConnection.close();			    
		      queueConnection = null;
		    } catch (JMSException ex2) {
		      log(logAndTrace, "WMQISession.createSession caught error "+
		      		"while trying to close connection "+ ex2);
		    }
		  }			  

		  throw new TransportException(new CxExceptionObject("WMQISession,createSession", 0, 0, e.toString()));
		}
    }
  }

  public QueueConnection getConnection()
  {
 	 return queueConnection; 
  }
  
  // Calls the static getQueueConnectionFactory(String, String, String, Integer) of the named factory class
  public static QueueConnectionFactory getQueueConnectionFactory(String className, String brokerName, String hostName, String clientChannel, Integer port) throws Exception{
	  
	    // Looks up a static method taking (String, String, String, Integer) and invokes it; the
	    // target argument is ignored for a static method. A null port is passed through as null.
	    Class cls = Class.forName(className);
		 Class argsClasses[] = {String.class,String.class,String.class,Integer.class};
		 Method meth = cls.getMethod("getQueueConnectionFactory", argsClasses);
		 Object argsObj[] = {brokerName,hostName,clientChannel,port};
		 return (QueueConnectionFactory)meth.invoke(cls, argsObj);
  }
  
  /**
   * Drops the senders and receivers first, then stops and closes the connection. Any error,
   * including a NullPointerException when no session exists, becomes a TransportException.
   * syncDrvCallback is cleared only after a successful close, which re-enables createSession.
   */
  public void stopSession() throws TransportException{
    try{
	  	sendMsg = null;
		receiveMsg = null;
		sendAdmin = null;
		receiveAdmin = null;
		queueConnection.stop();
		queueConnection.close();		
	    queueConnection = null;
	    syncDrvCallback = null;
    } catch (Exception e){
  	    throw new TransportException(new CxExceptionObject("WMQISession.stopSession", 0, 0, e.toString()));
    }
  }


  
  /**
   * Sends a business object to the delivery queue without waiting for a reply. If createSession
   * has not run, sendMsg is null and the NullPointerException is wrapped by the generic handler.
   */
  public void sendAsync(BusObjMsgObject message) throws TransportException{

    try{
    	sendMsg.sendMessageAsync(message);
    } catch (JMSException e){
        log(logAndTrace, "WMQISession.sendAsync caught error "+
           "while trying to send the message to Queue "+
           sendMsg.getSendAsyncQueueName());
                 	  
  	    Exception linkedEx = e.getLinkedException();
  	    String errorCode = e.getErrorCode();
 
  	    log(logAndTrace, "WMQISession.sendAsync Unable to deliver the message to Queue : "+
          sendMsg.getSendAsyncQueueName() + " and JMS exception:" + e);
	  	    
  	    if (linkedEx != null)
  	      log(logAndTrace, "WMQISession.sendAsync JMS exception Error code "+
          errorCode+" Exception msg "+linkedEx);  	   	  
	  	
  	    throw new TransportException(new CxExceptionObject("WMQISession.sendAsync", 0, 0, e.toString()));	      
	} catch (Exception e){
	    throw new TransportException(new CxExceptionObject("WMQISession.sendAsync", 0, 0, e.toString()));
    }
  }

  
  /**
   * Admin messages go through sendAdmin to the admin-out queue rather than the delivery queue.
   */
  public void sendAsync(UntypedMsgObject message) throws TransportException{

    try{
    	sendAdmin.sendMessageAsync(message);
    } catch (JMSException e){
      
      log(logAndTrace, "WMQISession.sendAsync caught error "+
           "while trying to send the Admin message to Queue "+
           sendAdmin.getSendAsyncQueueName());
                 	  
	    Exception linkedEx = e.getLinkedException();
	    String errorCode = e.getErrorCode();
	 
	    log(logAndTrace, "WMQISession.sendAsync Unable to deliver the "+
        "admin message to Queue : "+sendAdmin.getSendAsyncQueueName() +
        " and JMS exception:" + e);
	  	    
	    if (linkedEx != null)
	      log(logAndTrace, "WMQISession.sendAsync JMS exception Error code "+
          errorCode+" Exception msg "+linkedEx);  	   	  
	  	
	    throw new TransportException(new CxExceptionObject("WMQISession.sendAsync", 0, 0, e.toString()));     

	} catch (Exception e){
	    throw new TransportException(new CxExceptionObject("Session.sendAsync", 0, 0, e.toString()));
    }
  }
  
    
  /**
   * Sends synchronously and copies the reply's text, return object and status back into the
   * caller's own message, so the caller reads the result from the object it passed. A reply whose
   * message is not a String fails the cast and is reported as TransportException.
   */
  public void send(BusObjMsgObject message) throws TransportException{

    try{
		BusObjMsgObject replyObj = sendMsg.sendMessageSync(message);
		message.setMsg((String) replyObj.getMsg());
		message.setReturnObj(replyObj.getReturnObj());
    	message.setStatus(replyObj.getStatus());
    } catch (JMSException e){
        log(logAndTrace, "WMQISession.sendSync caught error "+
           "while trying to send the message to Queue "+
            sendMsg.getSendSyncRequestQueueName());
                 	  
  	    Exception linkedEx = e.getLinkedException();
  	    String errorCode = e.getErrorCode();
 
  	    log(logAndTrace, "WMQISession.sendSync Unable to deliver "+
          "the message to Queue : "+
           sendMsg.getSendSyncRequestQueueName() + " and JMS exception:" + e);
	  	    
  	    if (linkedEx != null)
  	      log(logAndTrace, "WMQISession.sendSync JMS exception Error code "+
          errorCode+" Exception msg "+linkedEx);  	   	  
	  	
  	    throw new TransportException(new CxExceptionObject("WMQISession.sendSync", 0, 0, e.toString()));	      
	} catch (Exception e){
	    throw new TransportException(new CxExceptionObject("WMQISession.sendSync", 0, 0, e.toString()));
    }
  }

  
  public void send(UntypedMsgObject message) throws TransportException{
	 //dummy impl
  }
  
  
  /**
   * Replaces the delivery queue name; senders built earlier by createSession keep the queue they
   * were given, so this takes effect only before createSession.
   */
  public void setAsyncMode(boolean asyncEventDelivery, String deliveryQueue){
  	this.asyncEventDelivery = asyncEventDelivery;
  	this.deliveryQueueName = deliveryQueue;
  	trace(this.logAndTrace,"Session.setAsyncMode called. asyncEventDelivery = "+
    		asyncEventDelivery+", deliveryQueueName = "+
    		deliveryQueue);
  }


  public void maintainConnection(UntypedMsgObject message) throws TransportException{
	 //dummy impl
  }
  
  public void exchangePassPhrase(UntypedMsgObject message) throws TransportException{
	 //dummy impl
  }

   
  /**
   * Sink for diagnostic output; each static helper below uses it when supplied and the console
   * otherwise.
   */
  public static interface LogTracer{
  	public void trace(String msg);
  	public void log(String msg);  	  
  }
  
  
  /**
   * Trace output goes to standard output when no tracer is set.
   */
  public static void trace(LogTracer tracer, String message){  	  	  
  	if(tracer == null)
    	System.out.println(message);
  	else
  		tracer.trace(message);
  }
    

  /**
   * Log output goes to standard error when no tracer is set.
   */
  public static void log(LogTracer tracer, String message){  	  	  
  	if(tracer == null)
    	System.err.println(message);
  	else
  		tracer.log(message);
  }  

  public void log(String message){        
  	if(this.logAndTrace == null)
  		System.err.println(message);
    else
    	this.logAndTrace.log(message);    
  }
  
  /**
   * Checks that a queue can be opened for sending by creating a producer on it in a
   * non-transacted, client-acknowledge session. It needs an existing connection. On failure it
   * closes the session and throws, preferring the linked exception's message.
   */
  public void validateQueue(String validateQueueName) throws TransportException, JMSException{
  	  QueueSession qSession = queueConnection.createQueueSession(false, javax.jms.Session.CLIENT_ACKNOWLEDGE);
      Queue queue = qSession.createQueue(validateQueueName);
      MessageProducer qSend = null;
      
      // The log text names createSession because that is where this method is called.
      log(logAndTrace, "WMQISession.createSession Validating the Queue: "+validateQueueName);
      
      try{
		  qSend = qSession.createSender(queue);        
      } catch (JMSException e) {
		  log(logAndTrace, "WMQISession.createSession caught error while "+
							"validating the Queue; Queue Name: " + validateQueueName +
							"  Exception message: " + e);
	
		  Throwable linkedEx = e.getLinkedException();
		  String errorCode = e.getErrorCode();
	
		  if (linkedEx != null)
		    log(logAndTrace, "WMQISession.createSession JMS exception Error code "+
		    errorCode+"Exception message "+linkedEx);
		  
		  qSession.close();
		  qSession = null;

  		  throw new TransportException(new CxExceptionObject("WMQISession,createSession", 0, 0,
  		      linkedEx != null ? linkedEx.getMessage() : e.getMessage()));
      }
      // Errors while closing the probe producer or session are ignored; the finally block closes
      // the session again and clears both references.
      try{
        qSend.close();
      	qSession.close();
      }
      catch (Exception je) { }
      finally{
      	  qSend = null;
      	  qSession.close();
      	  qSession = null;
      } 	  
  } //end of validateQueue
  
  
  /**
   * Invoked by the JMS provider when the connection fails. After logging the error and its linked
   * cause, it terminates the whole JVM with status -1 instead of attempting to reconnect.
   */
  public void onException(JMSException e){
              	  
  	    log(logAndTrace, "WMQISession.Session caught runtime "+
		        "Exception and the message: " + e);
	  
	    Exception linkedEx = e.getLinkedException();
		String errorCode = e.getErrorCode();
	
	    if (linkedEx != null){
	    	log(logAndTrace,   	   	    
	      		 "WMQISession.Session JMS exception Error code "+errorCode+
	      		 "Exception message "+linkedEx);
		}
    	   log(logAndTrace,   	   	    
         		 "WMQISession.Session Queue manager is down and now "+
         		 "Connector will shutdown immediately. ");
	      
    	  //-- forceful exit
    	  System.exit(-1);     
  }
  
  /**
   * Returns the delivery-queue sender, which is null before createSession and after stopSession.
   */
  public WMQISend getSender(){
  	return sendMsg;
  }
}
