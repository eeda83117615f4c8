/*
 * Sends raw JMS messages to a named fault queue through a sender created in the QueueSession
 * passed to init, so each send is part of that session's transaction.
 */
package PrineVel.Messaging.jms;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

public class JMSFaultMsgStore implements DestinationStore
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

    String qname;
    QueueSender sender;
    public JMSFaultMsgStore(String qname) {
	this.qname = qname;
    }
    public void init(QueueSession session) throws JMSException {
	// The sender is rebuilt on every init, and send needs at least one init to have run first.
	this.sender= session.createSender(session.createQueue(qname));
    }

    public void send(Object oe) throws TransportException {
	try {
	    // The object must already be a JMS Message; only a JMSException is wrapped as
	    // TransportException.
	    sender.send((Message)oe);
	} catch (JMSException e) {
	    throw new TransportException(
			  new CxExceptionObject("CME JMSEventStore WMQI_JMS",0,0, e.toString()));
        }
    }
}
