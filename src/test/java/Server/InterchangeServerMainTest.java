/*
 * Starts one server inside the test JVM against a temporary repository folder, then talks to it as
 * a CORBA client found through the name service. The tests check login, the boTree command-line
 * tool run as a child process, saving and deleting specs and schemas, users, projects, BO
 * dependencies and the collaboration listings. The @BeforeAll fills the folder with sample specs,
 * two collaboration files, a sample project and a malformed one, then writes a config that points
 * the naming port and the repository folder at it. All tests share the one engine and folder, so a
 * file one test saves or deletes is there for the others.
 */
package Server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrideTia.CollabAndPortForSpec;
import PrideTia.ICxServerError;
import PrideTia.IEngine;
import PrideTia.IEngineHelper;
import PrideTia.ICwServerException;
import PrideTia.IDependencyGeneration;
import PrideTia.IReposProject;
import PrideTia.IReposBusObjSpec;
import PrideTia.IReposSession;
import PrideTia.IReposStringEnum;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.CxVersion;
import PrineVel.Grammar.BusObjSpecGrammar;
import PrineVel.Grammar.SymbolLineReader;
import PrineVel.StringMessage;
import Server.RepositoryServices.ReposProjElement;
import Server.RepositoryServices.ReposProject;

import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;

class InterchangeServerMainTest {

    @TempDir
    static Path dir;

