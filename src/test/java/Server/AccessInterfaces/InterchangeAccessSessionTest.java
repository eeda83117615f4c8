/*
 * Starts an interchange server in-process from the sample repository plus test collaborations,
 * authenticates as a client over CORBA, and drives an access session. It covers executing
 * collaborations on objects built remotely or sent as text in two formats, a collaboration
 * requesting another, the status codes of mistakes, and per-object event sequencing. Failing and
 * Pairing are templates loaded by class name from the collaboration files. Pairing's static
 * counters are shared by every event, so pairs resets them before measuring. The sequencing
 * setting lives in the global config, so the last sequencing call decides it for later tests.
 */
package Server.AccessInterfaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Collaboration.BaseCollaboration;
import Collaboration.CollaborationManager;
import PrideTia.ICxServerError;
import PrideTia.IEngine;
import PrideTia.IEngineHelper;
import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.SampleSpecs;
import PrineVel.StringMessage;
import Server.InterchangeServerMain;
import SydeFen.IBusinessObject;
import SydeFen.ICxAccessError;
import SydeFen.IExecuteCollaborationError;
import SydeFen.IInterchangeAccessSession;

import com.valredor.DataHandlers.DataHandler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;

public class InterchangeAccessSessionTest {

    /** a template that fails */
    public static class Failing extends BaseCollaboration {
        /**
         * Every execution throws, so any collaboration on this template fails.
         */
        public BusinessObject execute(String verb, BusinessObject busObj) throws Exception {
            throw new IllegalStateException("no way");
        }
    }

    /** a template that waits a while for a second event to run beside it, counting those that did */
    public static class Pairing extends BaseCollaboration {
        /**
         * The events currently inside execute, and the most seen at once; both are guarded by the
         * Pairing.class lock.
         */
        static int running, maxRunning;

        public BusinessObject execute(String verb, BusinessObject busObj) throws Exception {
            synchronized (Pairing.class) {
                maxRunning = Math.max(maxRunning, ++running);
                // Wakes an event already waiting, so it sees running reach 2 and leaves early.
                Pairing.class.notifyAll();
                long end = System.currentTimeMillis() + 500;
                // wait releases the lock, which lets a second event enter; an event left alone
                // gives up after about 500 ms, leaving maxRunning at 1.
                while (running < 2 && System.currentTimeMillis() < end) {
                    Pairing.class.wait(50);
                }
                running--;
            }
            return busObj;
        }
    }

    @TempDir
    static Path dir;

