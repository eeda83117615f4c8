/*
 * Starts a second in-process server whose config adds a DB_CONNECTIVITY section on an in-memory H2
 * database. The tests then drive the runtime-entity XML interface for user connection pools:
 * insert, query, update, validate, snapshot update and delete, plus the errors each mistake
 * raises. Pools are written to the repository, so a second server started on the same folder sees
 * them. All tests share one session and one folder, so each test deletes the pools it makes.
 */
package Server.RepositoryServices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrideTia.ICwServerException;
import PrideTia.IEngineHelper;
import PrideTia.IReposSession;
import Server.InterchangeServerMain;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.omg.CORBA.ORB;

class RuntimeEntityConfigTest {

    /**
     * A query asking for every pool in the user connection cache.
     */
    static final String CACHE_QUERY = "<RuntimeEntitiesQuery><UserConnectionCacheQuery/></RuntimeEntitiesQuery>";

    @TempDir
    static Path dir;

    static Path config;
    static ORB clientOrb;
    static IReposSession session;

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Files.writeString(dir.resolve("users.properties"), "admin=secret\n");
        config = dir.resolve("server.cfg");
        // DATABASE_URL is what a DatabaseURLQuery later answers; the empty PASSWORD value and
        // MAX_CONNECTIONS 3 belong to this main connection.
        Files.writeString(config, "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir + "\nEND\n"
            + "DB_CONNECTIVITY\nDATABASE_URL == jdbc:h2:mem:pooltest\nUSER_NAME == sa\nPASSWORD == \n"
            + "MAX_CONNECTIONS == 3\nEND\n");
        InterchangeServerMain.start("POOLSERVER", config.toString());

