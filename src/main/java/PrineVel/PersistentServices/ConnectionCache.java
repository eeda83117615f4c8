/*
 * Hands out database sessions through getAvail and takes them back through release, all under the
 * cache's monitor. The sessions vector counts each open connection against the pool and cache
 * maxima, while a pool's free list holds only its idle ones. Closing a free session, either for
 * idle time or to make room for another pool, removes it from both. Threads waiting for a session
 * sleep on the cache and are woken by release and by setMaxConnsOnPool.
 */
package PrineVel.PersistentServices;

import PrineVel.CachingServices.InvalidPoolException;
import PrineVel.CachingServices.ObjectCache;
import PrineVel.CachingServices.ObjectPool;
import PrineVel.CachingServices.OperationFailedException;
import PrineVel.CachingServices.ScavengeLimitException;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.Exceptions.PersistentSessionException;

import java.util.Vector;

/**
 * The server's connection cache: the pools EVENT_MANAGEMENT, TRANSACTIONS and
 * REPOSITORY (numbers 0, 1, 2) of JDBC sessions on the one database that the
 * config's DB_CONNECTIVITY section names (DATABASE_URL, USER_NAME, PASSWORD,
 * MAX_CONNECTIONS for the whole cache). Each pool's ObjectPool holds its free
 * sessions, most recently used first. A free session idle longer than the
 * idle timeout (ms, 0: none) is closed when the cache is next used; one pass
 * closes at most the scavenge rate's share of a pool's free sessions, and no
 * pool goes below its minimum that way.
 */
public class ConnectionCache extends ObjectCache {

    public static final String SUBSYSTEM_NAME = "DB_CONNECTIVITY";
    public static final String DATABASE_URL = "DATABASE_URL";
    public static final String USER_NAME = "USER_NAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String MAX_CONNECTIONS = "MAX_CONNECTIONS";

    /**
     * A pool's number is its index in this array, as used by getAvail and
     * PersistentSession.getPool.
     */
    public static final String[] POOL_NAMES = {"EVENT_MANAGEMENT", "TRANSACTIONS", "REPOSITORY"};

    /**
     * max limits the pool's open sessions, free or in use; min is the count below which scavenging
     * stops closing the pool's free sessions.
     */
    private static class SessionPool extends ObjectPool {
        int max;
        int min = 0;

        void take(PersistentSession session) {
            removeObject(session);
        }

        int freeCount() {
            return getMRUListSize();
        }
    }

    private final SessionPool[] pools = new SessionPool[POOL_NAMES.length];
    // the sessions with an open connection, free or in use
    private final Vector sessions = new Vector();
    private int scavenged = 0;
    private String url;
    private String user;
    private String password;
    private int maxConnections;
    private long idleTimeout = 0;
    /**
     * At 1.0 one pass may close every expired free session of a pool; at 0.5 with 5 free sessions,
     * it may close ceil(2.5) = 3.
     */
    private double scavengeRate = 1.0;
    /**
     * A config failure is stored so the cache can still be built; getAvail throws it on every
     * call.
     */
    private CxConfigException configError;

    public ConnectionCache() {
        try {
            url = CxContext.config.getAttrValue(SUBSYSTEM_NAME, DATABASE_URL);
            user = CxContext.config.getAttrValue(SUBSYSTEM_NAME, USER_NAME);
            password = CxContext.config.getAttrValue(SUBSYSTEM_NAME, PASSWORD);
            // A non-numeric value throws NumberFormatException out of the constructor; after a
            // config failure, maxConnections stays 0.
            maxConnections = Integer.parseInt(CxContext.config.getAttrValue(SUBSYSTEM_NAME, MAX_CONNECTIONS));
        } catch (CxConfigException e) {
            configError = e;
        }
        for (int i = 0; i < pools.length; i++) {
            pools[i] = new SessionPool();
            pools[i].init(this, POOL_NAMES[i]);
            // Each pool starts with the cache-wide maximum, so one pool alone may use every
            // connection until setMaxConnsOnPool lowers its limit.
            pools[i].max = maxConnections;
        }
    }

