/*
 * A HashMap subclass that adds no behaviour, only its two constructors.
 */
package PrineVel;

import java.util.HashMap;

/**
 * The Interchange hash map.
 */
public class CxHashMap extends HashMap {

    public CxHashMap() {
    }

    public CxHashMap(int initialCapacity) {
        super(initialCapacity);
    }
}
