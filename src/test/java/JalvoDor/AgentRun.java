/*
 * Helpers for tests that run real processes: picking a free port, starting an in-process
 * non-persistent ActiveMQ broker, launching JVMs with this test's class path, polling for a
 * condition, reading files that may not exist, and building controller message bodies.
 */
package JalvoDor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import PrineVel.BusinessObject;
import PrineVel.SampleSpecs;
import PrineVel.StringMessage;

import com.valredor.DataHandlers.text.cwxml;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.activemq.broker.BrokerService;

/** A broker in the test's process on a free loopback port, and agents started as the README starts them. */
class AgentRun {

    static int freePort() throws Exception {
        // Port 0 lets the OS choose a port. The socket closes at once, so the port is only likely
        // to stay free until it is used.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static BrokerService broker(int port) throws Exception {
        BrokerService broker = new BrokerService();
        // Without persistence and JMX, the broker keeps no store on disk and registers no MBeans.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://localhost:" + port);
        broker.start();
        return broker;
    }

    static Process agent(String connector, Path config, Path output, String... jvmOptions) throws Exception {
        // The connector name and the config path become AppEnd's program arguments.
        return java(output, jvmOptions, "JalvoDor.AppEnd", connector, config.toString());
    }

    static Process java(Path output, String[] jvmOptions, String... mainAndArgs) throws Exception {
        // The running JVM's own java binary and class path are used, so the child loads the same
        // classes.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        command.addAll(List.of(jvmOptions));
        command.addAll(List.of("-cp", System.getProperty("java.class.path")));
        command.addAll(List.of(mainAndArgs));
        // stderr is merged into stdout, and both go to the output file, which is truncated on each
        // start.
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output.toFile()).start();
    }

    static void waitFor(BooleanSupplier condition, String what) throws Exception {
        // Polls at most 300 times, 100 ms apart, which is about 30 s. The final check after the
        // loop keeps a condition met during the last sleep from being reported as a timeout.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** an event file in the sample connector's folder reaches the list of events the server got */
    static void eventReaches(Path folder, List<BusinessObject> events) throws Exception {
        // Writes the sample customer as cwxml. Exactly one event must arrive, and it must carry
        // CustomerId C-17.
        Files.writeString(folder.resolve("e1.xml"), new cwxml().getStringFromBO(SampleSpecs.customer(), null));
        waitFor(() -> events.size() == 1, "the event");
        assertEquals("C-17", events.get(0).getAttrValue("CustomerId"));
    }

    /** a controller message's body: the sender, then the fields */
    static String packet(String... fields) {
        StringMessage body = new StringMessage();
        // The first field names the sender, "Controller", ahead of the given fields.
        body.appendField("Controller");
        for (String field : fields) {
            body.appendField(field);
        }
        return body.toString();
    }

    static String read(Path file) {
        try {
            // A missing file or a read error yields "", so a caller polling a log that does not
            // exist yet simply sees no match.
            return Files.exists(file) ? Files.readString(file) : "";
        } catch (Exception e) {
            return "";
        }
    }
}
