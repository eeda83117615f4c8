// Stand-in for IBM WebSphere MQ's JMS queue connection factory (com.ibm.mq.jms), which can't be
// had: it hands on to ActiveMQ's client. The queue manager is an ActiveMQ broker: over TCP/IP
// (transport type 1) at HOST_NAME:PORT; in bindings mode (0) a non-persistent broker in this
// process named after the queue manager (vm://). A received message's reply-to becomes an MQQueue.
package com.ibm.mq.jms;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.MessageTransformer;
import org.apache.activemq.command.ActiveMQQueue;

public class MQQueueConnectionFactory extends ActiveMQConnectionFactory {

    private String queueManager = "";
    private String hostName = "localhost";
    private int port = 1414;
    private int transportType = 0;

    public MQQueueConnectionFactory() {
        setTransformer(new MessageTransformer() {
            public Message producerTransform(Session session, MessageProducer producer, Message message) {
                return message;
            }

            public Message consumerTransform(Session session, MessageConsumer consumer, Message message)
                    throws JMSException {
                Destination replyTo = message.getJMSReplyTo();
                if (replyTo instanceof ActiveMQQueue && !(replyTo instanceof MQQueue)) {
                    message.setJMSReplyTo(new MQQueue(queueManager, ((ActiveMQQueue) replyTo).getQueueName()));
                }
                return message;
            }
        });
        updateURL();
    }

    public void setQueueManager(String queueManager) {
        this.queueManager = queueManager == null ? "" : queueManager;
        updateURL();
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
        updateURL();
    }

    public void setPort(int port) {
        this.port = port;
        updateURL();
    }

    /** @param transportType 1 client (TCP/IP), 0 bindings */
    public void setTransportType(int transportType) {
        this.transportType = transportType;
        updateURL();
    }

    /** the server connection channel: no meaning for ActiveMQ */
    public void setChannel(String channel) {
    }

    private void updateURL() {
        if (transportType == 1) {
            setBrokerURL("tcp://" + hostName + ":" + port);
        } else {
            setBrokerURL("vm://" + (queueManager.length() == 0 ? "QM" : queueManager)
                    + "?broker.persistent=false&broker.useJmx=false");
        }
    }
}
