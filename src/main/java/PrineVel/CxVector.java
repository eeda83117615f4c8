/*
 * A raw Vector subclass with only an empty and an initial-capacity constructor.
 */
package PrineVel;

import java.util.Vector;

/**
 * The Interchange vector.
 */
public class CxVector extends Vector {

    public CxVector() {
    }

    public CxVector(int initialCapacity) {
        super(initialCapacity);
    }
}
