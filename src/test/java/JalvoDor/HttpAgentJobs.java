package JalvoDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.BusinessObject;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.SampleSpecs;
import PrineVel.StringMessage;
import PrineVel.WebServices.HttpConstants;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent's jobs over HTTP(S) (HttpAgentTest, HttpsAgentTest): the naming service, the agent gateway and the agent run as processes;
 * the test plays the controller gateway (the agent's posts) and the controller (its posts to the agent's port).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
abstract class HttpAgentJobs {

    @TempDir
    static Path dir;
    static Process naming;
    static Process gateway;
    static Process agent;
    static HttpServer controller;
    static int agentPort;
    static volatile String agentPassPhrase;
    static volatile boolean dropMaintain;
    static final List<String> untyped = new CopyOnWriteArrayList<>();
    static final List<BusinessObject> events = new CopyOnWriteArrayList<>();

    static String scheme = "http";

    /**
     * @param ssl the JVM options of the processes for HTTPS (none for HTTP)
     * @param gatewayLate true to start the agent before the gateway
     */
    static void setUp(String[] ssl, boolean gatewayLate) throws Exception {
        int namingPort = AgentRun.freePort();
        agentPort = AgentRun.freePort();
        if (ssl.length == 0) {
            controller = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } else {
            controller = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
            ((HttpsServer) controller).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        }
        controller.setExecutor(Executors.newCachedThreadPool());
        controller.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer;
            if (Boolean.parseBoolean(exchange.getRequestHeaders().getFirst(HttpConstants.TYPED))) {
                BusObjMsgObject m = new BusObjMsgObject(new StringMessage(body));
                events.add(m.getBusinessObject());
                answer = m.serialize();
            } else {
                UntypedMsgObject m = new UntypedMsgObject(new StringMessage(body));
                untyped.add(m.getName());
                if (m.getName().equals("PassPhrase")) {
                    StringMessage fields = new StringMessage((String) m.getMsg());
                    fields.nextToken();
                    agentPassPhrase = fields.nextToken();
                } else if (m.getName().equals("SubscriptionListRequest")) {
                    m.setMsg("1\u0002Customer\u0002Create");
                } else if (m.getName().equals("GetDeltaProperties")) {
                    m.setMsg("0");
                } else if (m.getName().equals("MaintainConnection") && dropMaintain) {
                    dropMaintain = false;
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                } else if (m.getName().equals("MaintainConnection")) {
                    sleep(300);
                }
                answer = m.serialize();
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        controller.start();
        SampleSpecs.load(dir, "CORBA\nNAMING_PORT == " + namingPort + "\nEND\nHTTP\nREMOTE_GATEWAY_URL == " + scheme + "://localhost:"
                + controller.getAddress().getPort() + "/controller\nWEB_GATEWAY_NAME == TestGateway\nLISTEN_PORT == "
                + agentPort + "\nEND\nTestGateway\nEND\nHttpFiles\nConnectorClassName == Samples.FileConnector\nDeliveryTransport == HTTP\n"
                + "EventFolder == " + dir.resolve("in") + "\nOutFolder == " + dir.resolve("out") + "\nPollFrequency == 200\nEND\n");
        Files.createDirectories(dir.resolve("in"));
        naming = AgentRun.java(dir.resolve("naming.out"), new String[0], "org.jacorb.naming.NameServer",
                "-DOAPort=" + namingPort, "-DOAIAddr=localhost", "-Djacorb.naming.db_dir=" + dir);
        Path cfg = dir.resolve("test.cfg");
        if (gatewayLate) {
            // the agent retries every 15 s until the gateway is there
            agent = AgentRun.agent("HttpFiles", cfg, dir.resolve("agent.out"), ssl);
            AgentRun.waitFor(() -> AgentRun.read(SampleSpecs.log).contains("Connecting to agent gateway"), "the agent");
        }
        gateway = AgentRun.java(dir.resolve("gateway.out"), ssl, "PrineVel.WebServices.AgentGateway", "TestGateway",
                cfg.toString());
        AgentRun.waitFor(() -> AgentRun.read(SampleSpecs.log).contains("Agent gateway TestGateway ready"), "the gateway");
        if (!gatewayLate) {
            agent = AgentRun.agent("HttpFiles", cfg, dir.resolve("agent.out"), ssl);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @AfterAll
    static void stop() throws Exception {
        for (Process p : new Process[] {agent, gateway, naming}) {
            p.destroy();
            p.waitFor();
        }
        controller.stop(0);
    }

    /** the controller's post to the agent's port at the gateway: the answer's code and body */
    static Object[] post(String body, boolean typed, String passPhrase) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(scheme + "://localhost:" + agentPort + "/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty(HttpConstants.TYPED, Boolean.toString(typed));
        c.setRequestProperty(HttpConstants.PASS_PHRASE, passPhrase);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        return new Object[] {code, new String((code == 200 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8)};
    }

    static Object[] send(String name, String... fields) throws Exception {
        return post(new UntypedMsgObject(AgentRun.packet(fields), "cookie", name).serialize(), false, agentPassPhrase);
    }

    @Test
    @Order(1)
    void theAgentBindsAtTheGatewayAndItsEventsReachTheController() throws Exception {
        AgentRun.waitFor(() -> untyped.contains("PassPhrase") && untyped.contains("SubscriptionListRequest"), "the agent");
        assertEquals(200, send("InitDone", "4")[0]);
        AgentRun.eventReaches(dir.resolve("in"), events);
    }

    @Test
    @Order(2)
    void aRequestThroughTheGatewayComesBackProcessed() throws Exception {
        BusObjMsgObject request = new BusObjMsgObject(SampleSpecs.customer().toStringMessage().toString(), "HttpFiles", "c1");
        Object[] answer = post(request.serialize(), true, agentPassPhrase);
        assertEquals(200, answer[0], (String) answer[1]);
        BusObjMsgObject processed = new BusObjMsgObject(new StringMessage((String) answer[1]));
        assertEquals(1, processed.getStatus());
        assertEquals("C-17", processed.getBusinessObject().getAttrValue("CustomerId"));
        assertTrue(AgentRun.read(dir.resolve("out/Customer_1.xml")).contains("C-17"));
    }

    @Test
    @Order(3)
    void aWrongPassPhraseIsRefused() throws Exception {
        assertEquals(403, post("x", false, "wrong")[0]);
        assertTrue(AgentRun.read(SampleSpecs.log).contains("wrong pass phrase was refused"));
    }

    @Test
    @Order(4)
    void aDroppedConnectionRebindsAtTheGateway() throws Exception {
        dropMaintain = true;
        AgentRun.waitFor(() -> untyped.stream().filter("PassPhrase"::equals).count() == 2
                && untyped.stream().filter("SubscriptionListRequest"::equals).count() == 2, "the rebinding");
        assertEquals(200, send("GetAppConnStatus")[0]);
    }

    @Test
    @Order(5)
    void terminateFromTheControllerEndsTheAgent() throws Exception {
        assertEquals(200, send("Terminate")[0]);
        AgentRun.waitFor(() -> !agent.isAlive(), "the agent's end");
        assertEquals(0, agent.exitValue());
    }
}
