package PrineVel.SystemManagement;

import java.util.Hashtable;

/**
 * Monitors grouped under a name: value maps each member's name to its Monitor.
 */
public class GroupMonitor extends Monitor {

    public Hashtable value = new Hashtable();

    public GroupMonitor(String name) {
        super(name);
    }
}
