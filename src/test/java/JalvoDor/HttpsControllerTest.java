/*
 * Starts an InterchangeServer in this JVM from a temp repository. The repository holds the sample
 * specs, a users file, an HTTPS connector and a collaboration that binds Customer on that
 * connector to the Recorder template. The agent gateway and the agent then run as child JVMs with
 * the SSL options. Server, gateway and agent share one config and one log. Tests poll the
 * connector's BusObjManager state through the engine.
 */
package JalvoDor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Collaboration.BaseCollaboration;
import Connector.ActiveState;
import Connector.BusObjManager;
import Connector.UnavailableState;
import PrineVel.BusinessObject;
import PrineVel.EngineGlobals;
import PrineVel.SampleSpecs;
import Server.InterchangeServerMain;

import com.valredor.DataHandlers.text.cwxml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A server whose config has no MESSAGING section, with an HTTPS connector whose agent gateway and agent run
 * as processes (one config, one log); the agent is stopped by its user or killed, and started anew.
 */
class HttpsControllerTest {

    /** a collaboration's template: records the connector's events */
    public static class Recorder extends BaseCollaboration {
        /**
         * Static and copy-on-write, because the server's threads append to the list while the test
         * thread polls it.
         */
        static final List<Object> ids = new CopyOnWriteArrayList<>();

        public BusinessObject execute(String verb, BusinessObject customer) throws Exception {
            // Records the id and returns the object unchanged.
            ids.add(customer.getAttrValue("CustomerId"));
            return customer;
        }
    }

    @TempDir
    static Path dir;
    static String[] ssl;
    static Path config, log;
    static Process gateway, agent;

    @BeforeAll
    static void start() throws Exception {
        // The stores are also set as properties in this JVM, so the in-process server uses the
        // same keys as the child processes.
        ssl = HttpsAgentTest.ssl(dir);
        int naming = AgentRun.freePort(), controllerPort = AgentRun.freePort(), agentPort = AgentRun.freePort();
        Path repos = dir.resolve("repos");
        Files.createDirectories(repos);
        Files.createDirectories(dir.resolve("in"));
        // The sample specs are read from a path relative to the working directory.
        for (Path spec : Files.newDirectoryStream(Path.of("samples/repository"), "*.txt")) {
            Files.copy(spec, repos.resolve(spec.getFileName()));
        }
        Files.writeString(repos.resolve("users.properties"), "admin=pw\n");
        String controllerUrl = "https://localhost:" + controllerPort + "/controller";
        // These URLs match the HTTP section of the config written below: the controller URL and
        // the agent's LISTEN_PORT.
        Files.writeString(repos.resolve("HttpsConn.connector"), "DeliveryTransport = HTTPS\nhttp.ControllerGatewayURL = "
                + controllerUrl + "\nhttp.AgentGatewayURL = https://localhost:" + agentPort + "/\n");
        // The template is given by class name. port.Feed binds Customer objects on HttpsConn to
        // the collaboration.
        Files.writeString(repos.resolve("Feed.collaboration"), "template = " + Recorder.class.getName()
                + "\nport.Feed = Customer HttpsConn\n");
        log = dir.resolve("log.txt");
        config = dir.resolve("test.cfg");
        Files.writeString(config, "CORBA\nNAMING_PORT == " + naming + "\nEND\nREPOSITORY\nFOLDER == " + repos
                + "\nEND\nLOGGING\nLOG_FILE == " + log + "\nEND\nHTTP\nREMOTE_GATEWAY_URL == " + controllerUrl
                + "\nWEB_GATEWAY_NAME == TestGateway\nLISTEN_PORT == " + agentPort + "\nEND\nTestGateway\nEND\n"
                + "HttpsConn\nConnectorClassName == Samples.FileConnector\nInterchangeName == HTTPSTEST\nDeliveryTransport == HTTPS\n"
                + "EventFolder == " + dir.resolve("in") + "\nOutFolder == " + dir.resolve("out") + "\nPollFrequency == 200\nEND\n");
        // The server starts first. The gateway's readiness is then read from the shared log before
        // the agent is launched.
        InterchangeServerMain.start("HTTPSTEST", config.toString());
        gateway = AgentRun.java(dir.resolve("gateway.out"), ssl, "PrineVel.WebServices.AgentGateway", "TestGateway",
                config.toString());
        AgentRun.waitFor(() -> AgentRun.read(log).contains("Agent gateway TestGateway ready"), "the gateway");
        agent = AgentRun.agent("HttpsConn", config, dir.resolve("agent.out"), ssl);
    }

    @AfterAll
    static void stop() throws Exception {
        // The agent is stopped before its gateway.
        for (Process p : new Process[] {agent, gateway}) {
            p.destroy();
            p.waitFor();
        }
    }

    /**
     * Any exception, such as a lookup before the engine holds the connector, counts as not in the
     * state, so waitFor keeps polling.
     */
    static boolean in(Class<?> state) {
        try {
            return state.isInstance(((BusObjManager) EngineGlobals.getEngine().getInterchangeObject("HttpsConn")).getCurrentState());
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void anHttpsConnectorGoesActiveWithoutAMessagingSection() throws Exception {
        AgentRun.waitFor(() -> in(ActiveState.class), "the connector's activation");
    }

    /**
     * Stopped by SIGTERM the agent tells its controller, which goes Unavailable; killed, the agent started
     * anew is taken for a new one by its pass phrase, and its events come through.
     */
    @Test
    void anAgentStoppedOrKilledAndStartedAnewBringsItsConnectorBack() throws Exception {
        AgentRun.waitFor(() -> in(ActiveState.class), "the connector's activation");
        // destroy() asks for a normal termination, which is SIGTERM on POSIX, so the agent can
        // tell its controller.
        agent.destroy();
        AgentRun.waitFor(() -> in(UnavailableState.class), "the agent's shutdown");
        // The whole log is the failure text, showing what was logged instead.
        assertTrue(AgentRun.read(log).contains("14305: HttpsConn, the agent shut down"), AgentRun.read(log));
        // The test waits for the old process to end before starting a new one, so two agents never
        // run at once.
        agent.waitFor();
        agent = AgentRun.agent("HttpsConn", config, dir.resolve("agent.out"), ssl);
        AgentRun.waitFor(() -> in(ActiveState.class), "the agent's return");

        // destroyForcibly() kills the agent without a shutdown, so the controller is not told. The
        // new agent has to be taken for a new one.
        agent.destroyForcibly().waitFor();
        agent = AgentRun.agent("HttpsConn", config, dir.resolve("agent.out"), ssl);
        BusinessObject event = SampleSpecs.customer();
        // A distinct id proves that the recorded event came through the restarted agent.
        event.setAttrValue("CustomerId", "after a kill");
        Files.writeString(dir.resolve("in/e1.xml"), new cwxml().getStringFromBO(event, null));
        AgentRun.waitFor(() -> Recorder.ids.contains("after a kill"), "the event of an agent started anew");
    }
}
