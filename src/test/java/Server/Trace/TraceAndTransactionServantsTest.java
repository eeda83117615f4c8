package Server.Trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Collaboration.BaseCollaboration;
import Collaboration.BusObj;
import PrideTia.ICxServerError;
import PrideTia.IEngine;
import PrideTia.IEngineHelper;
import PrideTia.IInterchangeTraceInfo;
import PrideTia.ITracingEnumeration;
import PrideTia.ITracingFilterEnum;
import PrideTia.ITransactionState;
import PrideTia.ITransactionStateEnumeration;
import PrideTia.ITransactionStep;
import PrideTia.ITransactionStepEnumeration;
import PrineVel.BusinessObject;
import PrineVel.EngineGlobals;
import PrineVel.StringMessage;
import Server.InterchangeServerMain;
import SydeFen.IBusinessObject;
import SydeFen.IInterchangeAccessSession;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/** The trace listing and the transaction inspection, through a client ORB against a server with the sample collaboration. */
class TraceAndTransactionServantsTest {

    /** sends the Customer through its port To and returns the reply */
    public static class Requesting extends BaseCollaboration {
        /**
         * The reply comes from whatever the collaboration bound to port To returns into the same
         * BusObj.
         */
        public BusinessObject execute(String verb, BusinessObject customer) throws Exception {
            BusObj request = new BusObj(customer);
            send("To", request);
            return request.getBusinessObject();
        }
    }

    @TempDir
    static Path dir;

