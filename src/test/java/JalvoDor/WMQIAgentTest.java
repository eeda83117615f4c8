/*
 * Starts a message broker on a free port, writes one configuration with a MESSAGING section and
 * three agent sections (plain, synchronous and container-managed events), launches each agent as
 * its own process, and plays the broker's side through a single JMS session. The static
 * connection, session and processes are shared by every test, and the tests run in their Order and
 * lean on each other: the request in test 2 is the Files agent's first, and the Shutdown in test 6
 * ends the Files agent that the earlier tests used. Each test talks to an agent only through its
 * queues, its event folder and its out folder.
 */
package JalvoDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.BusinessObject;
import PrineVel.SampleSpecs;
import PrineVel.XMLServices.ConnectorUtilities.ConnectorCommand;

import com.valredor.DataHandlers.text.cwxml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The agent over WMQI (transport 5) with the sample connector; the queue manager is a broker in this process. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WMQIAgentTest {

    /**
     * Static so that all tests and the shared agents see one folder holding the configuration, the
     * log output and each agent's in and out folders.
     */
    @TempDir
    static Path dir;
    static BrokerService broker;
    static Connection jms;
    static Session session;
    static Process agent;
    static Process syncAgent;
    static Process cmeAgent;

    /**
     * Every agent section shares the connector, the MQ transport, the WMQI broker type, the CwXML
     * wire format, queue manager QM1 and message set SET1; only its folders under dir/name and the
     * queue lines passed in, which land just before END, differ.
     */
    static String section(String name, String queues) {
        return name + "\nConnectorClassName == Samples.FileConnector\nDeliveryTransport == MQ\nBrokerType == WMQI\n"
                + "WireFormat == CwXML\nQueueManager == QM1\nQueueManagerLogin == agent\nMessageSetId == SET1\n"
                + "EventFolder == " + dir.resolve(name + "/in") + "\nOutFolder == " + dir.resolve(name + "/out")
                + "\nPollFrequency == 200\n" + queues + "END\n";
    }

    @BeforeAll
    static void start() throws Exception {
        // The same port goes to the broker and to the MESSAGING section, so the agents find the
        // broker the test started.
        int port = AgentRun.freePort();
        broker = AgentRun.broker(port);
        // The replace call binds to the CmeFiles section alone, so only that agent polls every
        // 3000 ms instead of 200; that slow poll, with PollQuantity 2, leaves the test time to
        // count what one poll moved. The DATAHANDLERS section names cwxml as the data handler.
        SampleSpecs.load(dir, "MESSAGING\nHOST_NAME == localhost\nPORT == " + port + "\nEND\n"
                + section("Files", "DeliveryQueue == DELIVERY\nRequestQueue == REQUEST\nFaultQueue == FAULT\n"
                        + "AdminInQueue == ADMININ\nAdminOutQueue == ADMINOUT\n")
                + section("SyncFiles", "DeliveryQueue == DELIVERY2\nRequestQueue == REQUEST2\nFaultQueue == FAULT2\n"
                        + "AdminInQueue == ADMININ2\nAdminOutQueue == ADMINOUT2\nSynchronousRequestQueue == SYNCREQ\n"
                        + "SynchronousResponseQueue == SYNCRESP\nTimeout == 20000\n")
                + section("CmeFiles", "DeliveryQueue == DELIVERY3\nRequestQueue == REQUEST3\nFaultQueue == FAULT3\n"
                        + "AdminInQueue == ADMININ3\nAdminOutQueue == ADMINOUT3\nContainerManagedEvents == JMS\n"
                        + "SourceQueue == SOURCE\nPollQuantity == 2\n").replace("PollFrequency == 200", "PollFrequency == 3000")
                + "DATAHANDLERS\nDHClass == com.valredor.DataHandlers.text.cwxml\nMimeType ==\nDataHandlerConfigMOName ==\nEND\n");
        // Only the two folder-polling agents get an in folder made here; CmeFiles reads its events
        // from the SOURCE queue.
        Files.createDirectories(dir.resolve("Files/in"));
        Files.createDirectories(dir.resolve("SyncFiles/in"));
        // The connection is started so that the test's consumers receive at all, and
        // AUTO_ACKNOWLEDGE removes each message as soon as a consumer gets it.
        jms = new ActiveMQConnectionFactory("tcp://localhost:" + port).createConnection();
        jms.start();
        session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
        agent = AgentRun.agent("Files", dir.resolve("test.cfg"), dir.resolve("files.out"));
        // Three customers, CME-1 to CME-3, wait on SOURCE before CmeFiles starts, so its first
        // poll finds three and, taking PollQuantity 2, leaves one.
        MessageProducer source = session.createProducer(session.createQueue("SOURCE"));
        for (int i = 1; i <= 3; i++) {
            BusinessObject customer = SampleSpecs.customer();
            customer.setAttrValue("CustomerId", "CME-" + i);
            source.send(session.createTextMessage(xml(customer)));
        }
        cmeAgent = AgentRun.agent("CmeFiles", dir.resolve("test.cfg"), dir.resolve("cmefiles.out"));
        syncAgent = AgentRun.agent("SyncFiles", dir.resolve("test.cfg"), dir.resolve("syncfiles.out"));
    }

    @AfterAll
    static void stop() throws Exception {
        // The Files agent has usually ended already in test 6; the others are stopped here, and
        // each is waited for before the JMS connection and the broker go down.
        for (Process p : new Process[] {agent, syncAgent, cmeAgent}) {
            p.destroy();
            p.waitFor(); // its shutdown writes to the folder and the broker
        }
        // Closed after all agents have ended, and the broker stopped last, because the agents'
        // shutdown still uses the broker.
        jms.close();
        broker.stop();
    }

    /**
     * Renders a business object as CwXML text, the same format the agents use on the queues.
     */
    static String xml(BusinessObject bo) throws Exception {
        return new cwxml().getStringFromBO(bo, null);
    }

    /**
     * A fresh consumer per call waits up to 30 s; on a timeout it returns null, so the caller
     * fails on the null message. Closing the consumer keeps it from taking later messages meant
     * for the next receive or browser.
     */
    static TextMessage receive(String queue) throws Exception {
        MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
        Message m = consumer.receive(30000);
        consumer.close();
        return (TextMessage) m;
    }

    @Test
    @Order(1)
    void anEventFileGoesToTheDeliveryQueueInCwXml() throws Exception {
        // The Files agent polls every 200 ms, sends the event to DELIVERY and moves the file to
        // in/done, which the last assert checks.
        Files.writeString(dir.resolve("Files/in/e1.xml"), xml(SampleSpecs.customer()));
        TextMessage event = receive("DELIVERY");
        // The JMS type is built from the message set SET1, the object name Customer and the wire
        // format CwXML.
        assertEquals("mcd://mrm/SET1/Customer?format=CwXML", event.getJMSType());
        assertTrue(event.getText().contains("<CustomerId>C-17</CustomerId>"), event.getText());
        assertTrue(Files.exists(dir.resolve("Files/in/done/e1.xml")));
    }

    @Test
    @Order(2)
    void aRequestReachesTheConnectorAndIsAnsweredWithStatus1() throws Exception {
        TextMessage request = session.createTextMessage(xml(SampleSpecs.customer()));
        request.setJMSType("mcd://mrm/SET1/Customer?format=CwXML");
        Queue replyTo = session.createQueue("REPLIES");
        // The agent answers on this reply-to queue rather than on a configured one.
        request.setJMSReplyTo(replyTo);
        session.createProducer(session.createQueue("REQUEST")).send(request);
        TextMessage reply = receive("REPLIES");
        // Status 1 marks a processed request, and the reply's correlation ID carries the request's
        // message ID so the sender can pair them.
        assertEquals("1", reply.getStringProperty("Status"));
        assertEquals(request.getJMSMessageID(), reply.getJMSCorrelationID());
        assertTrue(reply.getText().contains("<CustomerId>C-17</CustomerId>"), reply.getText());
        assertTrue(AgentRun.read(dir.resolve("Files/out/Customer_1.xml")).contains("<CustomerId>C-17</CustomerId>"));
    }

    @Test
    @Order(3)
    void aBadJmsTypeGoesOnceToTheFaultQueue() throws Exception {
        // A JMS type the agent cannot parse sends the message to FAULT with its text unchanged.
        TextMessage request = session.createTextMessage("<Customer/>");
        request.setJMSType("mcd://xml/unknown");
        session.createProducer(session.createQueue("REQUEST")).send(request);
        assertEquals("<Customer/>", receive("FAULT").getText());
        // After a second the browser must find FAULT empty: receive took the one copy, so the
        // message went there once and was not retried.
        Thread.sleep(1000);
        QueueBrowser browser = session.createBrowser(session.createQueue("FAULT"));
        assertEquals(0, Collections.list(browser.getEnumeration()).size());
    }

    @Test
    @Order(4)
    void aSynchronousEventReturnsTheBrokersStatusAndObject() throws Exception {
        // The SyncFiles agent sends this event to SYNCREQ and waits up to its Timeout of 20000 ms
        // for an answer.
        Files.writeString(dir.resolve("SyncFiles/in/e1.xml"), xml(SampleSpecs.customer()));
        TextMessage request = receive("SYNCREQ");
        BusinessObject changed = SampleSpecs.customer();
        changed.setAttrValue("CompanyName", "Changed by the broker");
        TextMessage reply = session.createTextMessage(xml(changed));
        // The test answers as the broker would: status 2, a changed object, and a correlation ID
        // equal to the request's message ID, sent to the request's reply-to queue.
        reply.setStringProperty("Status", "2");
        reply.setJMSCorrelationID(request.getJMSMessageID());
        session.createProducer(request.getJMSReplyTo()).send(reply);
        // The sample connector's log shows both the returned status and the changed company name,
        // so the agent handed the broker's answer back to the connector.
        AgentRun.waitFor(() -> AgentRun.read(SampleSpecs.log).contains("consumed: status 2"), "the sync event");
        assertTrue(AgentRun.read(SampleSpecs.log).contains("Changed by the broker"));
    }

    /**
     * A browser counts messages without consuming them.
     */
    static int count(String queue) throws Exception {
        return Collections.list(session.createBrowser(session.createQueue(queue)).getEnumeration()).size();
    }

    @Test
    @Order(5)
    void containerManagedEventsGoPollQuantityAPollAndUnreadableOnesToTheFaultQueue() throws Exception {
        // Once anything has arrived, exactly 2 are on DELIVERY3 and 1 still on SOURCE, so one poll
        // took PollQuantity messages; the next poll brings DELIVERY3 to 3.
        AgentRun.waitFor(() -> uncheckedCount("DELIVERY3") > 0, "the first poll");
        assertEquals(2, count("DELIVERY3"));
        assertEquals(1, count("SOURCE"));
        AgentRun.waitFor(() -> uncheckedCount("DELIVERY3") == 3, "the second poll");
        // Receiving consumes the oldest, CME-1, and leaves 2 on DELIVERY3.
        assertTrue(receive("DELIVERY3").getText().contains("CME-1"));

        MessageProducer source = session.createProducer(session.createQueue("SOURCE"));
        // The unreadable text goes to FAULT3 with Status -1, and the readable one lifts DELIVERY3
        // from 2 back to 3.
        source.send(session.createTextMessage("not a business object"));
        source.send(session.createTextMessage(xml(SampleSpecs.customer())));
        TextMessage fault = receive("FAULT3");
        assertEquals("not a business object", fault.getText());
        assertEquals("-1", fault.getStringProperty("Status"));
        AgentRun.waitFor(() -> uncheckedCount("DELIVERY3") == 3, "the readable one");
    }

    /**
     * Turns count's checked exceptions into an unchecked one so it can run inside a waitFor
     * condition.
     */
    static int uncheckedCount(String queue) {
        try {
            return count(queue);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    @Order(6)
    void shutdownOnTheAdminQueueEndsTheAgent() throws Exception {
        // The command is addressed to the Files agent only; its text goes to ADMININ and the agent
        // answers on ADMINOUT.
        ConnectorCommand command = new ConnectorCommand();
        command.setCommand("Shutdown");
        command.setDestination("Files");
        command.setSource("broker");
        MessageProducer producer = session.createProducer(session.createQueue("ADMININ"));
        producer.send(session.createTextMessage(command.getContent()));
        AgentRun.waitFor(() -> !agent.isAlive(), "the agent's end");
        assertEquals(0, agent.exitValue());
        assertTrue(receive("ADMINOUT").getText().contains("Shutdown"));
    }
}
