/*
 * Wraps one JDBC connection of a pool and at most one open statement at a time. connect must have
 * run before executeImmediate, which closes any earlier statement and keeps the new one's result
 * set. hasMoreElements reads one row ahead into nextRow, and nextElement hands that row out and
 * clears it. release closes the statement and returns the session to its cache. The Scavengeable
 * methods let a pool track whether the session is in use or scavenged, and close the connection.
 */
package PrineVel.PersistentServices;

import PrineVel.CachingServices.ObjectPool;
import PrineVel.CachingServices.OperationFailedException;
import PrineVel.CachingServices.Scavengeable;
import PrineVel.CxVector;
import PrineVel.Exceptions.PersistentSessionException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A JDBC session of the server's connection cache, one connection of one of
 * its pools. new PersistentSession() opens nothing; it names the kind of
 * object whose cache Engine.findCache looks up. executeImmediate runs a
 * statement; a query's rows then come from hasMoreElements/nextElement, each
 * a CxVector of the column values (null for SQL NULL). release() gives the
 * session back to its pool.
 */
public class PersistentSession implements Scavengeable {

    private ConnectionCache cache;
    /**
     * -1 means the session belongs to no pool; getOwner then returns null instead of indexing
     * POOL_NAMES.
     */
    private int pool = -1;
    private Connection connection;
    private Statement statement;
    private ResultSet results;
    private CxVector nextRow;
    /**
     * Starts as available, so the first lock succeeds.
     */
    private int status = OBJECT_AVAILABLE;
    private boolean scavenged = false;
    private long lastUsed = System.currentTimeMillis();

    /**
     * Opens no connection and sets no cache, so release on such an instance only closes its
     * statement.
     */
    public PersistentSession() {
    }

    PersistentSession(ConnectionCache cache, int pool) {
        this.cache = cache;
        this.pool = pool;
    }

    void connect(String url, String user, String password) throws PersistentSessionException {
        try {
            connection = DriverManager.getConnection(url, user, password);
        } catch (SQLException e) {
            // Only the SQLException's message is carried into the PersistentSessionException.
            throw new PersistentSessionException(e.getMessage());
        }
    }

    int getPool() {
        return pool;
    }

    long getLastUsed() {
        return lastUsed;
    }

    public void executeImmediate(String sql) throws PersistentSessionException {
        // Any earlier statement is closed first, so unread rows of a previous query are dropped
        // and the session never holds two statements.
        closeStatement();
        try {
            statement = connection.createStatement();
            // execute returns true only when the statement produced a result set; for an update,
            // results stays null and hasMoreElements returns false.
            if (statement.execute(sql)) {
                results = statement.getResultSet();
            }
        } catch (SQLException e) {
            // After a failure the session is left with no statement and no results.
            closeStatement();
            throw new PersistentSessionException(e.getMessage());
        }
    }

    public boolean hasMoreElements() throws PersistentSessionException {
        // A row is read only when none is pending, so calling this repeatedly without nextElement
        // never skips a row.
        if (nextRow == null && results != null) {
            try {
                if (results.next()) {
                    // JDBC columns are numbered from 1, so a row with 3 columns yields a CxVector
                    // of 3 values in column order.
                    int columns = results.getMetaData().getColumnCount();
                    nextRow = new CxVector(columns);
                    for (int i = 1; i <= columns; i++) {
                        nextRow.addElement(results.getObject(i));
                    }
                } else {
                    // At the end the result set is closed and dropped, so later calls return false
                    // without touching JDBC.
                    results.close();
                    results = null;
                }
            } catch (SQLException e) {
                throw new PersistentSessionException(e.getMessage());
            }
        }
        return nextRow != null;
    }

    public Object nextElement() throws PersistentSessionException {
        if (!hasMoreElements()) {
            throw new PersistentSessionException("No more rows");
        }
        CxVector row = nextRow;
        // Clearing the pending row makes the next hasMoreElements fetch the following one.
        nextRow = null;
        return row;
    }

    /**
     * Closes the statement and gives the session back to its pool.
     */
    public void release() {
        closeStatement();
        // The time is stamped before handing back, so getLastUsed gives the moment of the last
        // release.
        lastUsed = System.currentTimeMillis();
        if (cache != null) {
            cache.release(this);
        }
    }

    private void closeStatement() {
        nextRow = null;
        // The result set is not closed on its own here; under JDBC, closing its statement closes
        // it.
        results = null;
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                // the statement is dropped either way
            }
            // Dropped even when close threw.
            statement = null;
        }
    }

    // Scavengeable

    public void releaseResources() throws OperationFailedException {
        closeStatement();
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                throw new OperationFailedException(e.getMessage());
            } finally {
                // The finally clause clears the connection even when close throws, so a second
                // call finds nothing to close.
                connection = null;
            }
        }
    }

    public void destroy() throws OperationFailedException {
        releaseResources();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public Object getLink() {
        return connection;
    }

    public int getObjectType() {
        return pool;
    }

    public String getOwner() {
        return pool < 0 ? null : ConnectionCache.POOL_NAMES[pool];
    }

    public String getName() {
        return getOwner();
    }

    public void lock() throws OperationFailedException {
        // A second lock without an unlock in between fails.
        if (status == OBJECT_IN_USE) {
            throw new OperationFailedException("The session is in use");
        }
        status = OBJECT_IN_USE;
    }

    public void unlock() {
        status = OBJECT_AVAILABLE;
    }

    public void setScavengedBit() {
        scavenged = true;
    }

    public void resetScavengedBit() {
        scavenged = false;
    }

    public boolean isScavenged() {
        return scavenged;
    }

    /**
     * The pool argument is not consulted; only a session that is available and not yet scavenged
     * qualifies.
     */
    public boolean canScavenge(ObjectPool pool) {
        return !scavenged && status == OBJECT_AVAILABLE;
    }
}
