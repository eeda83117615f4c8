package Server;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The objects the engine runs (collaborations, connector controllers), by name.
 */
public class RegistryService {

    private final Map objects = new TreeMap();

    public synchronized void register(String name, Object object) {
        objects.put(name, object);
    }

    /** the object registered under the name, or null */
    public synchronized Object find(String name) {
        return objects.get(name);
    }

    /** the names registered, sorted */
    public synchronized Vector getNames() {
        return new Vector(objects.keySet());
    }
}
