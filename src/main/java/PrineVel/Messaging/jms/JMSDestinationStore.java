/*
 * Forwards business-object messages through a WMQISend, inside whichever QueueSession init
 * supplied last, so each send joins that session's transaction.
 */
package PrineVel.Messaging.jms;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;

import javax.jms.JMSException;
import javax.jms.QueueSession;

public class JMSDestinationStore implements DestinationStore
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

    WMQISend sender;
    /**
     * Set by init and used by send, so init must run first; each new session replaces the previous
     * one.
     */
    QueueSession curSession;

    public JMSDestinationStore(WMQISend sender) {
	this.sender = sender;
    }

    public void init(QueueSession session) throws JMSException {
	this.curSession = session;
    }

    public void send(Object oe) throws TransportException {
	try {
	    // The object must be a BusObjMsgObject. Only a JMSException is wrapped as
	    // TransportException; a ClassCastException propagates unchanged.
	    sender.sendInSession ((BusObjMsgObject)oe, curSession);
	} catch (JMSException e) {
	    throw new TransportException(
			  new CxExceptionObject("CME JMSEventStore WMQI_JMS",0,0, e.toString()));
        }
    }

}