    /**
     * @return a session of the pool: a free one, most recently used first; else
     *         a new connection within the pool's and the cache's maximum; else
     *         one that a scavenged free connection of another pool makes room
     *         for; else the first freed within timeout ms (0: no wait)
     */
    public synchronized PersistentSession getAvail(int pool, long timeout)
        throws PersistentSessionException, CxConfigException {
        // The pool number is checked before the stored config failure, so a bad number is reported
        // first.
        SessionPool thePool = pool(pool);
        if (configError != null) {
            throw configError;
        }
        // The deadline is fixed once, so the waits of all loop turns share one timeout.
        long end = System.currentTimeMillis() + timeout;
        while (true) {
            // Idle scavenging runs first, which can lower the open count and so make room for a
            // new connection below.
            scavengeIdle();
            // take removes the session from the free list; it stays in the sessions vector, now in
            // use.
            PersistentSession session = (PersistentSession) thePool.getMRU();
            if (session != null) {
                thePool.take(session);
                session.setStatus(PersistentSession.OBJECT_IN_USE);
                return session;
            }
            // With cache maximum 10, pool maximum 10, this pool at 4 open and the cache at 10
            // open, the cache check fails. Another pool's least recently used free session above
            // that pool's minimum is then closed, leaving 9 open, and a new session opens here.
            if (count(pool, false) < thePool.max
                && (getOpenConnections() < maxConnections || scavengeOtherPool(pool))) {
                return open(pool);
            }
            long wait = end - System.currentTimeMillis();
            // A timeout of 0, or a deadline already passed, fails at once with
            // ScavengeLimitException.
            if (timeout == 0 || wait <= 0) {
                throw new ScavengeLimitException("No connection available in pool " + POOL_NAMES[pool]
                    + ": the pool or the cache is at its maximum");
            }
            try {
                // wait releases the monitor; release and setMaxConnsOnPool wake waiters with
                // notifyAll, and the loop rechecks everything, so an early wake-up does no harm.
                wait(wait);
            } catch (InterruptedException e) {
                // The interrupt becomes a ScavengeLimitException.
                throw new ScavengeLimitException("Interrupted while waiting for a connection");
            }
        }
    }

    private PersistentSession open(int pool) throws PersistentSessionException {
        PersistentSession session = new PersistentSession(this, pool);
        // The session joins the sessions vector only after connect succeeds, so a failed connect
        // takes no slot.
        session.connect(url, user, password);
        session.setStatus(PersistentSession.OBJECT_IN_USE);
        sessions.addElement(session);
        return session;
    }

    synchronized void release(PersistentSession session) {
        // Only a session in use goes back on the free list, so releasing it twice doesn't list it
        // twice; notifyAll wakes threads waiting in getAvail.
        if (session.getStatus() == PersistentSession.OBJECT_IN_USE) {
            session.setStatus(PersistentSession.OBJECT_AVAILABLE);
            pools[session.getPool()].putMRU(session);
            notifyAll();
        }
        // Release is, with getAvail, one of the two points that run idle scavenging.
        scavengeIdle();
    }

    /**
     * Takes the first other pool, in index order, that has a free session and more open sessions
     * than its minimum, and closes that pool's least recently used free session; one closure makes
     * room for exactly one new connection.
     */
    private boolean scavengeOtherPool(int pool) {
        for (int i = 0; i < pools.length; i++) {
            PersistentSession lru = (PersistentSession) pools[i].getLRU();
            if (i != pool && lru != null && count(i, false) > pools[i].min) {
                scavenge(lru);
                return true;
            }
        }
        return false;
    }

