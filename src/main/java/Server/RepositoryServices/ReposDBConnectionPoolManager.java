/*
 * Stores user database connection pools in a properties file and renders them as XML. Every public
 * operation holds the singleton's lock and does a full read-modify-write. load parses the file
 * into a map from pool name to five values in KEYS order, the operation edits that map, and save
 * rewrites the whole file. Each pool comes from a caller's HashMap whose values are
 * XMLNodeUserConnectionPool. All pools in one call get the same url, user, password and
 * maxAllocation, and each keeps its own minAllocation. The XML output groups pools with identical
 * connection settings and can test each connection.
 */
package Server.RepositoryServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;

import Server.CwDBConnectionFactory;
import Server.Repository;
import Server.RepositoryServices.XMLNodes.XMLNodeUserConnectionPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The user database connection pools, by name, kept in the file
 * userConnectionPools.properties in the repository folder: for a pool P the
 * keys P.url, P.user, P.password, P.maxAllocation (of its User Connection)
 * and P.minAllocation.
 */
public class ReposDBConnectionPoolManager {

    public static final String POOLS_FILE = "userConnectionPools.properties";

    /**
     * load, save, put and write all index the value arrays by these positions: 0 url, 1 user, 2
     * password, 3 maxAllocation, 4 minAllocation.
     */
    private static final String[] KEYS = {"url", "user", "password", "maxAllocation", "minAllocation"};

    /**
     * The private constructor means this is the only instance, so the synchronized methods
     * serialize file access made through this class.
     */
    private static final ReposDBConnectionPoolManager instance = new ReposDBConnectionPoolManager();

    public static ReposDBConnectionPoolManager getInstance() {
        return instance;
    }

    private ReposDBConnectionPoolManager() {
    }

