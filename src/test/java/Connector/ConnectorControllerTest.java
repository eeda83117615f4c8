package Connector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrideTia.IConnAgentHelper;
import PrideTia.IConnAgentPOA;
import PrideTia.IConnController;
import PrideTia.IConnControllerHelper;
import PrideTia.ICwServerException;
import PrideTia.IEngineHelper;
import PrideTia.IReposSession;
import PrideTia.byteArrayHolder;
import Collaboration.BaseCollaboration;
import Collaboration.BusObj;
import PrineVel.BusObjSubscriber;
import PrineVel.BusObjSpec;
import PrineVel.BusinessObject;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.DeliveryItem;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.BOMInactiveException;
import PrineVel.Exceptions.IllegalTransitionException;
import PrineVel.Exceptions.TransitionFailureException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.Tibco.TIBCOSession;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.SampleSpecs;
import PrineVel.StringMessage;
import PrineVel.SubscriptionItem;
import Server.InterchangeServerMain;
import Server.OrbObjActivator;

import com.valredor.DataHandlers.text.cwxml;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.StringHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;

/**
 * One server with a connector per transport and saved state: two have real agents (JMS, IIOP:
 * JalvoDor.AppEnd), the others the test's IConnAgent servants; a test subscriber takes events.
 */
class ConnectorControllerTest {

    /** plays a connector's agent over IIOP: records messages, answers requests with status 1 */
    static class TestAgent extends IConnAgentPOA {
        final List<String> messages = new CopyOnWriteArrayList<>();
        volatile boolean gone;
        volatile String failOn;

        public int IpostBusObj(byteArrayHolder busObj, String verb, boolean genericProcess, String trlInfo,
                StringHolder retStatus) {
            busObj.value = new String(busObj.value).replace("C-17", "C-18").getBytes();
            return 1;
        }

        public void IkeepAliveConnection() {
            if (gone) {
                throw new org.omg.CORBA.TRANSIENT("gone");
            }
        }

        public void IpostPassPhrase(String passPhrase) {
        }

        public void ImaintainAgentConnection() throws ICwServerException {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if (gone) {
                throw new ICwServerException("gone", 0, 6);
            }
        }

        public void IpostMessage(String name, StringHolder msg) throws ICwServerException {
            messages.add(name + " " + msg.value);
            if (name.equals(failOn)) {
                throw new ICwServerException("the connector did not start", 0, 6);
            }
        }
    }

    /** a collaboration's template: records the event, sends it back through its port to the connector */
    public static class Echo extends BaseCollaboration {
        static final List<String> log = new CopyOnWriteArrayList<>();

        public BusinessObject execute(String verb, BusinessObject customer) throws Exception {
            log.add("event " + customer.getAttrValue("CustomerId"));
            BusObj request = new BusObj(customer);
            send("Connector", request);
            log.add("reply " + request.getBusinessObject().getAttrValue("CustomerId"));
            return request.getBusinessObject();
        }
    }

    /** takes the events of the spec it subscribes to */
    static class Subscriber implements BusObjSubscriber {
        final List<BusinessObject> events = new CopyOnWriteArrayList<>();

        public boolean canConsume(BusObjSpec bo) {
            return true;
        }

        public boolean canConsume(String boName) {
            return true;
        }

        public void Consume(DeliveryItem item) {
            events.add(item.getBusinessObject());
        }

        public void ConsumeSync(DeliveryItem item) {
            Consume(item);
        }

        public void receiveAcknowledge(DeliveryItem item) {
        }

        public String getName() {
            return "Subscriber";
        }

        public Enumeration getConsumableSpecs() {
            return null;
        }
    }

