package Server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrideTia.ICxServerError;
import PrideTia.IEngine;
import PrideTia.IEngineHelper;
import PrideTia.IReposSession;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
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

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Files.writeString(dir.resolve("users.properties"), "admin=secret\n");
        File config = dir.resolve("server.cfg").toFile();
        Files.writeString(config.toPath(), "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir + "\nEND\n");
        InterchangeServerMain.start("TESTSERVER", config.getPath());

        Properties props = new Properties();
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + port + "/NameService");
        clientOrb = ORB.init(new String[0], props);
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
        assertTrue(assertThrows(ICxServerError.class, () -> engine.IgetRepositorySession("admin", "wrong"))
            .IerrorMessage.startsWith("Login failed"));
        // a null string crosses the wire (null_string_encoding at both ends)
        assertThrows(ICxServerError.class, () -> engine.IgetRepositorySession("admin", null));
        assertThrows(OBJECT_NOT_EXIST.class, () -> IEngineHelper.bind(clientOrb, "NOSUCHSERVER"));
    }

    @Test
    void usersAreKeptInTheRepositoryAndSessionsClose() throws Exception {
        IReposSession session = engine.IgetRepositorySession("admin", "secret");
        session.IcreateUser("joe", "pw1");
        assertThrows(ICxServerError.class, () -> session.IcreateUser("JOE", "x"));
        assertThrows(ICxServerError.class, () -> session.IchangePassword("joe", "bad", "pw2"));
        session.IchangePassword("joe", "pw1", "pw2");
        assertThrows(ICxServerError.class, () -> engine.IgetRepositorySession("joe", "pw1"));
        engine.IgetRepositorySession("joe", "pw2");
        assertTrue(new Repository().authenticate("joe", "pw2"));

        session.IdeleteUser("joe");
        assertThrows(ICxServerError.class, () -> engine.IgetRepositorySession("joe", "pw2"));
        assertThrows(ICxServerError.class, () -> session.IdeleteUser("joe"));

        session.Iclose();
        assertThrows(OBJECT_NOT_EXIST.class, () -> session.IgetRepositoryVersion());
    }
}
