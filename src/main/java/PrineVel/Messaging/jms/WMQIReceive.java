/*
 * Receives text messages from a JMS request queue and classifies each one as a business object or
 * an admin command. The constructor opens a session and receiver on the given connection,
 * registers this object as the listener and builds a thread pool. onMessage passes each text
 * message to doWorkForOnMessage, which runs on a pool thread: it converts the message, calls
 * syncDrvCallback.receiverCallback, and answers through sendMessageResponse to the reply-to queue
 * or the fault queue. sendMessageResponse reuses a cached reply session per remote queue manager,
 * or otherwise opens a short-lived session on the shared connection. stop releases the receiver,
 * the session and the pool.
 */
package PrineVel.Messaging.jms;

import PrineVel.CxHashMap;
import PrineVel.Exceptions.UnknownMimeTypeException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.MessageFormatter;
import PrineVel.Messaging.StandaloneMessageFormatter;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;
import PrineVel.ThreadingServices.MaxQueueDepthException;
import PrineVel.ThreadingServices.ThreadCallback;
import PrineVel.ThreadingServices.ThreadPool;

import com.ibm.mq.jms.MQQueue;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * Listens on a request queue and processes incoming text messages
 * (business objects or admin commands) on a thread pool.
 */
public class WMQIReceive implements MessageListener {

    public static final String copyrights1 =
        "Licensed Material - Property of IBM " +
        "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
        "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String copyrights =
        "Licensed Material - Property of IBM " +
        "IBM(R) ValreDor(R) Servers(R) Version 4.0.1, 5724-C10. " +
        "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or " +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Upper bound on the pool size, passed to ThreadPool along with the requested threadCount.
     */
    public static final int MAX_THREADS = 32767;

    SyncDriverCallback syncDrvCallback = null;
    QueueConnection queueConnection = null;
    String requestQueueName = null;
    String faultQueueName = null;
    QueueSession queueSession = null;
    Queue requestQueue =  null;
    QueueReceiver  queueReceiver = null;
    String brokerType = "";
    String wireFormat = "";
    /**
     * Reply sessions keyed by reply-to queue manager name. sendMessageResponse fills it on first
     * use and reuses the entries for later replies to the same manager.
     */
    private CxHashMap replyToQueueSession;
    protected MessageFormatter msgFormatter;
	String brokerName = "";
	String factoryClassName = "";
	String userName = "";
	String password = "";
    /**
     * Business-object messages reach the callback only when this is true, and admin messages only
     * when it is false.
     */
    boolean requestQueueFlag = false;

    ThreadPool threadPool = null;

    //-- additional configuration
    int     priority = Message.DEFAULT_PRIORITY;
    /**
     * With client acknowledgement, nothing is acknowledged until acknowledge() is called. Under
     * JMS rules that call acknowledges every message the session has consumed so far, not just the
     * one it is called on. Reply sessions opened on the connection use the same mode.
     */
    int     ackMode  = Session.CLIENT_ACKNOWLEDGE;
    /**
     * deliveryMode, priority and timeToLive apply only to responses sent through the connection
     * path of sendMessageResponse.
     */
    int     deliveryMode = DeliveryMode.NON_PERSISTENT;
    long    timeToLive = 0;

    //--
    WMQISession.LogTracer logAndTrace = null;
    boolean ackBusObjBeforeProcessing = true;

	public void setAckBusObjBeforeProcessing(boolean ackBusObjBeforeProcessing) {
		this.ackBusObjBeforeProcessing = ackBusObjBeforeProcessing;
	}


