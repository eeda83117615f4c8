/*
 * Writes one config section per misconfiguration, starts an agent process for each section, and
 * checks that each one exits with status 255. Each agent must also log a "could not start" line
 * carrying the expected reason. Entries are kept in a LinkedHashMap so that their iteration order
 * matches the reasons array.
 */
package JalvoDor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.SampleSpecs;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** An agent that can't start logs why and exits with -1. */
class AgentMistakesTest {

    @TempDir
    static Path dir;

    static String section(String name, String props) {
        // Every section shares the same event and output folders under the temp dir and ends with
        // END.
        return name + "\nEventFolder == " + dir.resolve("in") + "\nOutFolder == " + dir.resolve("out") + "\n" + props
                + "END\n";
    }

    @Test
    void mistakesAreLoggedAndEndTheAgentWithMinusOne() throws Exception {
        // The common MQ setup. The BadBroker and BadFormat cases vary only BrokerType and
        // WireFormat on top of it.
        String wmqi = "ConnectorClassName == Samples.FileConnector\nDeliveryTransport == MQ\nQueueManager == QM\n"
                + "DeliveryQueue == D\nRequestQueue == R\nFaultQueue == F\nAdminInQueue == AI\nAdminOutQueue == AO\n";
        String jms = "ConnectorClassName == Samples.FileConnector\nDeliveryTransport == JMS\nInterchangeName == S\n"
                + "jms.FactoryClassName == org.apache.activemq.ActiveMQConnectionFactory\n";
        Map<String, String> cases = new LinkedHashMap<>();
        // Insertion order matters: the nth case is checked against reasons[n].
        cases.put("NoClass", "ConnectorClassName == Samples.NoSuchConnector\nDeliveryTransport == JMS\n");
        cases.put("NewVersion", jms + "ConnectorVersion == 5.0.0\n");
        cases.put("BadBroker", wmqi + "BrokerType == MQSI\nWireFormat == CwXML\n");
        cases.put("BadFormat", wmqi + "BrokerType == WMQI\nWireFormat == XML\n");
        // The port has just been released by freePort and no broker is started on it, so creating
        // the JMS session is expected to fail.
        cases.put("NoBroker", jms + "jms.BrokerName == tcp://localhost:" + AgentRun.freePort() + "\n");
        StringBuilder config = new StringBuilder();
        cases.forEach((name, props) -> config.append(section(name, props)));
        SampleSpecs.load(dir, config.toString());

        Map<String, Process> agents = new LinkedHashMap<>();
        for (String name : cases.keySet()) {
            agents.put(name, AgentRun.agent(name, dir.resolve("test.cfg"), dir.resolve(name + ".out")));
        }
        String[] reasons = {"unknown connector class", "incompatible", "Invalid BrokerType", "Invalid WireFormat",
                "failed to create session"};
        int i = 0;
        for (Map.Entry<String, Process> agent : agents.entrySet()) {
            // An exit status of -1 is read back as 255 on POSIX systems, where only its low byte
            // is kept.
            assertEquals(255, agent.getValue().waitFor(), agent.getKey());
            // All agents share the single log file, so the line is picked out by the agent's name.
            String log = AgentRun.read(SampleSpecs.log);
            String line = log.lines().filter(l -> l.contains("Connector agent " + agent.getKey() + " could not start"))
                    .findFirst().orElse("");
            // i walks the reasons in the same order as the cases.
            assertTrue(line.contains(reasons[i++]), agent.getKey() + ": " + log);
        }
    }
}
