/*
 * Moves events from a JMS event queue to a destination, using one transacted session per poll.
 * doTransaction opens the session and reads up to pollQuantity messages without waiting. Each text
 * message is turned into a business object by the configured DataHandler and sent through the
 * WMQISend sender, with a commit after each message. A message that is not text, or that fails
 * conversion, is stamped with Status and Description properties and committed to the fault queue
 * instead. Any other failure rolls back the session and surfaces as TransportException;
 * setDataHandler must run before doTransaction, since it alone sets dh.
 */
package PrineVel.Messaging.jms;

import PrineVel.BusinessObject;
import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.ReturnStatusDescriptor;

import com.valredor.DataHandlers.DataHandler;
import com.valredor.DataHandlers.Exceptions.MalformedDataException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;

public class CMEHandler
{
    /**
  * string representing the Copyright owner
  */

    public static final String copyrights1 =
	"Licensed Material - Property of IBM "+
	"IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. "+
	"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or"+
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String copyrights =
	"Licensed Material - Property of IBM "+
	"IBM(R) ValreDor(R) Servers(R) Version 4.0.1, 5724-C10. "+
	"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or "+
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private WMQISession helper;
    private QueueConnection connection;
    private QueueSession session;
    private JMSEventStore eventStore;
    private JMSFaultMsgStore faultMsgStore;
    private JMSDestinationStore destinStore;
    /**
     * Upper bound on messages read per doTransaction call; the constructor overwrites the default
     * of 1.
     */
    private int pollQuantity=1;
    private DataHandler dh;

    public CMEHandler(String eventQ, int pollQuantity, String faultQ, WMQISession helper)
                throws TransportException{
	this.helper = helper;
	// The connection is taken before setParticipants runs, so that a failure there can stop and
	// close it.
	this.connection = helper.getConnection();
        this.pollQuantity = pollQuantity;
	setParticipants(eventQ, faultQ, helper.getSender());
    }


    public void setDataHandler(String dhClassName, String mimeType,
			   String MOName) {
	try {
	    synchronized (this) {
		// A non-blank MOName goes to a static setter on DataHandler, so its effect is not limited
		// to this handler.
		if (MOName!=null && MOName.trim().length()!=0)
		DataHandler.setConfigMOName(MOName);

		// A null or blank MIME type selects the handler by class name. Otherwise the MIME type
		// alone picks the handler and dhClassName is ignored.
		if (mimeType==null || mimeType.trim().length()==0) {
		    dh = DataHandler.createHandler(dhClassName, null, null);
		} else { // DataHandler created by the MIME type specified by user
		    dh = DataHandler.createHandler(null, mimeType, null);
		}
	    } // sync
	} catch (Exception e) {
	    e.printStackTrace();
	    helper.log(e.toString());
	    // Any failure here is logged and then ends the JVM with status -1.
	    System.exit(-1);
	}
    }


    public void setParticipants(String eventQ, String faultQ,
                WMQISend transporter) throws TransportException {
	try {
	   // The event queue is validated through helper before any store is built.
	   helper.validateQueue(eventQ);
	   this.eventStore = new JMSEventStore(eventQ);
	   this.faultMsgStore = new JMSFaultMsgStore(faultQ);
	   this.destinStore = new JMSDestinationStore(transporter);
	} catch (Exception e) {
	    e.printStackTrace();
	    if (connection!=null) {
		try {
		    connection.stop();
		    connection.close();
		    connection = null;
		} catch (JMSException ex) {
		    ex.printStackTrace();
		    helper.log(ex.toString());
		}
	    }
	    // The connection is closed and set to null before rethrowing, so a later doTransaction on
	    // this handler cannot open a session.
	    throw new TransportException(new CxExceptionObject("CMEHandler",0,0,e.toString()));
	}

    }


    public void doTransaction() throws TransportException {
         Message msg = null;

	try {
	    transactionBegin();
	    for (int i=0; i<pollQuantity; i++) { // retreive one by one
		// receiveNoWait gives null once the queue is empty, which ends the loop early. For
		// example, with pollQuantity 3 and two queued events, the loop commits twice, breaks on
		// the third read, and transactionEnd then commits nothing new and closes.
		msg = (Message)eventStore.retreive();

                if (msg==null) {
                    break;
                }
                BusObjMsgObject boMsgObj = null;
		         try {
                    if (!(msg instanceof TextMessage)) {
                        throw new MalformedDataException("The msg is NOT a TextMessage!");
                    }
            
                    boMsgObj = convertStringToBO((TextMessage)msg); // convert the string to BO;
	    	     } catch (Exception ex1) {
		           ex1.printStackTrace();
        	       helper.log(ex1.toString());
                   // Clearing the properties leaves only Status -1 and the exception text on the
                   // fault message. The commit takes the event off the event queue and releases
                   // the fault message in one step.
                   msg.clearProperties();
                   msg.setStringProperty("Status", "-1");
                   msg.setStringProperty("Description", ex1.toString());
				   faultMsgStore.send(msg);
                   session.commit();
  				   continue;
		        }
				// The destination send and the event's receive share this session, so the commit
				// makes both take effect together.
				destinStore.send(boMsgObj);
				session.commit();
	    } // for
	    transactionEnd();
	} catch (Exception e) {
	    e.printStackTrace();
	    helper.log(e.toString());
		// rollback in case of any possible exeception in queue transactions
	    transactionRollBack();
	    throw new TransportException(new CxExceptionObject("CMEHandler",0,0,e.toString()));
	}
    }


    private void transactionBegin() throws JMSException {
	// A new transacted session is made on each call; in JMS the acknowledge mode is ignored when
	// transacted is true, so commit and rollback decide delivery. The stores are bound only after
	// the session exists, and each one rebuilds its receiver or sender.
	session = connection.createQueueSession(true, 
                                                Session.AUTO_ACKNOWLEDGE);
	eventStore.init(session);
	destinStore.init(session);
	faultMsgStore.init(session);
    }


    private void transactionEnd() throws JMSException {
	
	// Closes the session after a last commit; the next transactionBegin creates a fresh one.
	session.commit();
	session.close();
    }

    private void transactionRollBack() {

    	try {
	    	// session is null only if no transaction has begun. A JMSException here is only
	    	// printed, so the caller rethrows the original error.
	    	if(session!=null) {
	    		session.rollback();
				session.close();
	    	}
		} catch (JMSException ex) {
			ex.printStackTrace();
		}
     }

     private BusObjMsgObject convertStringToBO(TextMessage eventMsg) throws Exception {
	 String originBOStr = eventMsg.getText();
	 BusinessObject oe = null;

	 // getBO gets null as its second argument. The object is wrapped in its string message form
	 // together with the text ConsumeSync, and a fresh ReturnStatusDescriptor is attached before
	 // it is sent on.
	 oe = (BusinessObject)dh.getBO(originBOStr, null);
	 BusObjMsgObject boObj = 
                new BusObjMsgObject(oe.toStringMessage().toString(), "ConsumeSync");

         boObj.setReturnObj(new ReturnStatusDescriptor());

	 return boObj;
     }
}
