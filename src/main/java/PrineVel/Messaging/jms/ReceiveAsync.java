package PrineVel.Messaging.jms;

import javax.jms.JMSException;

/**
 * The part of a jms.Session that takes the peer's events from the async queue: no answer.
 */
public class ReceiveAsync extends Receive {

    ReceiveAsync(Session owner, String asyncQueue) throws JMSException {
        super(owner, asyncQueue, null);
    }
}