    public WMQIReceive (
        SyncDriverCallback syncDrvCallback,
        QueueConnection queueConnection,
        String requestQueueName,
        String faultQueueName,
        String brokerType,
        boolean persistent,
        String wireFormat,
        int threadCount,
        WMQISession.LogTracer logAndTrace,
		String factoryClassName,
		String brokerName,
		String userName,
        String password,
        boolean requestQueueFlag
    ) throws JMSException
    {
        //set delivery mode:
        if (persistent) {
            // Persistent responses keep the default timeToLive of 0, meaning no expiry.
            // Non-persistent responses get the expiry taken from WMQISend.
            this.deliveryMode = DeliveryMode.PERSISTENT;
        } else {
            //set expiration, but in ms:
            this.timeToLive = WMQISend.TIME_TO_LIVE_FOR_ADMIN_MESSAGES;
        }

        if (this.syncDrvCallback == null) {

            this.syncDrvCallback = syncDrvCallback;
            this.queueConnection = queueConnection;
            this.requestQueueName = requestQueueName;
            this.brokerType = brokerType;
            this.faultQueueName = faultQueueName;
            this.logAndTrace = logAndTrace;

            // The session is not transacted, so delivery is settled only by the explicit
            // acknowledge() calls.
            this.queueSession =
                queueConnection.createQueueSession(
                    false, ackMode);

            this.requestQueue =this.queueSession.createQueue(requestQueueName);
            this.queueReceiver = queueSession.createReceiver(requestQueue);
            // Registering the listener makes the provider call onMessage on its own thread. Under
            // JMS, delivery starts only once the connection has been started.
            this.queueReceiver.setMessageListener(this);

            //--- create a solid threading pool for processing messages
            this.threadPool = new ThreadPool(
                    requestQueueName + "JmsThreadPool",
                    threadCount,
                    MAX_THREADS);
            this.wireFormat=wireFormat;
			this.factoryClassName = factoryClassName;
			this.brokerName = brokerName;
			this.userName = userName;
			this.password = password;
            this.requestQueueFlag = requestQueueFlag;
			replyToQueueSession = new CxHashMap(); 

	            // The formatter is built for the configured wire format alone, and both the
	            // business-object and admin conversions go through it.
	            String[] mimetypes = {wireFormat};

			msgFormatter = new StandaloneMessageFormatter(mimetypes); //use base wireFormat only to create CW object

            WMQISession.trace(logAndTrace,
                "WMQIReceive listener started. Listening on queue:" +
                requestQueueName +
                ", sending fault messages on queue:" + faultQueueName);
        }
    }

    /**
     * Asynchronous message delivery method.
     * Text messages are processed on the thread pool; other messages
     * are logged and acknowledged.
     **/
    public void onMessage(Message message) {
        // Exceptions are logged rather than thrown, because a JMS listener must not throw. A
        // failed hand-off to the pool therefore leaves the message unacknowledged.
        try {
            if (message instanceof TextMessage) {
                //hand the message to the thread pool:
                doWorkForOnMessage(message);
            } else {
                WMQISession.log(logAndTrace,
                    "WMQIReceive.onMessage got non-text control message. Message = " +
                    message.toString());
                // Non-text messages are not processed but are acknowledged at once, so they are
                // not delivered again.
                message.acknowledge();
            }
        } catch (Exception ex) {
            WMQISession.log(logAndTrace,
                "WMQIReceive.onMessage got error: " + ex);
        }
    }