    static ORB clientOrb;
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
        String name = InterchangeAccessSessionTest.class.getName();
        // The "$" joins the nested class's binary name as the class loader expects it.
        Files.writeString(dir.resolve("Failing.collaboration"), "template = " + name + "$Failing\nport.From = Customer External\nport.In = Customer\n");
        // collaborations requesting others: the sample's template behind an internal port, and Failing
        String asking = "template = Collaboration.CollaborationRuntimeTest$Requesting\nport.From = Customer External\n";
        // The To port decides where Asking's request goes: to Upper here, or to Failing in
        // AskingFailing.
        Files.writeString(dir.resolve("Asking.collaboration"), asking + "port.To = Customer Upper\n");
        Files.writeString(dir.resolve("Upper.collaboration"), "template = UserCollaborations.CompanyNameUpper\nport.In = Customer\n");
        Files.writeString(dir.resolve("AskingFailing.collaboration"), asking + "port.To = Customer Failing\n");
        Files.writeString(dir.resolve("Pairing.collaboration"), "template = " + name + "$Pairing\nport.From = Customer External\n");
        Path config = dir.resolve("server.cfg");
        Files.writeString(config, "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir + "\nEND\n");
        InterchangeServerMain.start("ACCESSTEST", config.toString());
        // Waits up to 100 times 50 ms for each collaboration to turn active, since start may
        // return before they are running.
        for (String collab : new String[] {"Pairing", "Asking", "AskingFailing"}) {
            for (int tries = 0; tries < 100 && !EngineGlobals.getEngine().getCollaboration(collab).isActive(); tries++) {
                Thread.sleep(50);
            }
        }

        Properties props = new Properties();
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + port + "/NameService");
        clientOrb = ORB.init(new String[0], props);
        IEngine engine = IEngineHelper.bind(clientOrb, "ACCESSTEST");
        // A wrong password is refused before the real session is made.
        assertThrows(ICxServerError.class, () -> engine.IgetInterchangeAccessSession("joe", "wrong"));
        session = engine.IgetInterchangeAccessSession("joe", "pw");
    }

    @AfterAll
    static void stop() {
        clientOrb.shutdown(true);
    }

    @Test
    void clientExecutesTheSampleOnACustomerAndReleasesIt() throws Exception {
        IBusinessObject customer = session.IcreateBusinessObjectWithVerb("Customer", "Create");
        customer.IsetAttribute("CustomerId", "C-17");
        customer.IsetAttribute("CompanyName", "Acme Corp");
        IBusinessObject result = session.IexecuteCollaboration("CustomerName", "Create", customer);
        assertEquals("ACME CORP", result.IgetAttribute("CompanyName"));
        // The client's object keeps its value; only the returned object carries the change.
        assertEquals("Acme Corp", customer.IgetAttribute("CompanyName"));
        // Releasing each object twice must not raise.
        for (int i = 0; i < 2; i++) {
            session.IreleaseBusinessObject(customer);
            session.IreleaseBusinessObject(result);
        }
    }

    @Test
    void aCollaborationsRequestToAnotherAnswersTheClient() throws Exception {
        IBusinessObject customer = session.IcreateBusinessObjectWithVerb("Customer", "Create");
        customer.IsetAttribute("CustomerId", "C-18");
        customer.IsetAttribute("CompanyName", "Acme Corp");
        assertEquals("ACME CORP", session.IexecuteCollaboration("Asking", "Create", customer).IgetAttribute("CompanyName"));
        IExecuteCollaborationError e = assertThrows(IExecuteCollaborationError.class,
            () -> session.IexecuteCollaboration("AskingFailing", "Create", customer));
        // A failure inside the requested collaboration gives status -2, and the message holds
        // error 11065 with the object type, verb and failing collaboration.
        assertEquals(-2, e.status);
        assertTrue(e.IerrorMessage.contains("11065: Customer, Create, Failing"), e.IerrorMessage);
    }

    @Test
    void theObjectTravelsAsTextInTheFormatsAndComesBackSo() throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        customer.setAttrValue("CompanyName", "acme");
        // The last argument becomes the verb of the returned object, as the Retrieve check shows,
        // though the sent object says create.
        String out = session.IexecuteCollaborationExtFmt("CustomerName", "Create",
            customer.toStringMessage().toString(), "ValreDorBoFormat", "Retrieve");
        BusinessObject back = new BusinessObject(new StringMessage(out, true));
        assertEquals("ACME", back.getAttrValue("CompanyName"));
        assertEquals("Retrieve", back.getVerb());
        assertEquals("ACME", session.IcreateBusinessObjectFrom(out, "ValreDorBoFormat").IgetAttribute("CompanyName"));

        // The same customer, written as XML by the text/cwxml data handler, goes through the same
        // call.
        String xml = DataHandler.createHandler(null, "text/cwxml", null).getStringFromBO(customer, null);
        String xmlOut = session.IexecuteCollaborationExtFmt("CustomerName", "Create", xml, "text/cwxml", "Create");
        assertTrue(xmlOut.contains("ACME") && xmlOut.startsWith("<?xml"), xmlOut);
        assertEquals("ACME", session.IcreateBusinessObjectFrom(xmlOut, "text/cwxml").IgetAttribute("CompanyName"));
    }

    /**
     * Returns the status of the IExecuteCollaborationError the call must raise, and fails the test
     * if it raises none.
     */
    static int status(Executable call) {
        return assertThrows(IExecuteCollaborationError.class, call).status;
    }

    @Test
    void mistakesGiveTheirStatusOrError() throws Exception {
        IBusinessObject customer = session.IcreateBusinessObjectWithVerb("Customer", "Create");
        customer.IsetAttribute("CustomerId", "C-1");
        // An unknown collaboration, an object of the wrong type and unparseable text each give -1,
        // and a failing collaboration gives -2; an unknown type raises ICxAccessError instead.
        assertEquals(-1, status(() -> session.IexecuteCollaboration("NoSuch", "Create", customer)));
        IBusinessObject address = session.IcreateBusinessObject("Address");
        assertEquals(-1, status(() -> session.IexecuteCollaboration("CustomerName", "Create", address)));
        assertEquals(-1, status(() -> session.IexecuteCollaborationExtFmt("CustomerName", "Create", "junk", "ValreDorBoFormat", "Create")));
        assertEquals(-2, status(() -> session.IexecuteCollaboration("Failing", "Create", customer)));
        assertThrows(ICxAccessError.class, () -> session.IcreateBusinessObject("NoSuch"));

        // Registered but never started, so the error is 30003 followed by the collaboration's
        // name.
        CollaborationManager idle = new CollaborationManager("Idle", Failing.class.getName(), new Vector());
        EngineGlobals.getEngine().getRegistry().register("Idle", idle);
        IExecuteCollaborationError notActive = assertThrows(IExecuteCollaborationError.class,
            () -> session.IexecuteCollaboration("Idle", "Create", customer));
        assertEquals("30003: Idle", notActive.IerrorMessage);
    }

    /** runs two calls on one session side by side; the most Pairing events that ran together */
    static int pairs(InterchangeAccessSession local, String key1, String key2) throws Exception {
        // Reset so that only this pair's events count.
        Pairing.maxRunning = 0;
        CompletableFuture[] calls = new CompletableFuture[2];
        String[] keys = {key1, key2};
        for (int i = 0; i < 2; i++) {
            BusinessObject customer = SampleSpecs.customer();
            customer.setAttrValue("CustomerId", keys[i]);
            String data = customer.toStringMessage().toString();
            // Each call runs on another thread, so both can reach Pairing together.
            calls[i] = CompletableFuture.runAsync(() -> {
                try {
                    local.IexecuteCollaborationExtFmt("Pairing", "Create", data, "ValreDorBoFormat", "Create");
                } catch (IExecuteCollaborationError e) {
                    // Wraps the checked error so the future fails and get below rethrows it.
                    throw new RuntimeException(e.IerrorMessage);
                }
            });
        }
        // The ten-second bound covers events that may each wait about 500 ms.
        CompletableFuture.allOf(calls).get(10, TimeUnit.SECONDS);
        return Pairing.maxRunning;
    }

    static void sequencing(boolean on) throws Exception {
        Path config = dir.resolve("sequencing.cfg");
        // Reloading the global config makes the setting hold for every session until it is
        // changed.
        Files.writeString(config, "COLLABORATIONS\nEVENT_SEQUENCING == " + on + "\nEND\n");
        CxContext.config.load(config.toString());
    }

    @Test
    void sequencingRunsASessionsEventsForOneObjectOneAfterTheOther() throws Exception {
        // Built directly in this process, so both threads share one session without CORBA.
        InterchangeAccessSession local = new InterchangeAccessSession("joe");
        sequencing(true);
        // With the same key, the second event waits until the first ends, so at most one runs at a
        // time.
        assertEquals(1, pairs(local, "C-1", "C-1"));
        assertEquals(2, pairs(local, "C-1", "C-2"));
        // the queue is empty after: the same key again runs beside another
        assertEquals(2, pairs(local, "C-2", "C-1"));
        sequencing(false);
        // With sequencing off, even the same key runs side by side.
        assertEquals(2, pairs(local, "C-1", "C-1"));
    }
}