    @TempDir
    static Path dir;
    static Path repos;
    static Process agent, iiopAgent, gateway, httpAgent;
    static final Subscriber subscriber = new Subscriber();
    static final TestAgent iiop = new TestAgent(), inactive = new TestAgent(), paused = new TestAgent(),
            rv = new TestAgent(), failing = new TestAgent();

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        int naming = freePort(), messaging = freePort();
        repos = dir.resolve("repos");
        Files.createDirectories(repos);
        for (Path file : Files.newDirectoryStream(Path.of("samples/repository"), "*.txt")) {
            Files.copy(file, repos.resolve(file.getFileName()));
        }
        Files.writeString(repos.resolve("users.properties"), "admin=pw\n");
        String jms = "jms.FactoryClassName = org.apache.activemq.ActiveMQConnectionFactory\njms.BrokerName = tcp://localhost:"
                + messaging + "\n";
        Files.writeString(repos.resolve("JmsConn.connector"), "DeliveryTransport = JMS\nSupportedBusObjects = Customer\n" + jms);
        Files.writeString(repos.resolve("IiopConn.connector"), "DeliveryTransport = IDL\nSupportedBusObjects = Customer, Item\n");
        Files.writeString(repos.resolve("RvConn.connector"), "DeliveryTransport = 0\n");
        Files.writeString(repos.resolve("InactiveConn.connector"), "DeliveryTransport = IDL\nState = 6\n");
        Files.writeString(repos.resolve("PausedConn.connector"), "DeliveryTransport = IDL\nState = 8\n");
        Files.writeString(repos.resolve("FailingConn.connector"), "DeliveryTransport = IDL\n");
        Files.writeString(repos.resolve("AbsentConn.connector"), "DeliveryTransport = IDL\n");
        Files.writeString(repos.resolve("IiopAgentConn.connector"), "DeliveryTransport = IDL\n");
        String controllerUrl = "http://localhost:" + freePort() + "/controller";
        int agentPort = freePort();
        Files.writeString(repos.resolve("HttpConn.connector"), "DeliveryTransport = HTTP\nhttp.ControllerGatewayURL = "
                + controllerUrl + "\nhttp.AgentGatewayURL = http://localhost:" + agentPort + "/\n");
        for (String connector : new String[] {"JmsConn", "IiopAgentConn", "HttpConn"}) {
            Files.writeString(repos.resolve("Echo" + connector + ".collaboration"), "template = "
                    + Echo.class.getName() + "\nport.Connector = Customer " + connector + "\n");
        }
        Path config = dir.resolve("server.cfg");
        Files.writeString(config, "CORBA\nNAMING_PORT == " + naming + "\nEND\nREPOSITORY\nFOLDER == " + repos
                + "\nEND\nMESSAGING\nPORT == " + messaging + "\nMESSAGING_TYPE == TIB/RV\nEND\nLOGGING\nLOG_FILE == "
                + dir.resolve("server.log") + "\nEND\n");
        InterchangeServerMain.start("CONNTEST", config.toString());
        bom("IiopConn").Subscribe(new SubscriptionItem(subscriber, "Customer", "Create"));
        bom("RvConn").Subscribe(new SubscriptionItem(subscriber, "Customer", "Create"));
        failing.failOn = "InitDone";
        bindAgent("IiopConn", iiop);
        bindAgent("InactiveConn", inactive);
        bindAgent("PausedConn", paused);
        bindAgent("RvConn", rv);
        bindAgent("FailingConn", failing);