    /**
     * Asynchronous message delivery helper method.
     * It processes TextMessages.
     **/
    void doWorkForOnMessage(final Message jmsMessage)
        throws MaxQueueDepthException
    {
        // Raises MaxQueueDepthException when the pool cannot take more work. onMessage catches and
        // logs it. All processing below runs later on a pool thread.
        threadPool.callFromOtherThread(
            new ThreadCallback () {
                public void callback() {
                    try {
						boolean is_BO = false;
						int hasReplyTo = 0;
						String jmsReplyToQueueName = null;
						String jmsReplyToQueueManager = null;
                        MQQueue jmsReplyTo = null;
						String jmsMsgId = jmsMessage.getJMSMessageID();
						BusObjMsgObject aBusObjMsg = null;
						UntypedMsgObject anAdminMsg = null;
						String description = "";
						String adminCommand = "";

                        TextMessage msg = (TextMessage) jmsMessage;
						String msgText = msg.getText();

                        if (WMQISession.traceEnabled) {
                            WMQISession.trace(logAndTrace,
                                "WMQIReceive.onMessage received message: " + msg.toString());
                        }

						String jmsType = jmsMessage.getJMSType();

						// Classification comes from the JMS type. With no type, a "WMQI" broker
						// means an admin message and any other broker means a business object. A
						// type with the recognised header prefix is a business object. Any other
						// type is rejected.
						if (jmsType == null) {
							if (brokerType.equalsIgnoreCase("WMQI")) {
								is_BO = false; //this is an admin msg
							} else {
								is_BO = true; // this is a BO
							}
						} else if (isBOHeader(jmsType)) {
							is_BO = true;
						} else {
							// A rejected message goes to the fault queue with its raw text, since
							// aBusObjMsg is still null. It is then acknowledged, so it is not
							// redelivered.
							description = "WMQIReceive.onMessage received message contains invalid RFH2 header. This message will be ignored. " +  jmsMessage.toString();
                            WMQISession.log(logAndTrace, description);
							sendMessageResponse(aBusObjMsg, "",
												faultQueueName, jmsMsgId,
												jmsType, is_BO, msgText,
												description);
                            jmsMessage.acknowledge();
                            return;
						}

                        // The reply-to destination is read as an MQ queue so that both its queue
                        // name and its base queue manager name can be taken for routing the
                        // response.
                        jmsReplyTo = (MQQueue)jmsMessage.getJMSReplyTo();
						if (jmsReplyTo != null) {
							jmsReplyToQueueName = jmsReplyTo.getQueueName();
							jmsReplyToQueueManager = jmsReplyTo.getBaseQueueManagerName();
                            hasReplyTo = 1;
                        }

						// Redelivered business objects are processed again, with only a log line.
						// Redelivered admin messages are dropped further down.
						if (is_BO) {
							//handle redelivered BO msg
							if (jmsMessage.getJMSRedelivered()) {
								//process msg
								WMQISession.log(logAndTrace,
									"WMQIReceive.onMessage reprocessing redelivered BusObj message = " +
									jmsMsgId);
							}

                            // With the "CwBO" wire format the text is wrapped as it is. Any other
                            // format goes through the formatter, and a conversion failure leaves
                            // aBusObjMsg null and sets description.
                            if (wireFormat.equalsIgnoreCase("CwBO")) {
                                aBusObjMsg = new BusObjMsgObject(new StringMessage(msg.getText()));
							} else {
    							try {
    								aBusObjMsg = msgFormatter.convertStringToBO(msg.getText(), wireFormat, false);
                                } catch (Exception e) {
    								description = "WMQIReceive.onMessage DataHandler unable to convert XML message to Business Object " + e.getMessage();
    	                            WMQISession.log(logAndTrace, description);
									WMQISession.log(logAndTrace,"WMQIReceive.onMessage received invalid XML message: " + msg.toString());
    							}
                            }
                            // The callback receives the converted object. The same object is later
                            // passed to sendMessageResponse, which builds the reply body from its
                            // return status.
                            if (aBusObjMsg != null && requestQueueFlag) {
        						try {
	        						syncDrvCallback.receiverCallback(aBusObjMsg);
                                } catch (Exception e) {
                                    description = "WMQIReceive.onMessage Unable to process the message by the connector " + e.getMessage();
                                    WMQISession.log(logAndTrace, description);
                                    WMQISession.log(logAndTrace, "WMQIReceive.onMessage Invalid message: " + msg.toString());
                                }
                            } else {
								if (brokerType.equalsIgnoreCase("WMQI")) {
									description = "WMQIReceive.onMessage received invalid XML message: " + msg.toString();
	                                WMQISession.log(logAndTrace, description);
								}
                            }

    						// With a reply-to, the response goes there, and if sending fails it
    						// goes to the fault queue instead. Without a reply-to, a response is
    						// sent only when an error description was recorded.
    						if (hasReplyTo != 0) {
                                try {
    								sendMessageResponse(aBusObjMsg, jmsReplyToQueueManager,
    											jmsReplyToQueueName, jmsMsgId,
    											jmsType, is_BO, msgText,
    											description);
                                } catch (Exception e) {
                                    WMQISession.log(logAndTrace,
                                       "WMQIReceive got error: Invalid replyTo queue and sending response message to fault queue ");
                                    sendMessageResponse(aBusObjMsg, "",
                                                        faultQueueName, jmsMsgId,
                                                        jmsType, is_BO, msgText,
                                                        description);
                                }
							} else if(description != "") {
                                WMQISession.log(logAndTrace,
                                   "WMQIReceive got error: sending message to fault queue ");
                                sendMessageResponse(aBusObjMsg, "",
                                                    faultQueueName, jmsMsgId,
                                                    jmsType, is_BO, msgText,
                                                    description);
							}
						} else {
							//This is an admin command coming from adapter framework
							//handle redelivered Admin msg
							if (jmsMessage.getJMSRedelivered()) {
								//discard msg
								WMQISession.log(logAndTrace,
									"WMQIReceive.onMessage discarding redelivered admin message = " +
									jmsMsgId);
								// Returns before the final acknowledge(), so a redelivered admin
								// message is dropped without being acknowledged here.
								return;
							}

							// The "CwBO" format wraps any admin text directly. Other formats
							// recognise only the "shutdown" command, compared without regard to
							// case, which becomes a "Terminate" message. Any other command is
							// logged and leaves anAdminMsg null.
							if (wireFormat.equalsIgnoreCase("CwBO")) {
								anAdminMsg  = new UntypedMsgObject(new StringMessage(msg.getText()));
							} else {
								try {
									adminCommand = msgFormatter.convertStringtoCwCommand(msgText, "XML");
                                } catch (Exception e) {
                                    description = "WMQIReceive.onMessage DataHandler unable to convert XML message to admin message " + e.getMessage();
                                    WMQISession.log(logAndTrace, description);
									WMQISession.log(logAndTrace,  "WMQIReceive.onMessage received invalid XML message: " + msg.toString());
								}
								if (adminCommand != null &&  adminCommand.equalsIgnoreCase("shutdown")) {
                                    WMQISession.log(logAndTrace, "Received Shutdown command from the broker and Connector will be shutdown.");
									anAdminMsg = new UntypedMsgObject(adminCommand,"cookie","Terminate");
                                } else {
                                    WMQISession.log(logAndTrace, "Unknown Admin command Received from the broker and command is " + adminCommand);
                                }
							}
    						// The admin message is acknowledged before the callback runs, so a
    						// shutdown is not redelivered even if the callback does not return
    						// normally.
    						if (anAdminMsg != null &&  !requestQueueFlag) {
                                //acknowledge message
                                jmsMessage.acknowledge();
    							syncDrvCallback.receiverCallback(anAdminMsg);
                            } else {
                                description = "WMQIReceive.onMessage received invalid XML message: " + msg.toString();
                                WMQISession.log(logAndTrace, description);
                            }

							if (hasReplyTo != 0)
							{
								sendMessageResponse(anAdminMsg, jmsReplyToQueueManager,
											jmsReplyToQueueName, jmsMsgId,
											jmsType, is_BO, msgText, description);
							}
                            else if(description != "") {
                                WMQISession.log(logAndTrace,
                                   "WMQIReceive got error: sending message to fault queue ");
                                // aBusObjMsg is always null on the admin path, so this fault
                                // response carries the raw message text with status -1.
                                sendMessageResponse(aBusObjMsg, "",faultQueueName, jmsMsgId,
                                                    jmsType, is_BO, msgText, description);
                            }
						}
                        //acknowledge message
                        jmsMessage.acknowledge();

                    } catch (Exception e) {
                        WMQISession.log(logAndTrace,
                            "WMQIReceive.doWorkForOnMessage got error: " + e);
                        WMQISession.log(logAndTrace,
                            "WMQIReceive.doWorkForOnMessage unable to process message " +
                            jmsMessage);
                    }
                }
            });
    }

