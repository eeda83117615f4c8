package JalvoDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.BusinessObject;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.SampleSpecs;
import PrineVel.StringMessage;

import PrideTia.BenchProperty;
import PrideTia.IBenchAdmin;
import PrideTia.IConnAgent;
import PrideTia.IConnAgentHelper;
import PrideTia.IConnControllerPOA;
import PrideTia.byteArrayHolder;

import Server.OrbObjActivator;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.StringHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/** The agent over IIOP (transport 1), direct to its controller, which the test serves. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IiopAgentTest {

    @TempDir
    static Path dir;
    static Process naming;
    static Process agent;
    static NamingContext names;
    static IConnAgent connAgent;
    static final List<String> untyped = new CopyOnWriteArrayList<>();
    static final List<BusinessObject> events = new CopyOnWriteArrayList<>();

    static class Controller extends IConnControllerPOA {
        public BenchProperty[] IgetBenchProperties() {
            return new BenchProperty[0];
        }

        public IBenchAdmin IgetBenchAdmin() {
            return null;
        }

        public void IpostPacket(boolean typed, StringHolder packet) {
            if (typed) {
                BusObjMsgObject m = new BusObjMsgObject(new StringMessage(packet.value));
                events.add(m.getBusinessObject());
                return;
            }
            UntypedMsgObject m = new UntypedMsgObject(new StringMessage(packet.value));
            untyped.add(m.getName());
            if (m.getName().equals("SubscriptionListRequest")) {
                m.setMsg("1\u0002Customer\u0002Create");
            } else if (m.getName().equals("GetDeltaProperties")) {
                m.setMsg("0");
            }
            packet.value = m.serialize();
        }
    }

    @BeforeAll
    static void start() throws Exception {
        int namingPort = AgentRun.freePort();
        SampleSpecs.load(dir, "CORBA\nNAMING_PORT == " + namingPort + "\nEND\nIiopFiles\n"
                + "ConnectorClassName == Samples.FileConnector\nDeliveryTransport == IDL\nInterchangeName == Valredor\n"
                + "EventFolder == " + dir.resolve("in") + "\nOutFolder == " + dir.resolve("out") + "\nPollFrequency == 200\nEND\n");
        Files.createDirectories(dir.resolve("in"));
        naming = AgentRun.java(dir.resolve("naming.out"), new String[0], "org.jacorb.naming.NameServer",
                "-DOAPort=" + namingPort, "-DOAIAddr=localhost", "-Djacorb.naming.db_dir=" + dir);
        CxCorbaConfig.initOrb();
        AgentRun.waitFor(() -> {
            try {
                names = NamingContextHelper.narrow(CxCorbaConfig.getOrb().resolve_initial_references("NameService"));
                return true;
            } catch (Exception e) {
                return false;
            }
        }, "the naming service");
        names.rebind(new NameComponent[] {new NameComponent("ValredorIiopFilesController", "")},
                OrbObjActivator.registerObject(new Controller()));
        agent = AgentRun.agent("IiopFiles", dir.resolve("test.cfg"), dir.resolve("agent.out"));
        AgentRun.waitFor(() -> {
            try {
                connAgent = IConnAgentHelper.narrow(names.resolve(new NameComponent[] {
                    new NameComponent("ValredorIiopFilesAgent", "")}));
                return true;
            } catch (Exception e) {
                return false;
            }
        }, "the agent's listener");
    }

    @AfterAll
    static void stop() throws Exception {
        for (Process p : new Process[] {agent, naming}) {
            p.destroy();
            p.waitFor();
        }
    }

    static String send(String name, String... fields) throws Exception {
        StringHolder msg = new StringHolder(AgentRun.packet(fields));
        connAgent.IpostMessage(name, msg);
        return msg.value;
    }

    @Test
    @Order(1)
    void subscriptionsAreFetchedAndAnEventReachesTheController() throws Exception {
        AgentRun.waitFor(() -> untyped.contains("SubscriptionListRequest"), "the subscriptions");
        send("InitDone", "4");
        AgentRun.eventReaches(dir.resolve("in"), events);
    }

    @Test
    @Order(2)
    void aRequestComesBackProcessed() throws Exception {
        byteArrayHolder bo = new byteArrayHolder(SampleSpecs.customer().toStringMessage().toString().getBytes());
        StringHolder status = new StringHolder(new ReturnStatusDescriptor().toStringMessage().toString());
        assertEquals(1, connAgent.IpostBusObj(bo, "IiopFiles", false, "c1", status));
        assertEquals(1, new ReturnStatusDescriptor(new StringMessage(status.value, "\004")).getStatus());
        assertEquals("C-17", new BusinessObject(new StringMessage(new String(bo.value))).getAttrValue("CustomerId"));
        assertTrue(AgentRun.read(dir.resolve("out/Customer_1.xml")).contains("C-17"));
    }

    @Test
    @Order(3)
    void terminateEndsTheAgent() throws Exception {
        send("Terminate");
        AgentRun.waitFor(() -> !agent.isAlive(), "the agent's end");
        assertEquals(0, agent.exitValue());
        assertTrue(untyped.contains("SetClientDomainState"));
    }
}
