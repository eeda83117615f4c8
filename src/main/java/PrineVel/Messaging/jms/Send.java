/*
 * Carries one side's outbound traffic over the owner Session's JMS connection, each call on a JMS
 * session of its own that is closed on the way out. request sends a TextMessage built by textOf,
 * then blocks on the answer queue for the message whose correlation id equals the request's id. It
 * turns a timeout, an Error property or any JMSException into a TransportException. post only
 * sends. The owner supplies the connection, names and timeout, so a Send works only after
 * Session.createSession has built the connection.
 */
package PrineVel.Messaging.jms;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.MsgObject;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.TextMessage;

/**
 * The sending part of a jms.Session: requests that wait for their answer, and events.
 */
public class Send {

    private final Session owner;

    Send(Session owner) {
        this.owner = owner;
    }

    /** sends the object and returns the peer's answer (a message object of the same kind) */
    MsgObject request(String requestQueue, String answerQueue, MsgObject m, boolean typed) throws TransportException {
        javax.jms.Session s = null;
        try {
            // A fresh non-transacted session per request keeps concurrent callers apart, since a
            // JMS session serves one thread at a time.
            s = owner.connection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
            TextMessage request = textOf(s, m, typed);
            MessageProducer producer = s.createProducer(s.createQueue(requestQueue));
            producer.send(request);
            // The provider assigns the message id during send, so it is read only afterwards.
            String id = request.getJMSMessageID();
            owner.trace("Session sent " + (typed ? "a business object" : ((UntypedMsgObject) m).getName()) + " on "
                    + requestQueue + " as " + id);
            // The answer queue keeps the answer until it is consumed, so the consumer can be
            // created after sending; the selector takes only the answer to this request.
            MessageConsumer consumer = s.createConsumer(s.createQueue(answerQueue), "JMSCorrelationID = '" + id + "'");
            // A timeout of 0 or less waits without limit; a timed-out receive yields null, which
            // the next check reports as no answer.
            Message answer = owner.timeout > 0 ? consumer.receive(owner.timeout) : consumer.receive();
            if (!(answer instanceof TextMessage)) {
                throw new TransportException(new CxExceptionObject("Session.send", 0, 0, "no answer from "
                        + owner.theirName + " on " + answerQueue + " within " + owner.timeout + " ms"));
            }
            String error = answer.getStringProperty(Session.ERROR);
            if (error != null) {
                throw new TransportException(new CxExceptionObject("Session.send", 0, 0, error));
            }
            StringMessage text = new StringMessage(((TextMessage) answer).getText());
            return typed ? new BusObjMsgObject(text) : new UntypedMsgObject(text);
        } catch (JMSException e) {
            throw new TransportException(new CxExceptionObject("Session.send", 0, 0, e.toString()));
        } finally {
            // Closing the session also closes its producer and consumer, on the error paths as
            // well.
            close(s);
        }
    }

    /** sends an event, not answered */
    void post(String queue, BusObjMsgObject m) throws TransportException {
        javax.jms.Session s = null;
        try {
            s = owner.connection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
            s.createProducer(s.createQueue(queue)).send(textOf(s, m, true));
        } catch (JMSException e) {
            throw new TransportException(new CxExceptionObject("Session.sendAsync", 0, 0, e.toString()));
        } finally {
            close(s);
        }
    }

    private TextMessage textOf(javax.jms.Session s, MsgObject m, boolean typed) throws JMSException {
        TextMessage t = s.createTextMessage(typed ? ((BusObjMsgObject) m).serialize() : ((UntypedMsgObject) m).serialize());
        t.setStringProperty(Session.SENDER, owner.myName);
        t.setBooleanProperty(Session.TYPED, typed);
        return t;
    }

    static void close(javax.jms.Session s) {
        try {
            if (s != null) {
                s.close();
            }
        } catch (JMSException e) {
            // closing a session of a lost connection
        }
    }
}
