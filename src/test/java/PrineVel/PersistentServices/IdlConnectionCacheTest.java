/*
 * Starts an interchange server in-process with an in-memory H2 database capped at three
 * connections. It then reaches the server's connection cache as a CORBA client through the naming
 * service and checks pooled SQL, pool settings, scavenging and refusal. All tests share the one
 * server, cache and database, so each test puts back the limits, timeouts and rates it changes and
 * releases the connections it takes.
 */
package PrineVel.PersistentServices;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IdlTestStubs.IConnCacheException;
import IdlTestStubs.ISQLException;
import IdlTestStubs.Iconnection;
import IdlTestStubs.IconnectionCache;
import IdlTestStubs.IconnectionCacheHelper;
import Server.InterchangeServerMain;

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
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;

class IdlConnectionCacheTest {

    @TempDir
    static Path dir;

    static ORB clientOrb;
    static IconnectionCache cache;

    @BeforeAll
    static void startServer() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free loopback port, which is closed again at once
        // so the server's naming service can bind it.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Path config = dir.resolve("server.cfg");
        // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive while no connection is open;
        // MAX_CONNECTIONS of 3 is the cache-wide limit the full-cache test works against.
        Files.writeString(config, "CORBA\nNAMING_PORT == " + port + "\nEND\nREPOSITORY\nFOLDER == " + dir + "\nEND\n"
            + "DB_CONNECTIVITY\nDATABASE_URL == jdbc:h2:mem:cachetest;DB_CLOSE_DELAY=-1\nUSER_NAME == sa\n"
            + "PASSWORD == \nMAX_CONNECTIONS == 3\nEND\n");
        InterchangeServerMain.start("CACHESERVER", config.toString());

        Properties props = new Properties();
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + port + "/NameService");
        clientOrb = ORB.init(new String[0], props);
        // The cache is bound under the server name passed to start, with kind "ConnectionCache",
        // so the two names must agree.
        cache = IconnectionCacheHelper.narrow(NamingContextHelper.narrow(clientOrb.resolve_initial_references("NameService"))
            .resolve(new NameComponent[] {new NameComponent("CACHESERVER", "ConnectionCache")}));
    }

    @AfterAll
    static void stop() {
        clientOrb.shutdown(true);
    }

    @Test
    void sqlRunsThroughAPooledConnection() throws Exception {
        Iconnection conn = cache.IgetConnection("REPOSITORY");
        conn.IexecuteSQL("CREATE TABLE orders (id INT, item VARCHAR(20))");
        conn.IexecuteSQL("INSERT INTO orders VALUES (1, 'X-1'), (2, NULL)");
        conn.IexecuteSQL("SELECT id, item FROM orders ORDER BY id");
        // Both calls answer true, so ImoreElements looks ahead without moving past a row.
        assertTrue(conn.ImoreElements() && conn.ImoreElements());
        assertArrayEquals(new String[] {"1", "X-1"}, conn.IgetNext());
        // A SQL NULL column comes back as the string "null", not as a null element.
        assertArrayEquals(new String[] {"2", "null"}, conn.IgetNext());
        assertFalse(conn.ImoreElements());

        // The counts are read just before release rather than assumed; release moves exactly one
        // connection from in-use to available.
        int inUse = cache.IgetInUseConnections();
        int avail = cache.IgetAvailConnections();
        conn.Irelease();
        assertEquals(inUse - 1, cache.IgetInUseConnections());
        assertEquals(avail + 1, cache.IgetAvailConnections());
    }

    @Test
    void poolSettingsReadBackAndIdleConnectionsAreScavenged() throws Exception {
        cache.IsetMaxConnsOnPool("TRANSACTIONS", 2);
        cache.IsetMinConnsOnPool("TRANSACTIONS", 1);
        assertEquals(2, cache.IgetMaxConnsOnPool("TRANSACTIONS"));
        assertEquals(1, cache.IgetMinConnsOnPool("TRANSACTIONS"));
        // A minimum of 3 above the maximum of 2 is refused, and so is a maximum of 0.
        assertThrows(IConnCacheException.class, () -> cache.IsetMinConnsOnPool("TRANSACTIONS", 3));
        assertThrows(IConnCacheException.class, () -> cache.IsetMaxConnsOnPool("TRANSACTIONS", 0));
        // Lowering the minimum before raising the maximum keeps each step valid.
        cache.IsetMinConnsOnPool("TRANSACTIONS", 0);
        cache.IsetMaxConnsOnPool("TRANSACTIONS", 3);
        cache.IsetScavengeRate(0.5);
        assertEquals(0.5, cache.IgetScavengeRate());

        // Getting and releasing leaves one idle connection in the EVENT_MANAGEMENT pool.
        cache.IgetConnection("EVENT_MANAGEMENT").Irelease();
        int scavenged = cache.IgetScavengedConnections();
        // The 50 ms sleep outlasts an idle timeout of 1, so by the next request the idle
        // connection has expired and the scavenged count rises.
        cache.IsetIdleTimeOut(1);
        Thread.sleep(50);
        Iconnection conn = cache.IgetConnection("EVENT_MANAGEMENT");
        cache.IsetIdleTimeOut(0);
        cache.IsetScavengeRate(1.0);
        assertTrue(cache.IgetScavengedConnections() > scavenged);
        conn.Irelease();
    }

    @Test
    void aFullCacheTakesAnotherPoolsFreeConnectionThenRefuses() throws Exception {
        cache.IgetConnection("TRANSACTIONS").Irelease();
        int max = cache.IgetMaxConnections();
        // Capping the maximum at the connections already open means no new one can be opened, so
        // REPOSITORY can grow only by taking the free connection another pool holds.
        cache.IsetMaxConnections(cache.IgetOpenConnections());
        int scavenged = cache.IgetScavengedConnections();
        List<Iconnection> held = new ArrayList<>();
        IConnCacheException full = null;
        // The loop ends only on IConnCacheException, which the cap above makes sure of.
        while (full == null) {
            try {
                held.add(cache.IgetConnection("REPOSITORY"));
            } catch (IConnCacheException e) {
                full = e;
            }
        }
        assertTrue(cache.IgetScavengedConnections() > scavenged);
        assertEquals(cache.IgetMaxConnections(), cache.IgetInUseConnections());
        assertTrue(full.IerrorMessage.contains("maximum"), full.IerrorMessage);
        // The old maximum goes back and every held connection is released.
        cache.IsetMaxConnections(max);
        for (Iconnection c : held) {
            c.Irelease();
        }
    }

    @Test
    void mistakesRaiseAndTheConnectionGoesOn() throws Exception {
        // An unknown pool name is refused, and the message names it.
        assertTrue(assertThrows(IConnCacheException.class, () -> cache.IgetConnection("FOO")).IerrorMessage.contains("FOO"));
        assertThrows(IConnCacheException.class, () -> cache.IgetMaxConnsOnPool("FOO"));

        Iconnection conn = cache.IgetConnection("TRANSACTIONS");
        ISQLException e = assertThrows(ISQLException.class, () -> conn.IexecuteSQL("SELECT * FROM no_such_table"));
        assertTrue(e.IerrorMessage.contains("NO_SUCH_TABLE") && e.IerrorMessage.contains("not found"), e.IerrorMessage);
        // The failed query leaves no rows, so reading one raises too, yet the next statement on
        // the same connection still runs.
        assertThrows(ISQLException.class, () -> conn.IgetNext());
        conn.IexecuteSQL("SELECT 6 * 7");
        assertArrayEquals(new String[] {"42"}, conn.IgetNext());
        conn.Irelease();
    }
}
