package JalvoDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.Base64;
import PrineVel.BusinessObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.CwConnectorMonitorInfo;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.Messaging.jms.Session;
import PrineVel.ResourceManagement.ResourceAllocationInfo;
import PrineVel.ResourceManagement.ResourceInfo;
import PrineVel.SampleSpecs;
import PrineVel.StringMessage;

import com.valredor.DataHandlers.text.cwxml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The agent over generic JMS (transport 4); the test plays the server's end of the same wire contract. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JmsAgentTest {

    @TempDir
    static Path dir;
    static BrokerService broker;
    static Process agent;
    static Session server = new Session();
    static final List<String> untyped = new CopyOnWriteArrayList<>();
    static final List<BusinessObject> events = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        int port = AgentRun.freePort();
        broker = AgentRun.broker(port);
        SampleSpecs.load(dir, "JmsFiles\nConnectorClassName == Samples.FileConnector\nDeliveryTransport == JMS\n"
                + "jms.FactoryClassName == org.apache.activemq.ActiveMQConnectionFactory\njms.BrokerName == tcp://localhost:"
                + port + "\nInterchangeName == Valredor\nEventFolder == " + dir.resolve("in") + "\nOutFolder == "
                + dir.resolve("out") + "\nPollFrequency == 200\nEND\n");
        Files.createDirectories(dir.resolve("in"));
        server.setNames("AP/JMSFILES/VALREDOR", "IC/VALREDOR/JMSFILES", "AP/JMSFILES/VALREDOR", "APA/JMSFILES/VALREDOR",
                "ICA/VALREDOR/JMSFILES", "APA/JMSFILES/VALREDOR", "org.apache.activemq.ActiveMQConnectionFactory",
                "tcp://localhost:" + port, "Controller", "Agent", null, null, null);
        server.setAsyncMode(false, "APE/JMSFILES/VALREDOR");
        server.setAdminTimeout(20000);
        server.createSession(new SyncDriverCallback() {
            public int receiverCallback(BusObjMsgObject msg) {
                events.add(msg.getBusinessObject());
                return 0;
            }

            public int receiverCallback(UntypedMsgObject msg) {
                untyped.add(msg.getName() + " " + msg.getMsg());
                if (msg.getName().equals("SubscriptionListRequest")) {
                    msg.setMsg("1\u0002Customer\u0002Create");
                } else if (msg.getName().equals("GetDeltaProperties")) {
                    msg.setMsg("1\u0002Customer\u0002true");
                }
                return 0;
            }
        });
        agent = AgentRun.agent("JmsFiles", dir.resolve("test.cfg"), dir.resolve("agent.out"));
    }

    @AfterAll
    static void stop() throws Exception {
        agent.destroy();
        agent.waitFor(); // its shutdown writes to the folder and the broker
        server.stopSession();
        broker.stop();
    }

    static UntypedMsgObject send(String name, String... fields) throws Exception {
        UntypedMsgObject m = new UntypedMsgObject(AgentRun.packet(fields), "cookie", name);
        server.send(m);
        return m;
    }

    static boolean received(String name) {
        return untyped.stream().anyMatch(u -> u.startsWith(name));
    }

    @Test
    @Order(1)
    void afterInitDoneASubscribedEventReachesTheServer() throws Exception {
        AgentRun.waitFor(() -> received("SubscriptionListRequest") && received("MaintainConnection"), "the agent");
        send("InitDone", "4");
        AgentRun.eventReaches(dir.resolve("in"), events);
    }

    @Test
    @Order(2)
    void aServerRequestComesBackProcessed() throws Exception {
        BusinessObject bo = SampleSpecs.customer();
        BusObjMsgObject request = new BusObjMsgObject(bo.toStringMessage().toString(), "JmsFiles", "cookie-1");
        server.send(request);
        assertEquals(1, request.getStatus());
        assertEquals(1, request.getReturnObj().getStatus());
        assertEquals("C-17", request.getBusinessObject().getAttrValue("CustomerId"));
        assertTrue(AgentRun.read(dir.resolve("out/Customer_1.xml")).contains("C-17"));
    }

    @Test
    @Order(3)
    void cancelSubStopsDeliveriesAndGetAppConnStatusAnswers() throws Exception {
        send("CancelSub", "Customer", "Create");
        Files.writeString(dir.resolve("in/e2.xml"), new cwxml().getStringFromBO(SampleSpecs.customer(), null));
        AgentRun.waitFor(() -> Files.exists(dir.resolve("in/done/e2.xml")), "the second event's poll");
        Thread.sleep(500);
        assertEquals(1, events.size());

        StringMessage status = new StringMessage((String) send("GetAppConnStatus").getMsg());
        assertEquals("JmsFilesAgent", status.nextToken());
        assertEquals("1", status.nextToken());
        assertEquals("4", status.nextToken());
    }

    @Test
    @Order(4)
    void agentMonitorsComeJavaSerializedInBase64() throws Exception {
        String text = (String) send("GetAgentMonitors").getMsg();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, true)))) {
            CwConnectorMonitorInfo[] monitors = (CwConnectorMonitorInfo[]) in.readObject();
            assertEquals("EventsSent", monitors[0].name);
            assertEquals("1", monitors[0].value);
            assertEquals("1", monitors[1].value);
        }
    }

    @Test
    @Order(5)
    void updateResourcesReadsTheControllersResourcesAndNoOtherClass() throws Exception {
        ResourceInfo[] resources = {new ResourceInfo("Pool", 2,
                new ResourceAllocationInfo[] {new ResourceAllocationInfo("Conn", "t", 1, 4)})};
        send("UpdateResources", Base64.encode(serialized(resources), false));
        TransportException refused = assertThrows(TransportException.class,
                () -> send("UpdateResources", Base64.encode(serialized(new ArrayList<>(List.of("Pool"))), false)));
        assertTrue(refused.getMessage().contains("REJECTED"), refused.getMessage());
    }

    static byte[] serialized(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        return bytes.toByteArray();
    }

    @Test
    @Order(6)
    void terminateEndsTheAgent() throws Exception {
        send("Terminate");
        AgentRun.waitFor(() -> !agent.isAlive(), "the agent's end");
        assertEquals(0, agent.exitValue());
        assertTrue(received("SetClientDomainState JmsFilesAgent\u000310"), untyped.toString());
    }
}
