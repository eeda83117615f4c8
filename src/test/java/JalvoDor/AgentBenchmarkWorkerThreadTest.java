/*
 * Runs the benchmark worker thread against an Agent built as a dynamic proxy. The proxy answers
 * getConfig with a fixed config and records the verb of each request passed to DoVerbFor. The
 * benchmark object lists the verbs Create and Update, and after several requests only Create may
 * have been sent.
 */
package JalvoDor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import PrineVel.BenchMark.BenchSourceObjectCreator;
import PrineVel.BusinessObject;
import PrineVel.CxVector;
import PrineVel.SampleSpecs;
import PrineVel.StringMessage;

import Server.RepositoryServices.ReposBenchBusObj;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The agent throughput benchmark's worker, with an agent that records the requests it is sent. */
class AgentBenchmarkWorkerThreadTest {

    @TempDir
    static Path dir;

    @Test
    void aVerbTheSpecLacksSendsNoObjectWithAnotherVerb() throws Exception {
        // The Bench section asks for a request frequency of 10 and 2 objects per poll.
        // AppEndConfig reads the section by that name.
        SampleSpecs.load(dir, "Bench\nAgentThroughputRequestFrequency == 10\nNumObjectsPerPoll == 2\nEND\n");
        AppEndConfig config = new AppEndConfig("Bench");
        // A copy-on-write list, because the worker thread appends while the test thread polls its
        // size.
        List<String> verbs = new CopyOnWriteArrayList<>();
        Agent agent = (Agent) Proxy.newProxyInstance(Agent.class.getClassLoader(), new Class<?>[] {Agent.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getConfig")) {
                        return config;
                    }
                    if (method.getName().equals("DoVerbFor")) {
                        // The request's content is parsed back into a business object only to read
                        // its verb.
                        verbs.add(new BusinessObject(new StringMessage(((StringBucket) args[0]).content)).getVerb());
                    }
                    // int methods get 0, because a null cannot be unboxed to a primitive return
                    // value. Every other method gets null.
                    return method.getReturnType() == int.class ? 0 : null;
                });
        CxVector busObjs = new CxVector();
        // the README's example benchmark: the sample Customer has no verb Update
        busObjs.addElement(new ReposBenchBusObj("Customer", "Create,Update"));
        AgentBenchmarkWorkerThread worker = new AgentBenchmarkWorkerThread(agent, new BenchSourceObjectCreator(busObjs), busObjs);
        worker.start();
        // The test waits for at least three requests, so that repeated rounds are seen before the
        // verbs are compared.
        AgentRun.waitFor(() -> verbs.size() >= 3, "the worker's requests");
        worker.stopThread();
        // The 5-second limit keeps a worker that does not stop from hanging the test.
        worker.join(5000);
        // distinct() collapses the repeats, so the list must be exactly Create, with no Update.
        assertEquals(List.of("Create"), verbs.stream().distinct().toList());
    }
}
