package PrineVel.SystemManagement;

import java.util.Hashtable;

/**
 * A component of the server domain (the server, a collaboration) and the
 * monitors it keeps by name (its version and type are not read).
 */
public class DomainMember {

    private final String name;
    /**
     * Hashtable's get, put and remove are synchronized, and it refuses null keys and values, so a
     * null monitor has to go through remove instead of put.
     */
    private final Hashtable monitors = new Hashtable();

    public DomainMember(String name, String version, int type) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** the monitor of that name, or null */
    public Monitor getMonitor(String monitorName) {
        return (Monitor) monitors.get(monitorName);
    }

    /** puts the monitor under its name; null drops the one of that name */
    public void setMonitor(String monitorName, Monitor monitor) {
        if (monitor == null) {
            monitors.remove(monitorName);
        } else {
            monitors.put(monitorName, monitor);
        }
    }
}