	void sendMessageResponse(
		Object aMsgObj,
		String replyToQMgr,
		String replyToQueue,
		String jmsMsgId,
		String jmsType,
		boolean is_BO,
		String rawMsg,
		String details) throws JMSException
	{
        // The remote path below passes this empty string to the reply session, while the
        // connection path replaces it with the serialized body or the raw text.
        String msg = "";
		WMQIReplySession replySession = null;

		// A manager equal to brokerName, or any manager under a "WMQI" broker, is blanked so that
		// the reply goes out on this receiver's own connection.
		if (replyToQMgr.equalsIgnoreCase(brokerName) || brokerType.equalsIgnoreCase("WMQI")) {
			replyToQMgr = "";
		}

		// Remote replies need both a manager and a queue name. For example, manager "QM2" with
		// queue "R" looks up "QM2" in the cache, and on a miss it creates a session, opens it and
		// stores it before sending.
		if (replyToQMgr != "" && replyToQueue != "") {
			replySession = (WMQIReplySession) replyToQueueSession.get(replyToQMgr);
			if (replySession == null) {
				try {
					replySession = new WMQIReplySession();
					replySession.setNames(
						replyToQMgr, wireFormat, factoryClassName,
						userName, password);
					replySession.createSession();
					replyToQueueSession.put(replyToQMgr, replySession);
				} catch (Exception e) {
    				// Creation errors are only logged, and the send below is still attempted.
    				WMQISession.log(logAndTrace,
				        "WMQIReceive reply to queue got error: " + e);
				}
			}

            try {
    			replySession.send(replyToQueue, aMsgObj, jmsMsgId,
						jmsType, is_BO, msg, details);
            } catch (Exception e) {
                WMQISession.log(logAndTrace,
                    "WMQIReceive reply to queue got error: " + e);
            }
		} else {
            QueueSender replySender;
            TextMessage reply;

            // A fresh session is opened for each response and closed after the send. Because
            // ackMode is client acknowledgement, this session shares no acknowledgement state with
            // the receiving session.
            QueueSession queueSess =
                this.queueConnection.createQueueSession(
                    false, ackMode);

            // An empty queue name falls back to the fault queue, so a response always has a
            // destination.
            if (replyToQueue == "") {
            	WMQISession.log(logAndTrace,
	            	"WMQIReceive got error: Invalid replyTo queue and sending response message to fault queue ");
				replyToQueue = faultQueueName;
            }
			Queue replyToQ = queueSess.createQueue(replyToQueue);

			replySender = queueSess.createSender(replyToQ);
			reply = queueSess.createTextMessage();

			if (aMsgObj != null)
			{
				// A business-object reply carries its return status and error string as properties
				// under a "WMQI" broker, and its body is the serialized object. An untyped reply
				// uses its message text. With no object, the body is the raw request text with
				// status "-1" and the error details.
				if (aMsgObj instanceof BusObjMsgObject) {
					ReturnStatusDescriptor rsobj = ((BusObjMsgObject)aMsgObj).getReturnObj();
					String status = new Integer(rsobj.getStatus()).toString();
					String desc = rsobj.getErrorString();
					if (brokerType.equalsIgnoreCase("WMQI"))
					{
						reply.setStringProperty("Status", status);
						reply.setStringProperty("Description", desc);
					}
					try {
                        if (wireFormat.equalsIgnoreCase("CwBO")) {
                            msg = ((BusObjMsgObject) aMsgObj).serialize();
						} else {
                            msg = msgFormatter.convertBOtoString((BusObjMsgObject)aMsgObj, wireFormat);
						}
                    } catch (UnknownMimeTypeException e1) {
    					WMQISession.log(logAndTrace,
	       				"WMQIReceive : WireFormat unknown " + e1);
					}
				} else {
					msg = (((UntypedMsgObject)aMsgObj).getMsg()).toString();
				}
			} else {
				msg = rawMsg;
	            if (brokerType.equalsIgnoreCase("WMQI")) {
					reply.setStringProperty("Status", "-1");
					reply.setStringProperty("Description", details);
				}
			}

			reply.setText(msg);
			// Both IDs are set to the request's message ID so the requester can match the
			// response. Under JMS the provider assigns JMSMessageID itself on send, so the
			// correlation ID is what carries the match.
			reply.setJMSMessageID(jmsMsgId);
			reply.setJMSCorrelationID(jmsMsgId);
			if (brokerType.equalsIgnoreCase("WMQI")) {
				reply.setJMSType(jmsType);
			}
			if (WMQISession.traceEnabled) {
				WMQISession.trace(logAndTrace,
				"WMQIReceive.sendMessage Sending response message to " +
				replyToQueue + " Queue and the message is :" +
				reply.toString());
			}
			// The explicit delivery mode, priority and time-to-live override the sender's defaults
			// for this one message.
			replySender.send(reply, this.deliveryMode,
	                            this.priority, this.timeToLive);
			// The sender and session exist only for this response. An exception raised before this
			// point skips both close calls.
			replySender.close();
			queueSess.close();
		}
    }

    /**
     * Closes the receiver and session and terminates the thread pool.
     */
    public void stop()
        throws Exception
    {
        //--- close the receiver
        try {
            // Each release step has its own try block, so a failure in one step still lets the
            // later steps run. The fields are nulled in finally blocks whatever the outcome.
            queueReceiver.close();
        } catch (Exception e) { // intentionally empty
        } finally {
            queueReceiver = null;
        }
        //--- close the session
        try {
            queueSession.close();
        } catch (Exception e) { // intentionally empty
        } finally {
            queueSession = null;
        }
        //--- stop and destroy thread pool
        try {
            // The pool is stopped with true before it is destroyed, and the field is then nulled.
            threadPool.stop(true);
            threadPool.destroy();
        } catch (Exception e) { // intentionally empty
        } finally {
            threadPool = null;
        }
    }

	/**
	 * Case-sensitive prefix test. The caller checks jmsType for null first, because startsWith
	 * would throw on null.
	 */
	boolean isBOHeader(String jmsType) {
		if (jmsType.startsWith("mcd://mrm"))
		{
			return true;
		}
		else
		{
			return false;
		}
    }

}
