/*
 * Listens on a request queue for the session's peer and runs each request on the session's workers
 * through the session's receiver callback. When an answer queue is given, it sends the changed
 * message back, correlated to the request. Failures never reach the sender as exceptions: they
 * travel as an error property on the answer or, without an answer queue, only in the log.
 */
package PrineVel.Messaging.jms;

import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.MsgObject;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;

import java.util.concurrent.RejectedExecutionException;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * The receiving part of a jms.Session: takes the peer's requests from a queue, runs the
 * session's callback on a worker and answers with the changed object.
 */
public class Receive implements MessageListener {

    final Session owner;
    private final String answerQueue;

    Receive(Session owner, String requestQueue, String answerQueue) throws JMSException {
        this.owner = owner;
        this.answerQueue = answerQueue;
        // A separate JMS session owns this consumer, and the selector takes only messages whose
        // sender property names the peer.
        javax.jms.Session s = owner.connection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
        s.createConsumer(s.createQueue(requestQueue), Session.SENDER + " = '" + owner.theirName + "'")
                .setMessageListener(this);
    }

    public void onMessage(final Message message) {
        try {
            // Processing moves off the JMS delivery thread onto the workers; a rejected task or a
            // missing worker pool is taken as a stopped session, and the request is logged and
            // dropped without any answer.
            owner.workers.execute(new Runnable() {
                public void run() {
                    process(message);
                }
            });
        } catch (RejectedExecutionException | NullPointerException e) {
            owner.log("Session stopped; a request from " + owner.theirName + " is dropped");
        }
    }

    void process(Message message) {
        MsgObject m = null;
        String error = null;
        try {
            StringMessage text = new StringMessage(((TextMessage) message).getText());
            if (message.getBooleanProperty(Session.TYPED)) {
                // The object is assigned before the callback runs, so a callback failure still
                // answers with the object as parsed; only a failure to read or parse leaves it
                // null.
                m = new BusObjMsgObject(text);
                owner.callback.receiverCallback((BusObjMsgObject) m);
            } else {
                m = new UntypedMsgObject(text);
                owner.callback.receiverCallback((UntypedMsgObject) m);
            }
        } catch (Exception e) {
            error = e.toString();
            owner.log("Session could not process a request from " + owner.theirName + ": " + e);
        }
        if (answerQueue != null) {
            answer(message, m, error);
        }
    }

    private void answer(Message request, MsgObject m, String error) {
        javax.jms.Session s = null;
        try {
            // Each answer uses a short-lived session, closed in finally, apart from the consumer's
            // session.
            s = owner.connection.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
            TextMessage answer;
            if (m instanceof BusObjMsgObject) {
                answer = s.createTextMessage(((BusObjMsgObject) m).serialize());
                answer.setIntProperty(Session.STATUS, ((BusObjMsgObject) m).getStatus());
            } else {
                // An untyped request is answered with its serialized form and an unreadable one
                // with an empty body; only business objects carry a status.
                answer = s.createTextMessage(m == null ? "" : ((UntypedMsgObject) m).serialize());
            }
            if (error != null) {
                answer.setStringProperty(Session.ERROR, error);
            }
            answer.setStringProperty(Session.SENDER, owner.myName);
            // The request's message ID becomes the correlation ID so the peer can pair the answer
            // with its request; the sender property mirrors the selector used above.
            answer.setJMSCorrelationID(request.getJMSMessageID());
            s.createProducer(s.createQueue(answerQueue)).send(answer);
        } catch (Exception e) {
            owner.log("Session could not answer " + owner.theirName + ": " + e);
        } finally {
            Send.close(s);
        }
    }
}