        Properties props = new Properties();
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + port + "/NameService");
        clientOrb = ORB.init(new String[0], props);
        session = IEngineHelper.bind(clientOrb, "POOLSERVER").IgetRepositorySession("admin", "secret");
    }

    @AfterAll
    static void stop() {
        clientOrb.shutdown(true);
    }

    /**
     * Builds a request with one UserConnection holding the given URL and maxAllocation, plus one
     * pool per name/min pair. For example, pools("insert", "jdbc:h2:mem:orders", 5, "Orders", "2")
     * yields one Orders pool with minAllocation 2 under maxAllocation 5. poolsAndMins must hold an
     * even count, since an odd one makes poolsAndMins[i + 1] overrun.
     */
    static String pools(String command, String url, int max, String... poolsAndMins) {
        StringBuilder xml = new StringBuilder("<RuntimeEntities><UserConnectionCache command=\"" + command + "\">"
            + "<UserConnection maxAllocation=\"" + max + "\"><ConnectionConfig jdbcUrl=\"" + url
            + "\" username=\"sa\" password=\"\"/>");
        for (int i = 0; i < poolsAndMins.length; i += 2) {
            xml.append("<UserConnectionPool name=\"" + poolsAndMins[i] + "\" minAllocation=\"" + poolsAndMins[i + 1] + "\"/>");
        }
        return xml.append("</UserConnection></UserConnectionCache></RuntimeEntities>").toString();
    }

    @Test
    void userConnectionPoolsAreInsertedQueriedUpdatedAndDeleted() throws Exception {
        session.IsetRuntimeEntityConfig(pools("insert", "jdbc:h2:mem:orders", 5, "Orders", "2"), false);
        // The answer puts each element on its own line, with attributes in this order.
        String pool = "<UserConnection maxAllocation=\"5\">\n<ConnectionConfig jdbcUrl=\"jdbc:h2:mem:orders\" username=\"sa\""
            + " password=\"\"/>\n<UserConnectionPool name=\"Orders\" minAllocation=\"2\"/>\n</UserConnection>\n";
        String answer = session.IgetRuntimeEntityConfig(CACHE_QUERY, false);
        assertTrue(answer.contains("<RuntimeEntities version=\"1.0\">\n<UserConnectionCache>\n" + pool), answer);

        // a restarted server reads the pools back from the repository
        InterchangeServerMain.start("POOLSERVER2", config.toString());
        IReposSession restarted = IEngineHelper.bind(clientOrb, "POOLSERVER2").IgetRepositorySession("admin", "secret");
        assertTrue(restarted.IgetRuntimeEntityConfig(CACHE_QUERY, false).contains(pool));

        // An update made through the second server's session is then seen through the first
        // session.
        restarted.IsetReposCopyRuntimeEntityConfig(pools("update", "jdbc:h2:mem:orders", 8, "Orders", "2"), false, false);
        assertTrue(session.IgetRuntimeEntityConfig(CACHE_QUERY, false).contains("<UserConnection maxAllocation=\"8\">"));
        // A validate request adds a validation attribute to the pool, and DatabaseURLQuery answers
        // the configured main URL.
        String validate = session.IgetRuntimeEntityConfig("<RuntimeEntitiesQuery><UserConnectionPoolQuery name=\"Orders\""
            + " request=\"validate\"/><DatabaseURLQuery/></RuntimeEntitiesQuery>", false);
        assertTrue(validate.contains("<DatabaseURL url=\"jdbc:h2:mem:pooltest\"/>"), validate);
        assertTrue(validate.contains("name=\"Orders\" minAllocation=\"2\" validation=\"success\"/>"), validate);

        // a pool whose URL fails is kept, and the insert answers the error
        ICwServerException bad = assertThrows(ICwServerException.class,
            () -> session.IsetRuntimeEntityConfig(pools("insert", "jdbc:none:x", 1, "Broken", "0"), false));
        assertTrue(bad.IerrorMessage.startsWith("Cannot connect to jdbc:none:x: No suitable driver"), bad.IerrorMessage);
        String failed = session.IgetRuntimeEntityConfig("<RuntimeEntitiesQuery><UserConnectionPoolQuery name=\"Broken\""
            + " request=\"validate\"/></RuntimeEntitiesQuery>", false);
        assertTrue(failed.contains("name=\"Broken\" minAllocation=\"0\" validation=\"failure\" message=\"Cannot connect"), failed);

        // The test expects delete to work with an empty URL and a zero maximum, since it only
        // names the pools.
        session.IsetRuntimeEntityConfig(pools("delete", "", 0, "Orders", "0", "Broken", "0"), false);
        assertFalse(session.IgetRuntimeEntityConfig(CACHE_QUERY, false).contains("<UserConnectionPool"));
    }

    @Test
    void snapshotUpdateMakesTheListedPoolsTheWholeSetOfTheirConnection() throws Exception {
        // A1 and A2 share one connection (max 4) and B1 has its own; the snapshot then lists only
        // A1 for URL a.
        session.IsetRuntimeEntityConfig(pools("insert_update", "jdbc:h2:mem:a", 4, "A1", "0", "A2", "1"), false);
        session.IsetRuntimeEntityConfig(pools("insert_update", "jdbc:h2:mem:b", 4, "B1", "0"), false);
        session.IsetRuntimeEntityConfig(pools("snapshot_update", "jdbc:h2:mem:a", 6, "A1", "3"), false);
        String answer = session.IgetRuntimeEntityConfig("<RuntimeEntitiesQuery><UserConnectionPoolQuery name=\"A1\"/>"
            + "<UserConnectionPoolQuery name=\"B1\" request=\"config\"/></RuntimeEntitiesQuery>", false);
        // After the snapshot, connection a has max 6 and only A1, now with min 3; B1 is untouched.
        assertTrue(answer.contains("<UserConnection maxAllocation=\"6\">\n<ConnectionConfig jdbcUrl=\"jdbc:h2:mem:a\" "
            + "username=\"sa\" password=\"\"/>\n<UserConnectionPool name=\"A1\" minAllocation=\"3\"/>\n</UserConnection>"), answer);
        assertTrue(answer.contains("name=\"B1\""), answer);
        // A2 was dropped because the snapshot left it out, so a query for it raises.
        assertThrows(ICwServerException.class, () -> session.IgetRuntimeEntityConfig(
            "<RuntimeEntitiesQuery><UserConnectionPoolQuery name=\"A2\"/></RuntimeEntitiesQuery>", false));
        session.IsetRuntimeEntityConfig(pools("delete", "", 0, "A1", "0", "B1", "0"), false);
    }

    @Test
    void mistakesRaiseAndTheServerGoesOn() throws Exception {
        // A second insert of the same pool name raises with the exact message checked below.
        session.IsetRuntimeEntityConfig(pools("insert", "jdbc:h2:mem:twice", 1, "Twice", "0"), false);
        ICwServerException twice = assertThrows(ICwServerException.class,
            () -> session.IsetRuntimeEntityConfig(pools("insert", "jdbc:h2:mem:twice", 1, "Twice", "0"), false));
        assertEquals("User connection pool Twice already exists", twice.IerrorMessage);
        assertThrows(ICwServerException.class,
            () -> session.IsetRuntimeEntityConfig(pools("update", "jdbc:h2:mem:x", 1, "Unknown", "0"), false));
        // A pool without a ConnectionConfig is refused.
        assertThrows(ICwServerException.class, () -> session.IsetRuntimeEntityConfig("<RuntimeEntities>"
            + "<UserConnectionCache command=\"insert\"><UserConnection><UserConnectionPool name=\"NoConfig\"/>"
            + "</UserConnection></UserConnectionCache></RuntimeEntities>", false));
        // Unclosed XML and a DOCTYPE in a query both raise.
        assertThrows(ICwServerException.class, () -> session.IsetRuntimeEntityConfig("<RuntimeEntities>", false));
        assertThrows(ICwServerException.class, () -> session.IgetRuntimeEntityConfig(
            "<!DOCTYPE RuntimeEntitiesQuery>" + CACHE_QUERY, false));
        ICwServerException unknown = assertThrows(ICwServerException.class,
            () -> session.IgetRuntimeEntityConfig("<RuntimeEntitiesQuery><PoolQuery/></RuntimeEntitiesQuery>", false));
        // An unknown query element is named in the error message.
        assertTrue(unknown.IerrorMessage.contains("<PoolQuery>"), unknown.IerrorMessage);

        String answer = session.IgetRuntimeEntityConfig(CACHE_QUERY, false);
        // The failed requests left no trace: only Twice stays in the cache.
        assertTrue(answer.contains("name=\"Twice\"") && !answer.contains("Unknown") && !answer.contains("NoConfig"), answer);
        session.IsetRuntimeEntityConfig(pools("delete", "", 0, "Twice", "0"), false);
    }
}