    // pool name -> String[] of the values of KEYS
    private Map load() throws InterchangeExceptions {
        Properties props = new Properties();
        File file = file();
        // A missing file means no pools yet, so the result is an empty map.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                throw new InterchangeExceptions("Cannot read " + file + ": " + e);
            }
        }
        Map pools = new TreeMap();
        for (Iterator it = props.stringPropertyNames().iterator(); it.hasNext();) {
            String key = (String) it.next();
            // Only keys ending in .url define a pool. Its other missing keys read as empty
            // strings, and keys without a matching .url are dropped at the next save.
            if (key.endsWith(".url")) {
                // Four is the length of ".url", so the key pool.a.url gives the name pool.a, and
                // pool names may contain dots.
                String name = key.substring(0, key.length() - 4);
                String[] values = new String[KEYS.length];
                for (int i = 0; i < KEYS.length; i++) {
                    values[i] = props.getProperty(name + "." + KEYS[i], "");
                }
                pools.put(name, values);
            }
        }
        return pools;
    }

    private void save(Map pools) throws InterchangeExceptions {
        // A fresh Properties replaces the file's whole content, so pools removed from the map
        // disappear from the file.
        Properties props = new Properties();
        for (Iterator it = pools.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String[] values = (String[]) e.getValue();
            for (int i = 0; i < KEYS.length; i++) {
                props.setProperty(e.getKey() + "." + KEYS[i], values[i]);
            }
        }
        File file = file();
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, "User database connection pools");
        } catch (IOException e) {
            throw new InterchangeExceptions("Cannot write " + file + ": " + e);
        }
    }

    private static File file() throws InterchangeExceptions {
        // The folder is read from the repository configuration on every load and save.
        return new File(CxContext.config.getAttrValue(Repository.SUBSYSTEM_NAME, Repository.FOLDER), POOLS_FILE);
    }

    /**
     * The HashMap's keys are not read here. Each entry is stored under its pool's getPoolName and
     * overwrites any stored pool of that name.
     */
    private static void put(Map stored, HashMap pools, String url, String user, String password, int maxAllocation) {
        for (Iterator it = pools.values().iterator(); it.hasNext();) {
            XMLNodeUserConnectionPool pool = (XMLNodeUserConnectionPool) it.next();
            stored.put(pool.getPoolName(), new String[] {url, user, password, Integer.toString(maxAllocation),
                Integer.toString(pool.getMinAllocation())});
        }
    }

    /**
     * mustExist true requires every name to be stored, and false requires none of them to be. The
     * first name that breaks this throws before save runs, so the file is unchanged.
     */
    private static void check(Map stored, Collection names, boolean mustExist) throws InterchangeExceptions {
        for (Iterator it = names.iterator(); it.hasNext();) {
            String name = (String) it.next();
            if (stored.containsKey(name) != mustExist) {
                throw new InterchangeExceptions(mustExist ? "No user connection pool " + name
                    : "User connection pool " + name + " already exists");
            }
        }
    }

    /**
     * The whole batch is rejected if any key already exists.
     */
    public synchronized void insertUserConnectionPool(HashMap pools, String url, String user, String password,
        int maxAllocation) throws InterchangeExceptions {
        Map stored = load();
        check(stored, pools.keySet(), false);
        put(stored, pools, url, user, password, maxAllocation);
        save(stored);
    }

    /**
     * The whole batch is rejected if any key is missing.
     */
    public synchronized void updateUserConnectionPool(HashMap pools, String url, String user, String password,
        int maxAllocation) throws InterchangeExceptions {
        Map stored = load();
        check(stored, pools.keySet(), true);
        put(stored, pools, url, user, password, maxAllocation);
        save(stored);
    }

    /**
     * No existence check is made, so pools are added or overwritten.
     */
    public synchronized void insertUpdateUserConnectionPool(HashMap pools, String url, String user, String password,
        int maxAllocation) throws InterchangeExceptions {
        Map stored = load();
        put(stored, pools, url, user, password, maxAllocation);
        save(stored);
    }

    /**
     * Makes the pools listed the whole set of pools for url and user.
     */
    public synchronized void snapshotUpdateUserConnectionPool(HashMap pools, String url, String user, String password,
        int maxAllocation) throws InterchangeExceptions {
        Map stored = load();
        for (Iterator it = stored.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            String[] values = (String[]) e.getValue();
            // Stored pools on the same url and user that are not in the new set are dropped, and
            // pools on other url and user pairs stay. Example: stored A and B on U/X and C on U/Y,
            // snapshot {B,D} for U/X, leaves B, C and D.
            if (values[0].equals(url) && values[1].equals(user) && !pools.containsKey(e.getKey())) {
                it.remove();
            }
        }
        put(stored, pools, url, user, password, maxAllocation);
        save(stored);
    }

    public synchronized void deleteUserConnectionPool(HashMap pools) throws InterchangeExceptions {
        Map stored = load();
        // Removing through the keySet view deletes those entries from the map, and names that are
        // not stored are ignored.
        stored.keySet().removeAll(pools.keySet());
        save(stored);
    }

    /**
     * Writes all the pools as a UserConnectionCache element.
     */
    public synchronized void getUserConnectionCacheConfig(StringBuffer xml) throws InterchangeExceptions {
        Map stored = load();
        // Every stored pool is written, and none is validated because the validation set is empty.
        write(xml, stored, stored.keySet(), new TreeSet());
    }

    /**
     * Writes the pools named as a UserConnectionCache element; each of the
     * validatePools with the result of testing its connection.
     */
    public synchronized void getUserConnectionPoolConfig(StringBuffer xml, Set configPools, Set validatePools)
        throws InterchangeExceptions {
        Map stored = load();
        // The union of both sets is what is written. A validated pool need not appear in
        // configPools, but every name must exist or check throws before xml is touched.
        Set names = new TreeSet(configPools);
        names.addAll(validatePools);
        check(stored, names, true);
        write(xml, stored, names, validatePools);
    }

    private static void write(StringBuffer xml, Map stored, Set names, Set validatePools) {
        // the pools of each User Connection: url, user, password and maxAllocation alike
        Map connections = new LinkedHashMap();
        for (Iterator it = new TreeSet(names).iterator(); it.hasNext();) {
            String name = (String) it.next();
            String[] v = (String[]) stored.get(name);
            // Pools share a UserConnection only when url, user, password and maxAllocation all
            // match, while minAllocation may differ. For example, pools A (min 1) and B (min 3)
            // with the same four values become one UserConnection holding two UserConnectionPool
            // entries.
            String key = v[0] + "\n" + v[1] + "\n" + v[2] + "\n" + v[3];
            if (!connections.containsKey(key)) {
                connections.put(key, new ArrayList());
            }
            ((List) connections.get(key)).add(name);
        }
        xml.append("<UserConnectionCache>\n");
        for (Iterator it = connections.values().iterator(); it.hasNext();) {
            List pools = (List) it.next();
            // The group's first pool supplies the shared settings, which its key makes identical
            // across the group.
            String[] v = (String[]) stored.get(pools.get(0));
            xml.append("<UserConnection maxAllocation=\"").append(escape(v[3])).append("\">\n");
            xml.append("<ConnectionConfig jdbcUrl=\"").append(escape(v[0])).append("\" username=\"")
                .append(escape(v[1])).append("\" password=\"").append(escape(v[2])).append("\"/>\n");
            for (int i = 0; i < pools.size(); i++) {
                String name = (String) pools.get(i);
                xml.append("<UserConnectionPool name=\"").append(escape(name)).append("\" minAllocation=\"")
                    .append(escape(((String[]) stored.get(name))[4])).append("\"");
                if (validatePools.contains(name)) {
                    try {
                        // Each validated pool opens its own test connection, even when pools in
                        // its group share the same settings. The driver's message is kept on
                        // failure.
                        CwDBConnectionFactory.testConnectionURL(v[0], v[1], v[2], false);
                        xml.append(" validation=\"success\"");
                    } catch (InterchangeExceptions e) {
                        xml.append(" validation=\"failure\" message=\"").append(escape(e.getMessage())).append("\"");
                    }
                }
                xml.append("/>\n");
            }
            xml.append("</UserConnection>\n");
        }
        xml.append("</UserConnectionCache>\n");
    }

    /**
     * @return text with the XML markup characters replaced by their entity references
     */
    public static String escape(String text) {
        // Apostrophes are not replaced; every attribute this class writes is enclosed in double
        // quotes.
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