    private void scavengeIdle() {
        if (idleTimeout <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < pools.length; i++) {
            // The limit is fixed from the free count before any closure. The loop stops at the
            // first session idle no longer than the timeout, since the least recently used one has
            // been idle longest. With minimum 2 and 3 open, all free, only one closes.
            int limit = (int) Math.ceil(scavengeRate * pools[i].freeCount());
            for (int closed = 0; closed < limit && count(i, false) > pools[i].min; closed++) {
                PersistentSession lru = (PersistentSession) pools[i].getLRU();
                if (lru == null || now - lru.getLastUsed() <= idleTimeout) {
                    break;
                }
                scavenge(lru);
            }
        }
    }

    private void scavenge(PersistentSession session) {
        // The session leaves both the free list and the sessions vector, so the counts drop even
        // when closing its resources fails; that failure is only logged.
        pools[session.getPool()].take(session);
        try {
            session.releaseResources();
        } catch (OperationFailedException e) {
            CxContext.log.logMsg(e);
        }
        session.setScavengedBit();
        sessions.removeElement(session);
        scavenged++;
    }

    // the open sessions of a pool, or of all (pool -1); only those in use if inUse
    private synchronized int count(int pool, boolean inUse) {
        int n = 0;
        for (int i = 0; i < sessions.size(); i++) {
            PersistentSession s = (PersistentSession) sessions.elementAt(i);
            if ((pool == -1 || s.getPool() == pool)
                && (!inUse || s.getStatus() == PersistentSession.OBJECT_IN_USE)) {
                n++;
            }
        }
        return n;
    }

    private SessionPool pool(int pool) throws InvalidPoolException {
        if (pool < 0 || pool >= pools.length) {
            throw new InvalidPoolException("No connection pool number " + pool);
        }
        return pools[pool];
    }

    /**
     * The same number check, reported as ConnectionCacheException for the administrative setters
     * and getters.
     */
    private SessionPool cachePool(int pool) throws ConnectionCacheException {
        try {
            return pool(pool);
        } catch (InvalidPoolException e) {
            throw new ConnectionCacheException(e.getMessage());
        }
    }

    public int getOpenConnections() {
        return count(-1, false);
    }

    public int getAvailConnections() {
        return count(-1, false) - count(-1, true);
    }

    public int getInUseConnections() {
        return count(-1, true);
    }

    // connections closed by scavenging since the start
    public synchronized int getScavengedConnections() {
        return scavenged;
    }

    public synchronized long getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * Read at the next getAvail or release; a value of 0 or less turns idle scavenging off.
     */
    public synchronized void setIdleTimeout(long idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public synchronized double getScavengeRate() {
        return scavengeRate;
    }

    public synchronized void setScavengeRate(double scavengeRate) {
        this.scavengeRate = scavengeRate;
    }

    public synchronized int getMaxConnections() {
        return maxConnections;
    }

    public synchronized void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    /**
     * The minimum only holds back scavenging; it never opens connections to reach itself.
     */
    public synchronized void setMinConnsOnPool(int pool, int minConns) throws ConnectionCacheException {
        SessionPool thePool = cachePool(pool);
        if (minConns > thePool.max) {
            throw new ConnectionCacheException("The minimum " + minConns + " of pool " + POOL_NAMES[pool]
                + " is above its maximum " + thePool.max);
        }
        thePool.min = minConns;
    }

    public synchronized void setMaxConnsOnPool(int pool, int maxConns) throws ConnectionCacheException {
        SessionPool thePool = cachePool(pool);
        if (thePool.min > maxConns) {
            throw new ConnectionCacheException("The minimum " + thePool.min + " of pool " + POOL_NAMES[pool]
                + " is above the maximum " + maxConns);
        }
        // Lowering the maximum closes nothing: sessions already open stay until they are
        // scavenged. notifyAll lets waiters retry under a raised maximum.
        thePool.max = maxConns;
        notifyAll();
    }

    public synchronized int getMaxConnsOnPool(int pool) throws ConnectionCacheException {
        return cachePool(pool).max;
    }

    public synchronized int getMinConnsOnPool(int pool) throws ConnectionCacheException {
        return cachePool(pool).min;
    }
}
