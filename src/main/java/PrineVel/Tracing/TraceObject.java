/*
 * Holds one component's trace level and filter list, both changeable after construction. Level 0
 * turns tracing off; isEnabled(n) needs a level above zero that is at least n.
 */
package PrineVel.Tracing;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The trace setting of one traced component: its type (subsystem), its
 * name, its level (0 = off) and its filters.
 */
public class TraceObject {

    private final String type;
    private final String name;
    private int level;
    /**
     * setFilter skips a filter already present, so the list has no duplicates and keeps the order
     * of adding.
     */
    private final Vector filters = new Vector();

    public TraceObject(String type, String name, int level) {
        this.type = type;
        this.name = name;
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setTraceFor(int level) {
        this.level = level;
    }

    public boolean isEnabled() {
        return level > 0;
    }

    public boolean isEnabled(int atLevel) {
        // With level 3, isEnabled(2) is true and isEnabled(4) false; with level 0 every check is
        // false, even isEnabled(0).
        return level > 0 && level >= atLevel;
    }

    public void setFilter(String filter) {
        if (!filters.contains(filter)) {
            filters.addElement(filter);
        }
    }

    public void removeFilter(String filter) {
        filters.removeElement(filter);
    }

    public Enumeration getAllFilters() {
        // Enumerates a clone, so filters added or removed later do not disturb a caller's
        // enumeration.
        return ((Vector) filters.clone()).elements();
    }
}