    static Path traceFile;
    static ORB clientOrb;
    static IEngine engine;
    static IInterchangeAccessSession session;

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        // The brace glob copies both the .txt and the .collaboration files.
        for (Path file : Files.newDirectoryStream(Path.of("samples/repository"), "*.{txt,collaboration}")) {
            Files.copy(file, dir.resolve(file.getFileName()));
        }
        Files.writeString(dir.resolve("users.properties"), "joe=pw\n");
        Files.writeString(dir.resolve("Upper.collaboration"), "template = UserCollaborations.CompanyNameUpper\nport.In = Customer\n");
        // Names a template that doesn't exist, so the listing must leave this collaboration out.
        Files.writeString(dir.resolve("Broken.collaboration"), "template = NoSuchTemplate\nport.In = Customer\n");
        // Caller's port To is bound to Upper, so one run makes exactly one step sent to connector
        // Upper.
        Files.writeString(dir.resolve("Caller.collaboration"), "template = " + Requesting.class.getName()
            + "\nport.From = Customer External\nport.To = Customer Upper\n");
        traceFile = dir.resolve("trace.log");
        Path config = dir.resolve("server.cfg");
        Files.writeString(config, "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir + "\nEND\n"
            + "TRACING\nTRACE_FILE == " + traceFile + "\nCustomerName == 0\nEND\n");
        InterchangeServerMain.start("TRACETEST", config.toString());
        // Polls up to 100 × 50 ms = 5 s for Caller to become active, and goes on without failing
        // if it never does.
        for (int tries = 0; tries < 100 && !EngineGlobals.getEngine().getCollaboration("Caller").isActive(); tries++) {
            Thread.sleep(50);
        }
        Properties props = new Properties();
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + port + "/NameService");
        clientOrb = ORB.init(new String[0], props);
        engine = IEngineHelper.bind(clientOrb, "TRACETEST");
        session = engine.IgetInterchangeAccessSession("joe", "pw");
    }

    @AfterAll
    static void stop() {
        clientOrb.shutdown(true);
    }

    /** the collaboration's entry in a new listing */
    static IInterchangeTraceInfo entry(String name) throws Exception {
        // Each call builds a fresh listing. It is read to the end so that the following assert can
        // check that reading past the end raises a SystemException. If a name appears twice, the
        // last entry wins.
        ITracingEnumeration all = engine.IgetAllTraceInfo();
        IInterchangeTraceInfo found = null;
        while (all.IhasMoreElements()) {
            IInterchangeTraceInfo info = all.InextElement();
            if (info.IgetName().equals(name)) {
                found = info;
            }
        }
        assertThrows(SystemException.class, all::InextElement);
        return found;
    }

    static void run(String collaboration) throws Exception {
        IBusinessObject customer = session.IcreateBusinessObjectWithVerb("Customer", "Create");
        customer.IsetAttribute("CustomerId", "C-17");
        customer.IsetAttribute("CompanyName", "Acme Corp");
        // Every run checks that the name came back upper-cased, so the call went through the
        // collaboration.
        assertEquals("ACME CORP", session.IexecuteCollaboration(collaboration, "Create", customer).IgetAttribute("CompanyName"));
    }

    static long traceLines() throws Exception {
        // Counts only lines tagged with the collaboration's name. A trace file that is not yet
        // written counts as 0.
        return Files.exists(traceFile) ? Files.readAllLines(traceFile).stream().filter(l -> l.contains("[CustomerName]")).count() : 0;
    }

    @Test
    void anAdministratorTurnsTheCollaborationsTracingUpAndOff() throws Exception {
        assertNull(entry("Broken"), "a collaboration whose class can't be loaded is left out");
        IInterchangeTraceInfo info = entry("CustomerName");
        assertNotNull(info);
        assertEquals("CustomerName", info.IgetType());
        assertEquals(0, info.IgetLevel());
        assertFalse(info.IisEnabled());
        run("CustomerName");
        assertEquals(0, traceLines());

        // Raising the level above 0 turns tracing on, as the fresh listing's IisEnabled shows.
        info.IsetTraceFor(2);
        IInterchangeTraceInfo again = entry("CustomerName");
        assertEquals(2, again.IgetLevel());
        assertTrue(again.IisEnabled());
        run("CustomerName");
        long traced = traceLines();
        assertTrue(traced > 0);

        // Level 0 turns tracing off again, so the count must stay where it was.
        again.IsetTraceFor(0);
        run("CustomerName");
        assertEquals(traced, traceLines());
    }

    static List<String> filters(IInterchangeTraceInfo info) {
        List<String> list = new ArrayList<>();
        for (ITracingFilterEnum all = info.IgetAllFilters(); all.IhasMoreElements();) {
            list.add(all.InextElement());
        }
        return list;
    }

    @Test
    void filtersAreSetAndRemovedAndAnUnknownOneChangesNothing() throws Exception {
        IInterchangeTraceInfo info = entry("CustomerName");
        info.IsetFilter("a");
        info.IsetFilter("b");
        // Filters come back in the order they were set.
        assertEquals(List.of("a", "b"), filters(info));
        info.IremoveFilter("a");
        assertEquals(List.of("b"), filters(entry("CustomerName")));
        // Removing a filter that was never set is a no-op, not an error.
        info.IremoveFilter("never set");
        assertEquals(List.of("b"), filters(info));
    }

    @Test
    void aClientReadsATransactionsStepAndReplacesItsObject() throws Exception {
        run("Caller");
        ITransactionStateEnumeration states = engine.IgetTransactionStates("Caller");
        ITransactionState state = states.InextElement();
        // Caller sends once, so the transaction holds one step numbered 0.
        assertEquals(1, state.IgetTotalSteps());
        ITransactionStepEnumeration steps = state.IgetAllSteps();
        ITransactionStep step = steps.InextElement();
        assertFalse(steps.IhasMoreElements());
        assertEquals("Upper", step.IgetConnectorName());
        assertEquals(state.IgetTransactionName(), step.IgetTransactionName());
        assertEquals(0, step.IgetSequenceNumber());
        BusinessObject sent = new BusinessObject(new StringMessage(step.IgetBusinessObject(0), true));
        assertEquals("Acme Corp", sent.getAttrValue("CompanyName"));

        sent.setAttrValue("CompanyName", "Other Corp");
        step.IsetBusinessObject(0, sent.toStringMessage().toString(), "Customer");
        BusinessObject replaced = new BusinessObject(new StringMessage(step.IgetBusinessObject(0), true));
        assertEquals("Other Corp", replaced.getAttrValue("CompanyName"));
    }

    @Test
    void mistakesRaiseErrorsWithMessagesAndTheServerGoesOn() throws Exception {
        ICxServerError unknown = assertThrows(ICxServerError.class, () -> engine.IgetTransactionStates("NoSuch"));
        assertTrue(unknown.IerrorMessage.contains("NoSuch"), unknown.IerrorMessage);
        run("Caller");
        ITransactionStateEnumeration states = engine.IgetTransactionStates("Caller");
        ITransactionStep step = states.InextElement().IgetAllSteps().InextElement();
        // Index 3 names no object of the step and raises an error with a message.
        ICxServerError noChild = assertThrows(ICxServerError.class, () -> step.IgetBusinessObject(3));
        assertFalse(noChild.IerrorMessage.isEmpty());
        while (states.IhasMoreElements()) {
            states.InextElement();
        }
        // A drained enumeration raises a CORBA SystemException, but the step taken from it earlier
        // still answers.
        assertThrows(SystemException.class, states::InextElement);
        assertEquals(0, step.IgetSequenceNumber());
    }
}
