package Server.Trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrideTia.IEngine;
import PrideTia.IEngineHelper;
import PrideTia.IInterchangeTraceInfo;
import PrideTia.ITracingEnumeration;
import PrideTia.ITracingFilterEnum;
import PrineVel.EngineGlobals;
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
        for (Path file : Files.newDirectoryStream(Path.of("samples/repository"), "*.{txt,collaboration}")) {
            Files.copy(file, dir.resolve(file.getFileName()));
        }
        Files.writeString(dir.resolve("users.properties"), "joe=pw\n");
        traceFile = dir.resolve("trace.log");
        Path config = dir.resolve("server.cfg");
        Files.writeString(config, "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir + "\nEND\n"
            + "TRACING\nTRACE_FILE == " + traceFile + "\nCustomerName == 0\nEND\n");
        InterchangeServerMain.start("TRACETEST", config.toString());
        for (int tries = 0; tries < 100 && !EngineGlobals.getEngine().getCollaboration("CustomerName").isActive(); tries++) {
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

    static void runCustomerName() throws Exception {
        IBusinessObject customer = session.IcreateBusinessObjectWithVerb("Customer", "Create");
        customer.IsetAttribute("CustomerId", "C-17");
        customer.IsetAttribute("CompanyName", "Acme Corp");
        assertEquals("ACME CORP", session.IexecuteCollaboration("CustomerName", "Create", customer).IgetAttribute("CompanyName"));
    }

    static long traceLines() throws Exception {
        return Files.exists(traceFile) ? Files.readAllLines(traceFile).stream().filter(l -> l.contains("[CustomerName]")).count() : 0;
    }

    @Test
    void anAdministratorTurnsTheCollaborationsTracingUpAndOff() throws Exception {
        IInterchangeTraceInfo info = entry("CustomerName");
        assertNotNull(info);
        assertEquals("CustomerName", info.IgetType());
        assertEquals(0, info.IgetLevel());
        assertFalse(info.IisEnabled());
        runCustomerName();
        assertEquals(0, traceLines());

        info.IsetTraceFor(2);
        IInterchangeTraceInfo again = entry("CustomerName");
        assertEquals(2, again.IgetLevel());
        assertTrue(again.IisEnabled());
        runCustomerName();
        long traced = traceLines();
        assertTrue(traced > 0);

        again.IsetTraceFor(0);
        runCustomerName();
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
        assertEquals(List.of("a", "b"), filters(info));
        info.IremoveFilter("a");
        assertEquals(List.of("b"), filters(entry("CustomerName")));
        info.IremoveFilter("never set");
        assertEquals(List.of("b"), filters(info));
    }
}