        Files.writeString(dir.resolve("agent.cfg"), "REPOSITORY\nFOLDER == " + repos + "\nEND\nCORBA\nNAMING_PORT == "
                + naming + "\nEND\n" + agentSection("JmsConn", "JMS\n" + jms.replace(" = ", " == "))
                + agentSection("IiopAgentConn", "IDL\n") + agentSection("HttpConn", "HTTP\n") + "HTTP\nREMOTE_GATEWAY_URL == "
                + controllerUrl + "\nWEB_GATEWAY_NAME == TestGateway\nLISTEN_PORT == " + agentPort + "\nEND\nTestGateway\nEND\n");
        agent = startAgent("JmsConn");
        iiopAgent = startAgent("IiopAgentConn");
        gateway = start("PrineVel.WebServices.AgentGateway", "TestGateway");
        waitFor(() -> read(dir.resolve("TestGateway.out")).contains("Agent gateway TestGateway ready"), "the agent gateway");
        httpAgent = startAgent("HttpConn");
    }

    @AfterAll
    static void stop() throws Exception {
        for (Process p : new Process[] {agent, iiopAgent, httpAgent, gateway}) {
            p.destroy();
            p.waitFor(); // the agent's shutdown writes to its folder
        }
    }

    /** a sample agent's properties, its event and request folders named after its connector */
    static String agentSection(String connector, String transport) throws Exception {
        Files.createDirectories(dir.resolve(connector + "/in"));
        return connector + "\nConnectorClassName == Samples.FileConnector\nInterchangeName == CONNTEST\nEventFolder == "
                + dir.resolve(connector + "/in") + "\nOutFolder == " + dir.resolve(connector + "/out")
                + "\nPollFrequency == 200\nDeliveryTransport == " + transport + "END\n";
    }

    static Process startAgent(String connector) throws Exception {
        return start("JalvoDor.AppEnd", connector);
    }

    /** a process as the README starts it, with agent.cfg; its output in <name>.out */
    static Process start(String main, String name) throws Exception {
        return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), main, name, dir.resolve("agent.cfg").toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve(name + ".out").toFile()).start();
    }

    static String read(Path file) {
        try {
            return Files.readString(file);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The agent's event reaches the collaboration subscribed, whose request reaches the agent's DoVerbFor
     * (the sample connector's out file) and comes back processed.
     */
    static void eventAndRequest(String connector) throws Exception {
        waitFor(() -> in(connector, ActiveState.class), connector + "'s activation");
        assertTrue(saved(connector).contains("State = 4"));
        BusinessObject event = SampleSpecs.customer();
        event.setAttrValue("CustomerId", connector);
        Files.writeString(dir.resolve(connector + "/in/e1.xml"), new cwxml().getStringFromBO(event, null));
        waitFor(() -> Echo.log.contains("reply " + connector), connector + "'s event and request");
        assertTrue(Echo.log.contains("event " + connector));
        assertTrue(Files.readString(dir.resolve(connector + "/out/Customer_1.xml")).contains(connector));
    }

    static void bindAgent(String connector, TestAgent servant) throws Exception {
        NamingContextHelper.narrow(CxCorbaConfig.getOrb().resolve_initial_references("NameService")).rebind(
                new NameComponent[] {new NameComponent("CONNTEST" + connector + "Agent", "")},
                IConnAgentHelper.narrow(OrbObjActivator.registerObject(servant)));
    }

    static BusObjManager bom(String name) throws Exception {
        return (BusObjManager) EngineGlobals.getEngine().getInterchangeObject(name);
    }

    static void waitFor(BooleanSupplier condition, String what) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean(), "timed out waiting for " + what);
    }

    static boolean in(String connector, Class<?> state) {
        try {
            return state.isInstance(bom(connector).getCurrentState());
        } catch (Exception e) {
            return false;
        }
    }

    static String saved(String connector) throws Exception {
        return Files.readString(repos.resolve(connector + ".connector"));
    }

    static DeliveryItem request() throws Exception {
        DeliveryItem item = new DeliveryItem();
        item.setContent(SampleSpecs.customer());
        return item;
    }

    @Test
    void startBindsEachControllerByNameAndTheRepositoryListsThem() throws Exception {
        IConnController controller = controller("AbsentConn");
        ICwServerException noBenchmark = assertThrows(ICwServerException.class, () -> controller.IgetBenchAdmin().Isync(true));
        assertTrue(noBenchmark.IerrorMessage.contains("No benchmark is loaded for AbsentConn"), noBenchmark.IerrorMessage);
        Thread.sleep(1500);
        assertTrue(in("AbsentConn", UnavailableState.class), "no agent: the connector stays Unavailable");

        IReposSession session = IEngineHelper.bind(CxCorbaConfig.getOrb(), "CONNTEST").IgetRepositorySession("admin", "pw");
        assertEquals(Arrays.asList("IiopConn"), Arrays.asList(session.IgetConnsThatSupportSpec("Item")));
        PrideTia.IReposStringEnum names = session.IgetAllConnectorNames();
        assertEquals("AbsentConn", names.InextElement());
        assertEquals("FailingConn", names.InextElement());
    }

    @Test
    void theJmsAgentConnectsDeliversAnEventTakesARequestAndComesBackAfterTerminateSigtermOrACrash() throws Exception {
        eventAndRequest("JmsConn");
        ((PrineVel.Messaging.ServerTransportManager) bom("JmsConn").getTransportManager()).getClientProxy().terminate();
        waitFor(() -> in("JmsConn", UnavailableState.class), "the agent's loss");
        agent = startAgent("JmsConn");
        waitFor(() -> in("JmsConn", ActiveState.class), "the agent's return");
        agent.destroy(); // SIGTERM: the agent's shutdown tells the controller
        waitFor(() -> in("JmsConn", UnavailableState.class), "the agent's shutdown");
        agent.waitFor();
        agent = startAgent("JmsConn");
        waitFor(() -> in("JmsConn", ActiveState.class), "the agent's return");

        agent.destroyForcibly().waitFor();
        agent = startAgent("JmsConn");
        BusinessObject event = SampleSpecs.customer();
        event.setAttrValue("CustomerId", "after a crash");
        Files.writeString(dir.resolve("JmsConn/in/e2.xml"), new cwxml().getStringFromBO(event, null));
        waitFor(() -> Echo.log.contains("reply after a crash"), "the event of an agent started anew");
    }

    /**
     * Over HTTP the agent binds at the agent gateway and posts its pass phrase to the controller gateway;
     * its event reaches the collaboration, whose request reaches it through the agent gateway; Terminate ends it.
     */
    @Test
    void theHttpAgentConnectsThroughTheGatewaysDeliversAnEventTakesARequestAndEndsOnTerminate() throws Exception {
        eventAndRequest("HttpConn");
        ((PrineVel.Messaging.ServerTransportManager) bom("HttpConn").getTransportManager()).getClientProxy().terminate();
        waitFor(() -> !httpAgent.isAlive(), "the HTTP agent's end");
        assertEquals(0, httpAgent.exitValue());
        assertTrue(in("HttpConn", UnavailableState.class));
    }

    @Test
    void theIiopAgentConnectsDeliversAnEventAndTakesARequest() throws Exception {
        eventAndRequest("IiopAgentConn");
    }

    @Test
    void overIiopTheControllerReachesItsAgentTakesItsEventAndPostsARequest() throws Exception {
        waitFor(() -> in("IiopConn", ActiveState.class), "the IIOP connector's activation");
        assertTrue(iiop.messages.contains("InitDone IiopConnController\u00034"), iiop.messages.toString());
        IConnController controller = controller("IiopConn");
        assertEquals("1\u0002Customer\u0002Create", post(controller, "SubscriptionListRequest"));
        assertEquals("2\u0002Customer\u0002Item", post(controller, "GetBusObjSpecs"));

        BusinessObject event = SampleSpecs.customer();
        event.setAttrValue("CustomerId", "C-IIOP");
        StringHolder msg = new StringHolder(new BusObjMsgObject(event.toStringMessage().toString(), "SubscriptionDelivery").serialize());
        controller.IpostPacket(true, msg);
        waitFor(() -> subscriber.events.stream().anyMatch(e -> id(e).equals("C-IIOP")), "the IIOP event");

        assertEquals("1\u0002Subscriber", post(controller, "GetCollabNames"));
        event.setAttrValue("CustomerId", "C-SYNC");
        StringHolder sync = new StringHolder(new BusObjMsgObject(event.toStringMessage().toString(), "ConsumeSync", "Customer").serialize());
        controller.IpostPacket(true, sync);
        assertEquals(0, new BusObjMsgObject(new StringMessage(sync.value)).getReturnObj().getStatus());
        assertTrue(subscriber.events.stream().anyMatch(e -> id(e).equals("C-SYNC")));

        DeliveryItem item = request();
        bom("IiopConn").ConsumeSync(item);
        assertEquals("C-18", item.getBusinessObject().getAttrValue("CustomerId"));

        iiop.gone = true;
        waitFor(() -> in("IiopConn", UnavailableState.class), "the agent's loss");
        iiop.gone = false;
        waitFor(() -> in("IiopConn", ActiveState.class), "the agent's return");
    }

    @Test
    void overTibRvAnEventOnTheConnectorsSubjectReachesTheSubscriber() throws Exception {
        waitFor(() -> in("RvConn", ActiveState.class), "the TIB/RV connector's activation");
        BusinessObject event = SampleSpecs.customer();
        event.setAttrValue("CustomerId", "C-RV");
        TIBCOSession session = new TIBCOSession();
        session.createSession("RvConnAgent");
        session.publish("RvConn");
        session.send(new BusObjMsgObject(event.toStringMessage().toString(), "SubscriptionDelivery"));
        waitFor(() -> subscriber.events.stream().anyMatch(e -> id(e).equals("C-RV")), "the TIB/RV event");
    }

    @Test
    void savedStatesBootAndChangesAreSaved() throws Exception {
        waitFor(() -> in("InactiveConn", InactiveState.class), "the inactive connector's boot");
        waitFor(() -> in("PausedConn", PausedState.class), "the paused connector's boot");
        assertThrows(BOMInactiveException.class, () -> bom("InactiveConn").ConsumeSync(request()));
        bom("InactiveConn").getCurrentState().transition(4);
        assertTrue(in("InactiveConn", ActiveState.class));
        assertTrue(saved("InactiveConn").contains("State = 4"));
        assertTrue(inactive.messages.stream().anyMatch(m -> m.startsWith("InitDone")), "booted inactive, it is initialised");
        bom("PausedConn").getCurrentState().transition(6);
        assertTrue(saved("PausedConn").contains("State = 6"));
        assertTrue(paused.messages.stream().anyMatch(m -> m.startsWith("Deactivate")));
    }

    @Test
    void mistakesLeaveTheConnectorInAKnownState() throws Exception {
        waitFor(() -> in("FailingConn", PausedState.class), "the failed init");
        assertTrue(Files.readString(dir.resolve("server.log")).contains("the connector did not start"));
        assertThrows(IllegalTransitionException.class, () -> bom("FailingConn").getCurrentState().transition(12));
        failing.failOn = "Activate";
        assertThrows(TransitionFailureException.class, () -> bom("FailingConn").getCurrentState().transition(4));
        assertTrue(in("FailingConn", PausedState.class));
        failing.failOn = null;
        bom("FailingConn").getCurrentState().transition(4);
        assertTrue(in("FailingConn", ActiveState.class));
    }

    /** the controller's IIOP servant, as the naming service gives it */
    static IConnController controller(String connector) throws Exception {
        return IConnControllerHelper.narrow(NamingContextHelper.narrow(
                CxCorbaConfig.getOrb().resolve_initial_references("NameService")).resolve(
                new NameComponent[] {new NameComponent("CONNTEST" + connector + "Controller", "")}));
    }

    /** the agent's untyped message to the controller; the answer */
    static String post(IConnController controller, String name) throws Exception {
        StringHolder packet = new StringHolder(new UntypedMsgObject("IiopConnAgent", "cookie", name).serialize());
        controller.IpostPacket(false, packet);
        return (String) new UntypedMsgObject(new StringMessage(packet.value)).getMsg();
    }

    static String id(BusinessObject bo) {
        try {
            return String.valueOf(bo.getAttrValue("CustomerId"));
        } catch (Exception e) {
            return "";
        }
    }
}
