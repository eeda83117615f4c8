/*
 * Starts an interchange server in-process with a throughput benchmark and two connectors, and
 * launches a real connector agent in a separate JVM. Through them it checks that a benchmark waits
 * for all its participants to sync, runs, writes each provider's sample metrics and reloads. It
 * also checks OAD registration, activation and unregistration of agent triggers. The server and
 * agent share the temp folder for the repository, the agent's event and output folders and its
 * console output, while the server log lives under target.
 */
package Server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrideTia.IBenchAdmin;
import PrideTia.IBenchAdminHelper;
import PrideTia.ICwServerException;
import PrideTia.IEngineHelper;
import PrideTia.IReposSession;
import PrineVel.Activation.ActivationBase;
import PrineVel.Activation.ActivationException;
import PrineVel.Activation.ActivationFactory;
import PrineVel.BenchMark.BenchCoordinator;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CorbaServices.IOadTriggerImpl;
import PrineVel.CxHashMap;
import PrineVel.EngineGlobals;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;

class BenchmarkAndOadTest {

    @TempDir
    static Path dir;

    static final Path LOG = Path.of("target", "BenchmarkAndOadTest.log");
    static ORB clientOrb;
    static Process agent;

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Files.deleteIfExists(LOG);
        Files.writeString(dir.resolve("users.properties"), "admin=secret\n");
        // The benchmark expects three participants and ten samples over a one-minute run, with its
        // results file in the temp folder.
        Files.writeString(dir.resolve("Throughput.benchmark"), "BENCHMARK\nBenchMarkType == AgentThroughputBenchMark\n"
            + "NumParticipants == 3\nTraceLevel == 0\nBenchTimeInMinutes == 1\nBenchMinutesTillSteadyState == 0\n"
            + "NumSamples == 10\nBenchOutputFile == " + dir.resolve("results.txt") + "\nEND\n"
            + "BUSINESS_OBJECTS\nCustomer == Create\nEND\n");
        for (Path spec : Files.newDirectoryStream(Path.of("samples/repository"), "*.txt")) {
            Files.copy(spec, dir.resolve(spec.getFileName()));
        }
        Files.writeString(dir.resolve("BenchConn.connector"), "DeliveryTransport = IDL\nSupportedBusObjects = Customer\n");
        // OadConn asks for its agent to be restarted, but no agent is launched for it.
        Files.writeString(dir.resolve("OadConn.connector"), "DeliveryTransport = IDL\nAutoRestartAgent = true\n");
        Files.createDirectories(dir.resolve("in"));
        Files.writeString(dir.resolve("agent.cfg"), "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir
            + "\nEND\nBenchConn\nConnectorClassName == Samples.FileConnector\nInterchangeName == BENCHSERVER\n"
            + "DeliveryTransport == IDL\nEventFolder == " + dir.resolve("in") + "\nOutFolder == " + dir.resolve("out")
            + "\nOADAutoRestartAgent == true\nAgentThroughputRequestFrequency == 50\nNumObjectsPerPoll == 2\nEND\n");
        Path config = dir.resolve("server.cfg");
        Files.writeString(config, "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir
            + "\nEND\nLOGGING\nLOG_FILE == " + LOG.toAbsolutePath() + "\nEND\n");
        InterchangeServerMain.start("BENCHSERVER", config.toString());
        Properties props = new Properties();
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + port + "/NameService");
        clientOrb = ORB.init(new String[0], props);
        // The agent runs in its own JVM with this test's classpath; stderr is merged into
        // agent.out so the later checks can read what it printed.
        agent = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
            System.getProperty("java.class.path"), "JalvoDor.AppEnd", "BenchConn", dir.resolve("agent.cfg").toString())
            .redirectErrorStream(true).redirectOutput(dir.resolve("agent.out").toFile()).start();
    }

    @AfterAll
    static void stopAgent() throws Exception {
        agent.destroy();
        agent.waitFor(); // its shutdown writes to the folder
    }

    static void waitFor(Callable<Boolean> condition, String what) throws Exception {
        // Polls every 100 ms for up to 300 tries, about 30 seconds, then checks once more so the
        // assertion reports the last state.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.call(), "timed out waiting for " + what);
    }

    static String log() throws Exception {
        return Files.readString(LOG);
    }

    /** a client's reference to a participant of the server */
    static IBenchAdmin participant(String connector) throws Exception {
        // Registers an IdlBenchAdmin for the connector in the server's ORB and passes its
        // reference as a string, so the client ORB gets a proxy and each call goes over CORBA.
        String ior = CxCorbaConfig.getOrb().object_to_string(OrbObjActivator.registerObject(new IdlBenchAdmin(connector)));
        return IBenchAdminHelper.narrow(clientOrb.string_to_object(ior));
    }

    @Test
    void benchmarkRunsWhenItsParticipantsHaveSyncedAndWritesTheProvidersMetrics() throws Exception {
        // Loading the benchmark at startup already logs that it is waiting.
        assertTrue(log().contains("BENCH : Throughput : Waiting for Participants"));
        IReposSession session = IEngineHelper.bind(clientOrb, "BENCHSERVER").IgetRepositorySession("admin", "secret");
        assertNotNull(session.IgetBenchmark());

        BenchCoordinator first = EngineGlobals.getEngine().getBenchCoordinator();
        IBenchAdmin listener = participant("ConnA");
        IBenchAdmin provider = participant("ConnB");
        // Unsyncing before syncing is refused.
        assertThrows(ICwServerException.class, () -> provider.Iunsync(new double[0]));
        // told of the agent throughput benchmark by its controller, BenchConn's agent syncs as a sample provider
        waitFor(() -> log().contains("Participant BenchConn : 1 out of 3 has synchronized"), "the agent's sync");
        // The listener's sync blocks until all three participants have synced, so it runs on its
        // own thread and is still pending half a second later.
        CompletableFuture<Object> waiting = async(() -> { listener.Isync(false); return null; });
        Thread.sleep(500);
        assertFalse(waiting.isDone());
        // The provider's sync is the third, which releases the listener.
        provider.Isync(true);
        waiting.get();
        // Unsync hands over ten samples on its own thread and is awaited only after the benchmark
        // reloads.
        CompletableFuture<Object> unsynced = async(() -> { provider.Iunsync(new double[] {3, 1, 2, 4, 5, 6, 7, 8, 9, 10}); return null; });

        // a one-minute run; the benchmark reloads after the results are written
        for (int i = 0; i < 900 && EngineGlobals.getEngine().getBenchCoordinator() == first; i++) {
            Thread.sleep(100);
        }
        // The loop above allows 900 tries of 100 ms for the coordinator to be replaced, which
        // marks the end of the run.
        assertNotSame(first, EngineGlobals.getEngine().getBenchCoordinator());
        unsynced.get();
        List<String> results = Files.readAllLines(dir.resolve("results.txt"));
        // the agent's samples: the requests its worker sent through DoVerbFor, which wrote them out
        String[] agentLine = results.get(2).split(" +");
        assertEquals("BenchConn", agentLine[0]);
        assertTrue(Double.parseDouble(agentLine[1]) > 0, results.get(2));
        assertTrue(Files.list(dir.resolve("out")).anyMatch(f -> f.getFileName().toString().startsWith("Customer_")));
        // each sample counts 6 seconds: per minute 10 times the sample
        assertEquals("ConnB                          55.00       10.00      100.00       90.00 per minute", results.get(3));
        // In the ConnB line, the samples 3, 1, 2 and 4 to 10 average 5.5, with smallest 1 and
        // largest 10; scaled by 10 these give 55.00, 10.00 and 100.00.
        assertTrue(results.get(4).startsWith("Throughput "), results.get(4));
        // Two lines come before the agent's line, and the ConnB and throughput lines follow it.
        assertEquals(5, results.size());
        assertTrue(log().contains("participant ConnA shut down") && log().contains("participant ConnB shut down")
            && log().contains("participant BenchConn shut down"));

        Files.delete(dir.resolve("Throughput.benchmark"));
        // With the file gone, the repository session has no benchmark to give.
        assertThrows(ICwServerException.class, () -> session.IgetBenchmark());
    }

    @Test
    void oadRegistrationMakesTheAgentsTriggerBindable() throws Exception {
        ActivationBase activation = new ActivationBase();
        // the agent, with OADAutoRestartAgent true, registered with the OAD and exported its trigger
        waitFor(() -> {
            try {
                // Activation fails until the agent has registered, so success marks the
                // registration.
                activation.oadActivate("OADBENCHSERVERBenchConnAgent");
                return true;
            } catch (ActivationException e) {
                return false;
            }
        }, "the agent's registration");
        waitFor(() -> Files.readString(dir.resolve("agent.out")).contains("OAD trigger: start requested"), "the agent's trigger");

        // OadConn's controller, without its agent, had the OAD start it at boot: nothing registered then
        String name = "OADBENCHSERVEROadConnAgent";
        waitFor(() -> log().contains("OAD Activation Thread of - BENCHSERVEROadConnAgent"), "the activation at boot");
        CxHashMap registration = new CxHashMap();
        registration.put("object_name", name);
        registration.put("act_args", new String[] {"AppEndWrapper", "OadConn"});
        registration.put("act_env", new String[] {"CLASSPATH=."});
        assertThrows(ActivationException.class, () -> activation.oadActivate(name));
        activation.oadRegister(registration);
        // Registering the same name twice is accepted.
        activation.oadRegister(registration);
        // registered, but the agent has not exported its trigger yet
        assertThrows(ActivationException.class, () -> activation.oadActivate(name));

        // Exports an OAD trigger under the agent's name in the server's named POA, in place of the
        // agent exporting it.
        CxCorbaConfig.getNamedPOA().activate_object_with_id(name.getBytes(), new IOadTriggerImpl());
        assertFalse(log().contains("OAD trigger: start requested"));
        // Activating connector OadConn through the OAD daemon factory reaches the trigger exported
        // above.
        ActivationFactory.getActivationObj(ActivationFactory.OAD_DAEMON, ActivationFactory.CONNECTOR).activate("OadConn");
        waitFor(() -> log().contains("OAD trigger: start requested"), "the trigger through OadConn's activation");

        activation.oadUnregister(name);
        // After unregistering, activation fails again; unregistering a name that was never
        // registered does not raise.
        assertThrows(ActivationException.class, () -> activation.oadActivate(name));
        activation.oadUnregister("OADNoSuchAgent");
    }

    /** the call on a thread of its own */
    static CompletableFuture<Object> async(Callable<Object> call) {
        // Checked exceptions are wrapped in RuntimeException, so the future completes
        // exceptionally and get rethrows them wrapped.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return call.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, r -> new Thread(r).start());
    }
}
