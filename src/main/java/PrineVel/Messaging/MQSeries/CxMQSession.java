/*
 * Connects to the broker in createSession, then binds one sending queue through publish and any
 * number of listening queues through subscribe, all on one JMS session. createSession must come
 * first and publish must come before any send. Outgoing messages carry the Typed flag; incoming
 * ones are rebuilt as business or untyped message objects and passed to the receiver callback on
 * the provider's delivery threads. Suspend and resume stop and start the connection, which pauses
 * delivery without closing any queue.
 */
package PrineVel.Messaging.MQSeries;

import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.Exceptions.MsgDrvException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.DataCommSession;
import PrineVel.Messaging.MsgDriver;
import PrineVel.Messaging.ReceiverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;
import PrineVel.WIPServices.WIPObject;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * The MQ message driver over the JMS queues of the server's ActiveMQ broker (localhost, PORT of
 * the MESSAGING section): a message is a TextMessage holding the object's serialize() form, the
 * property Typed telling a business object; persistent when the session's WIP storage is.
 */
public class CxMQSession implements DataCommSession
{
    public static final String PORT = "PORT";
    public static final String TYPED = "Typed";

    private Connection connection;
    private Session session;
    private MessageProducer producer;
    private boolean persistent;

    /**
     * Defaults to non-persistent delivery and run-time mode 0.
     */
    public void createSession(String routerName) throws MsgDrvException
    {
	createSession(routerName, false, 0);
    }

    public void createSession(String routerName, boolean wipPersistenceType, int runtimeMode) throws MsgDrvException
    {
	persistent = wipPersistenceType;
	try
	{
	    String port = CxContext.config.getAttrValue(MsgDriver.SUBSYSTEM_NAME, PORT).trim();
	    // A missing PORT and a broker that can't be reached both end as message 9002.
	    connection = new ActiveMQConnectionFactory("tcp://localhost:" + port).createConnection();
	    session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	    // Delivery to listeners starts here; suspendMessaging and resumeMessaging later stop and
	    // restart it.
	    connection.start();
	}
	catch (CxConfigException | JMSException e)
	{
	    throw new MsgDrvException(CxContext.msgs.generateMsg(9002, 7, MsgDriver.MQSERIES, e.toString()));
	}
    }

    public void publish(String queue) throws MsgDrvException
    {
	try
	{
	    // Each call replaces the producer, so sends go to the queue published last; the delivery
	    // mode follows the flag that createSession stored.
	    producer = session.createProducer(session.createQueue(queue));
	    producer.setDeliveryMode(persistent ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT);
	}
	catch (JMSException e)
	{
	    throw new MsgDrvException(CxContext.msgs.generateMsg(9003, 7, queue, e.toString()));
	}
    }

    public void subscribe(String queue, final ReceiverCallback cb) throws MsgDrvException
    {
	try
	{
	    // The consumer shares the one session, and its listener runs on the JMS provider's thread.
	    session.createConsumer(session.createQueue(queue)).setMessageListener((Message m) -> {
		try
		{
		    StringMessage text = new StringMessage(((TextMessage) m).getText());
		    // A message without the Typed property reads as false and is handled as untyped.
		    if (m.getBooleanProperty(TYPED))
			cb.receiverCallback(new BusObjMsgObject(text));
		    else
			cb.receiverCallback(new UntypedMsgObject(text));
		}
		catch (JMSException e)
		{
		    // A JMS failure while reading a message is logged, and that message is not passed on.
		    CxContext.log.logMsg(e);
		}
	    });
	}
	catch (JMSException e)
	{
	    throw new MsgDrvException(CxContext.msgs.generateMsg(9004, 7, queue, e.toString()));
	}
    }

    public void send(BusObjMsgObject msg) throws MsgDrvException
    {
	send(msg.serialize(), true);
    }

    public void send(UntypedMsgObject msg) throws MsgDrvException
    {
	send(msg.serialize(), false);
    }

    /**
     * Synchronized so that concurrent senders don't use the session and producer at once; without
     * an earlier publish the producer is null, and the resulting exception is reported as message
     * 9005.
     */
    private synchronized void send(String text, boolean typed) throws MsgDrvException
    {
	try
	{
	    TextMessage m = session.createTextMessage(text);
	    m.setBooleanProperty(TYPED, typed);
	    producer.send(m);
	}
	catch (JMSException | RuntimeException e)
	{
	    throw new MsgDrvException(CxContext.msgs.generateMsg(9005, 7, MsgDriver.MQSERIES, e.toString()));
	}
    }

    /**
     * No peek and no WIP lookup here: dequeueMsg does nothing and readThisWIPObject returns null.
     */
    public boolean supportsPeek()
    {
	return false;
    }

    public boolean isPersistent()
    {
	return persistent;
    }

    public void dequeueMsg(WIPObject wip)
    {
    }

    public WIPObject readThisWIPObject(WIPObject wip)
    {
	return null;
    }

    /** the queue keeps what came while delivery was suspended; it is delivered on resume */
    public void recoverEvents()
    {
    }

    /**
     * Delivery runs on the JMS provider's threads, so no listener thread is exposed.
     */
    public Thread getListenerThread()
    {
	return null;
    }

    public synchronized void suspendMessaging()
    {
	try
	{
	    connection.stop();
	}
	catch (JMSException e)
	{
	    CxContext.log.logMsg(e);
	}
    }

    public synchronized void resumeMessaging()
    {
	try
	{
	    connection.start();
	}
	catch (JMSException e)
	{
	    CxContext.log.logMsg(e);
	}
    }

    /**
     * True once createSession has made the connection, and still true after stopMessaging.
     */
    public boolean getInitStatus()
    {
	return connection != null;
    }

    public void stopMessaging()
    {
	try
	{
	    connection.close();
	}
	catch (JMSException e)
	{
	    CxContext.log.logMsg(e);
	}
    }
}