    static ORB clientOrb;
    static IEngine engine;
    static int port;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port; the socket is closed at once so the
        // server's name service can take that port.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        // The plain admin/secret pair written here is the login every test uses.
        Files.writeString(dir.resolve("users.properties"), "admin=secret\n");
        // The Customer, Address and Item specs the tests rely on come from these sample files,
        // resolved against the working directory.
        for (Path spec : Files.newDirectoryStream(Path.of("samples/repository"), "*.txt")) {
            Files.copy(spec, dir.resolve(spec.getFileName()));
        }
        // Shipment has a Customer attribute, which has a spec, and an Invoice attribute, which has
        // none, so a recursive boTree over Shipment fails unless told to ignore errors.
        Files.writeString(dir.resolve("Shipment.txt"), "[BusinessObjectDefinition]\nName = Shipment\nVersion = 1.0.0\n"
            + "[Attribute]\nName = Buyer\nType = Customer\n[End]\n[Attribute]\nName = Invoice\nType = Invoice\n[End]\n"
            + "[Attribute]\nName = Total\nType = Double\n[End]\n[Verb]\nName = Create\n[End]\n[End]\n");
        // The collaboration test expects both of Feed's ports to match Customer, and Items to have
        // only its Item port.
        Files.writeString(dir.resolve("Feed.collaboration"),
            "template = UserCollaborations.CompanyNameUpper\nport.From = Customer External\nport.To = Customer\n");
        Files.writeString(dir.resolve("Items.collaboration"), "template = UserCollaborations.CompanyNameUpper\nport.In = Item\n");
        Files.createDirectories(dir.resolve("projects"));
        Files.copy(Path.of("samples/repository/projects/CustomerSync.xml"), dir.resolve("projects/CustomerSync.xml"));
        // Truncated XML, which the server is expected to skip when it reads the projects at start.
        Files.writeString(dir.resolve("projects/Broken.xml"), "<Project name=\"Broken\"><Desc>");
        File config = dir.resolve("server.cfg").toFile();
        // Config sections are a name line, "key == value" lines and END.
        Files.writeString(config.toPath(), "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir + "\nEND\n");
        // start returns while the server keeps running in this JVM, which lets later tests reach
        // its servants and static spec directory directly.
        InterchangeServerMain.start("TESTSERVER", config.getPath());

        Properties props = new Properties();
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + port + "/NameService");
        clientOrb = ORB.init(new String[0], props);
        // Looks up the engine by the server name given to start.
        engine = IEngineHelper.bind(clientOrb, "TESTSERVER");
    }

    @AfterAll
    static void stop() {
        clientOrb.shutdown(true);
    }

    @Test
    void clientFindsEngineByNameAndLogsIn() throws Exception {
        IReposSession session = engine.IgetRepositorySession("admin", "secret");
        assertEquals("4.1.0", session.IgetRepositoryVersion());
        // A wrong password raises ICxServerError, and its message must begin with "Login failed".
        assertTrue(assertThrows(ICxServerError.class, () -> engine.IgetRepositorySession("admin", "wrong"))
            .IerrorMessage.startsWith("Login failed"));
        // a null string crosses the wire (null_string_encoding at both ends)
        assertThrows(ICxServerError.class, () -> engine.IgetRepositorySession("admin", null));
        // An unregistered name fails in bind itself with OBJECT_NOT_EXIST.
        assertThrows(OBJECT_NOT_EXIST.class, () -> IEngineHelper.bind(clientOrb, "NOSUCHSERVER"));
    }

    /**
     * Runs the boTree tool in a new JVM on the same class path, passing the name-service reference
     * as a system property. Stderr is merged into stdout and "exit N" is appended, so one string
     * carries both the text and the exit code. All output is read before waitFor, so a full pipe
     * cannot block the child.
     */
    static String boTree(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("java", "-cp", System.getProperty("java.class.path"),
            "-DORBInitRef.NameService=corbaloc::localhost:" + port + "/NameService", "boTree"));
        command.addAll(List.of(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        return out + "exit " + p.waitFor();
    }

    @Test
    void boTreePrintsTheSpecTreesOfARunningServer() throws Exception {
        // With no -b every spec is printed: each root name on its own line, children as "|---
        // name" plus four tabs and "(Type)", the last child with "+---", and arrays marked "[n]".
        String all = boTree("-sTESTSERVER", "-uadmin", "-psecret");
        assertTrue(all.contains("\nCustomer\n|--- CustomerId\t\t\t\t(String)\n"), all);
        assertTrue(all.contains("+--- Addresses\t\t\t\t(Address)[n]\n|--- ObjectEventId"), all);
        // The test expects Address before Item and a zero exit code.
        assertTrue(all.indexOf("\nAddress\n") < all.indexOf("\nItem\n") && all.endsWith("exit 0"), all);

        // "+" joins two names in -b; with -r the Address attributes appear one tab deeper under
        // Addresses, yet Address is not printed as a root of its own.
        String two = boTree("-sTESTSERVER", "-uadmin", "-psecret", "-bItem+Customer", "-r", "-t");
        assertTrue(two.contains("Repository login successful"), two);
        assertTrue(two.contains("(Address)[n]\n\t|--- AddressId\t\t\t\t(Integer)\n"), two);
        assertFalse(two.contains("\nAddress\n"), two);

        Path list = dir.resolve("list");
        Files.writeString(list, "Item\n");
        // When -f names a list file, its names are used and -b is dropped: Item is printed and
        // Customer is not.
        String fromFile = boTree("-sTESTSERVER", "-uadmin", "-psecret", "-f" + list, "-bCustomer");
        assertTrue(fromFile.contains("\nItem\n") && !fromFile.contains("\nCustomer\n"), fromFile);
    }

    @Test
    void boTreeEndsOnServerErrorsUnlessToldToIgnoreThem() throws Exception {
        // Each server error ends the tool with exit code 255.
        String wrong = boTree("-sTESTSERVER", "-uadmin", "-pwrong");
        assertTrue(wrong.contains("Server error: Login failed") && wrong.endsWith("exit 255"), wrong);
        String unknown = boTree("-sTESTSERVER", "-uadmin", "-psecret", "-bNope");
        assertTrue(unknown.contains("Server error: No business object spec Nope") && unknown.endsWith("exit 255"), unknown);
        // Recursion from Shipment reaches Invoice, which has no spec; with -i the tool goes on to
        // print Total as (Double) and exits 0.
        String missingChild = boTree("-sTESTSERVER", "-uadmin", "-psecret", "-bShipment", "-r");
        assertTrue(missingChild.contains("No business object spec Invoice") && missingChild.endsWith("exit 255"), missingChild);
        String ignored = boTree("-sTESTSERVER", "-uadmin", "-psecret", "-bShipment", "-r", "-i");
        assertTrue(ignored.contains("(Double)") && ignored.endsWith("exit 0"), ignored);
        // No engine registered under this name gives the "probably not running" message.
        String notRunning = boTree("-sNOSUCHSERVER");
        assertTrue(notRunning.contains("probably not running") && notRunning.endsWith("exit 255"), notRunning);
    }

    @Test
    void specsAreServedSavedAndDeleted() throws Exception {
        IReposSession session = engine.IgetRepositorySession("admin", "secret");
        assertThrows(ICxServerError.class, () -> session.IgetBusObjSpec("Nope"));
        assertTrue(session.IisSpecialBusObjSpec("CwConnectorCommand"));
        assertFalse(session.IisSpecialBusObjSpec("Customer"));

        // With true the enumeration yields exactly two schemas: Customer's, which imports
        // Address.xsd, then Address's own.
        IReposStringEnum xsds = session.IgetBusinessObjectSchema("Customer", true);
        String customerXsd = xsds.InextElement();
        assertTrue(customerXsd.contains("Address.xsd") && xsds.InextElement().contains("AddressId"));
        assertFalse(xsds.IhasMoreElements());

        // a spec saved goes to its file in the repository text form and parses back the same
        Files.delete(dir.resolve("Customer.txt"));
        session.IsaveBO(session.IgetBusObjSpec("Customer"));
        BusObjSpecGrammar grammar = new BusObjSpecGrammar(new SymbolLineReader(new FileReader(dir.resolve("Customer.txt").toFile())));
        grammar.Parse();
        StringMessage saved = grammar.getParsedBoSpec().toStringMessage();
        // The expected text comes from the spec directory of this JVM, which the in-process server
        // shares.
        assertEquals(CxContext.getSpecDir().find("Customer", CxVersion.LATESTVERSION).toStringMessage().toString(), saved.toString());

        // Renaming inside the XSD text creates a new spec, Client; CustomerId becomes ClientId, so
        // that is the first attribute.
        session.IsaveBusinessObjectSchema(customerXsd.replace("Customer", "Client"), false);
        assertTrue(Files.exists(dir.resolve("Client.txt")));
        assertEquals("ClientId", session.IgetBusObjSpec("Client").IgetAllAttributes().InextElement().Iname());

        IReposBusObjSpec empty = session.IcreateEmptyBusObjSpec("Empty");
        // The test expects an empty spec to be refused on add, and creating a spec under a name
        // already in use to be refused.
        assertThrows(ICxServerError.class, () -> session.IaddBusObjSpec(empty));
        assertThrows(ICxServerError.class, () -> session.IcreateEmptyBusObjSpec("Client"));

        // Address is the type of Customer's Addresses attribute; the test expects its delete to be
        // refused.
        assertThrows(ICwServerException.class, () -> session.IdeleteBusObjSpec("Address"));
        // This variant removes the file but leaves the spec served from memory; the plain delete
        // below removes both.
        session.IdeleteBusObjSpecNoDirUpdate("Item");
        assertFalse(Files.exists(dir.resolve("Item.txt")));
        assertEquals("Item", session.IgetBusObjSpec("Item").Iname());
        session.IdeleteBusObjSpec("Client");
        assertThrows(ICxServerError.class, () -> session.IgetBusObjSpec("Client"));
    }

    @Test
    void usersAreKeptInTheRepositoryAndSessionsClose() throws Exception {
        IReposSession session = engine.IgetRepositorySession("admin", "secret");
        session.IcreateUser("joe", "pw1");
        // User names clash without regard to case: JOE is taken once joe exists.
        assertThrows(ICxServerError.class, () -> session.IcreateUser("JOE", "x"));
        assertThrows(ICxServerError.class, () -> session.IchangePassword("joe", "bad", "pw2"));
        session.IchangePassword("joe", "pw1", "pw2");
        // kept hashed; admin's, written by hand, is read as it stands
        assertFalse(Files.readString(dir.resolve("users.properties")).contains("pw2"));
        assertThrows(ICxServerError.class, () -> engine.IgetRepositorySession("joe", "pw1"));
        engine.IgetRepositorySession("joe", "pw2");
        // A fresh Repository reads the same users file and accepts the changed password.
        assertTrue(new Repository().authenticate("joe", "pw2"));

        session.IdeleteUser("joe");
        assertThrows(ICxServerError.class, () -> engine.IgetRepositorySession("joe", "pw2"));
        assertThrows(ICxServerError.class, () -> session.IdeleteUser("joe"));

        // After Iclose the session object is gone, so any call on it raises OBJECT_NOT_EXIST.
        session.Iclose();
        assertThrows(OBJECT_NOT_EXIST.class, () -> session.IgetRepositoryVersion());
    }

    /**
     * Flattens a project into one comparable line: name, client flags, description, time stamp in
     * milliseconds, then type:name:description for each element.
     */
    static String describe(ReposProject p) {
        StringBuilder s = new StringBuilder(p.getProjectName() + " " + p.getClientFlags() + " " + p.getDescription()
            + " " + p.getTimeStamp().getTime());
        for (Object e : p.getElements()) {
            ReposProjElement element = (ReposProjElement) e;
            s.append(" ").append(element.getType()).append(":").append(element.getName()).append(":").append(element.getDescription());
        }
        return s.toString();
    }

    @Test
    void projectsAreServedSavedReadBackAndDeleted() throws Exception {
        IReposSession session = engine.IgetRepositorySession("admin", "secret");
        // the sample project is read at start; the file that is not well-formed is skipped
        assertEquals(List.of("CustomerSync"), List.of(session.IgetAllProjectNames()));
        session.IgetProject("CustomerSync");
        assertThrows(ICwServerException.class, () -> session.IgetProject("Nope"));

        IReposProject ref = session.IcreateProject("P2");
        // The client reference is turned into a string and back through the server's ORB, and the
        // root POA yields its servant. This works only because the server runs in this JVM, and it
        // lets the test edit the project directly before saving.
        ReposProject p2 = ((IdlReposProject) CxCorbaConfig.getRootPOA().reference_to_servant(
            CxCorbaConfig.getOrb().string_to_object(clientOrb.object_to_string(ref)))).getProject();
        p2.setClientFlags(5);
        // The angle brackets test that the description survives the XML file round trip, checked
        // by the describe comparison below.
        p2.setDescription("Two <parts>");
        p2.getElementInstance("Item", "EVENT_OBJECT").setDescription("An item");
        p2.getElementInstance("Sync", "COLLABORATION");
        session.IsavePrj(ref);
        assertTrue(Files.exists(dir.resolve("projects/P2.xml")));
        assertThrows(ICwServerException.class, () -> session.IcreateProject("P2"));

        // A new Repository reads the projects folder again, so it shows what was written to disk,
        // not the server's memory.
        Repository restarted = new Repository();
        assertEquals(List.of("CustomerSync", "P2"), restarted.getProjectNames());
        assertEquals(describe(p2), describe(restarted.getProject("P2")));
        // An element saved without a description reads back as null.
        assertTrue(describe(restarted.getProject("CustomerSync")).endsWith(
            " EVENT_OBJECT:Customer:The customer EVENT_OBJECT:Address:null"));

        session.IdeleteProject("P2");
        assertFalse(Files.exists(dir.resolve("projects/P2.xml")));
        assertThrows(ICwServerException.class, () -> session.IdeleteProject("P2"));
    }

    @Test
    void boDependenciesAndTheModelVersionAreServed() throws Exception {
        IReposSession session = engine.IgetRepositorySession("admin", "secret");
        assertEquals("1", session.IgetModelVersion());
        IDependencyGeneration deps = session.IcreateDependencyGeneration();
        // With a last argument of 2, Address appears as an Object entry; with 0 the answer has no
        // Object entries.
        String two = deps.IgetBODependencies("Customer", "1.0.0", 0, 2);
        assertTrue(two.contains("name=\"Customer\"") && two.contains("<Object name=\"Address\" type=\"12\"/></Description>"), two);
        assertFalse(deps.IgetBODependencies("Customer", "1.0.0", 0, 0).contains("<Object"));
        assertThrows(ICwServerException.class, () -> deps.IgetBODependencies("Nope", "1.0.0", 0, 2));
    }

    @Test
    void theCollaborationListingsAnswerFromTheRepository() throws Exception {
        IReposSession session = engine.IgetRepositorySession("admin", "secret");
        // Names come from the .collaboration files, Feed then Items.
        assertEquals(List.of("Feed", "Items"), Arrays.stream(session.IgetAllCollaborationNames()).map(c -> c.Iname).toList());
        IReposStringEnum names = session.IgetAllCollaborationNamesOnly();
        assertEquals("Feed", names.InextElement());
        assertEquals("Items", names.InextElement());
        assertFalse(names.IhasMoreElements());
        assertEquals(List.of("Feed"), List.of(session.IgetCollabsThatSupportSpec("Customer")));
        CollabAndPortForSpec[] ports = session.IgetCollabsAndPortsForSpec("Customer");
        assertEquals(List.of("Feed.From", "Feed.To"), Arrays.stream(ports).map(p -> p.IcollabName + "." + p.IportName).toList());
        // An unknown spec gives empty arrays rather than an error.
        assertEquals(0, session.IgetCollabsThatSupportSpec("Nope").length);
        assertEquals(0, session.IgetCollabsAndPortsForSpec("Nope").length);
    }
}
