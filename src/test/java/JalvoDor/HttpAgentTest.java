package JalvoDor;

import org.junit.jupiter.api.BeforeAll;

/** The agent over HTTP (transport 2), started before its gateway. */
class HttpAgentTest extends HttpAgentJobs {

    @BeforeAll
    static void start() throws Exception {
        // No SSL options; the agent starts before its gateway.
        setUp(new String[0], true);
    }
}
