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
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;

class BenchmarkAndOadTest {

    @TempDir
    static Path dir;

    static final Path LOG = Path.of("target", "BenchmarkAndOadTest.log");
    static ORB clientOrb;

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Files.deleteIfExists(LOG);
        Files.writeString(dir.resolve("users.properties"), "admin=secret\n");
        Files.writeString(dir.resolve("Throughput.benchmark"), "BENCHMARK\nBenchMarkType == AgentThroughputBenchMark\n"
            + "NumParticipants == 2\nTraceLevel == 0\nBenchTimeInMinutes == 1\nBenchMinutesTillSteadyState == 0\n"
            + "NumSamples == 10\nBenchOutputFile == " + dir.resolve("results.txt") + "\nEND\n");
        Path config = dir.resolve("server.cfg");
        Files.writeString(config, "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir
            + "\nEND\nLOGGING\nLOG_FILE == " + LOG.toAbsolutePath() + "\nEND\n");
        InterchangeServerMain.start("BENCHSERVER", config.toString());
        Properties props = new Properties();
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + port + "/NameService");
        clientOrb = ORB.init(new String[0], props);
    }

    static String log() throws Exception {
        return Files.readString(LOG);
    }

    /** a client's reference to a participant of the server */
    static IBenchAdmin participant(String connector) throws Exception {
        String ior = CxCorbaConfig.getOrb().object_to_string(OrbObjActivator.registerObject(new IdlBenchAdmin(connector)));
        return IBenchAdminHelper.narrow(clientOrb.string_to_object(ior));
    }

    @Test
    void benchmarkRunsWhenItsParticipantsHaveSyncedAndWritesTheProvidersMetrics() throws Exception {
        assertTrue(log().contains("BENCH : Throughput : Waiting for Participants"));
        IReposSession session = IEngineHelper.bind(clientOrb, "BENCHSERVER").IgetRepositorySession("admin", "secret");
        assertNotNull(session.IgetBenchmark());

        BenchCoordinator first = EngineGlobals.getEngine().getBenchCoordinator();
        IBenchAdmin listener = participant("ConnA");
        IBenchAdmin provider = participant("ConnB");
        assertThrows(ICwServerException.class, () -> provider.Iunsync(new double[0]));
        CompletableFuture<Void> waiting = CompletableFuture.runAsync(() -> {
            try {
                listener.Isync(false);
            } catch (ICwServerException e) {
                throw new RuntimeException(e);
            }
        });
        Thread.sleep(500);
        assertFalse(waiting.isDone());
        provider.Isync(true);
        waiting.get();
        provider.Iunsync(new double[] {3, 1, 2, 4, 5, 6, 7, 8, 9, 10});

        // a one-minute run; the benchmark reloads after the results are written
        for (int i = 0; i < 900 && EngineGlobals.getEngine().getBenchCoordinator() == first; i++) {
            Thread.sleep(100);
        }
        assertNotSame(first, EngineGlobals.getEngine().getBenchCoordinator());
        // each sample counts 6 seconds: per minute 10 times the sample
        List<String> results = Files.readAllLines(dir.resolve("results.txt"));
        assertEquals("ConnB                          55.00       10.00      100.00       90.00 per minute", results.get(2));
        assertEquals(3, results.size());
        assertTrue(log().contains("participant ConnA shut down") && log().contains("participant ConnB shut down"));

        Files.delete(dir.resolve("Throughput.benchmark"));
        assertThrows(ICwServerException.class, () -> session.IgetBenchmark());
    }

    @Test
    void oadRegistrationMakesTheAgentsTriggerBindable() throws Exception {
        String name = "OADBENCHSERVERConnAAgent";
        CxHashMap registration = new CxHashMap();
        registration.put("object_name", name);
        registration.put("act_args", new String[] {"AppEndWrapper", "ConnA"});
        registration.put("act_env", new String[] {"CLASSPATH=."});
        ActivationBase activation = new ActivationBase();
        assertThrows(ActivationException.class, () -> activation.oadActivate(name));
        activation.oadRegister(registration);
        activation.oadRegister(registration);
        // registered, but the agent has not exported its trigger yet
        assertThrows(ActivationException.class, () -> activation.oadActivate(name));

        CxCorbaConfig.getNamedPOA().activate_object_with_id(name.getBytes(), new IOadTriggerImpl());
        assertFalse(log().contains("OAD trigger: start requested"));
        activation.oadActivate(name);
        assertTrue(log().contains("OAD trigger: start requested"));

        activation.oadUnregister(name);
        assertThrows(ActivationException.class, () -> activation.oadActivate(name));
        activation.oadUnregister("OADNoSuchAgent");
    }
}
