/*
 * Holds an immutable major.minor.point version, built from three ints or parsed from text.
 * Versions are ordered field by field, so LATESTVERSION, with every field at Integer.MAX_VALUE,
 * sorts at or above every other version. equals and hashCode agree with that ordering.
 */
package PrineVel;

import PrineVel.Exceptions.CxVersionFormatException;

import java.io.Serializable;

/**
 * A version in the form major.minor.point, as business object specs and
 * the framework carry it.
 */
public class CxVersion implements Serializable, Comparable {

    /** Stands for the newest version of whatever is looked up. */
    public static final CxVersion LATESTVERSION = new CxVersion(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

    private final int major;
    private final int minor;
    private final int point;

    public CxVersion(int major, int minor, int point) {
        this.major = major;
        this.minor = minor;
        this.point = point;
    }

    /**
     * @param version text of the form "a.b.c" with non-negative numbers
     */
    public CxVersion(String version) throws CxVersionFormatException {
        // The -1 limit keeps empty parts, so "1..2" or "1.2." yields an empty part that fails
        // parsing instead of being dropped; null gives zero parts and is rejected.
        String[] parts = (version == null) ? new String[0] : version.trim().split("\\.", -1);
        if (parts.length != 3) {
            throw new CxVersionFormatException(CxContext.msgs.generateMsg(2701, 6, version));
        }
        int[] n = new int[3];
        try {
            for (int i = 0; i < 3; i++) {
                n[i] = Integer.parseInt(parts[i]);
                if (n[i] < 0) {
                    // A negative part is raised as NumberFormatException so that it reaches the
                    // same catch and message as non-numeric text.
                    throw new NumberFormatException(parts[i]);
                }
            }
        } catch (NumberFormatException e) {
            throw new CxVersionFormatException(CxContext.msgs.generateMsg(2701, 6, version));
        }
        major = n[0];
        minor = n[1];
        point = n[2];
    }

    public int compareMajor(CxVersion other) {
        return Integer.compare(major, other.major);
    }

    public int compareMinor(CxVersion other) {
        return Integer.compare(minor, other.minor);
    }

    public int compareTo(Object o) {
        CxVersion other = (CxVersion) o;
        // major decides first, then minor, then point; e.g. 1.10.0 is above 1.9.5 because 10 > 9.
        int c = compareMajor(other);
        if (c == 0) {
            c = compareMinor(other);
        }
        return (c == 0) ? Integer.compare(point, other.point) : c;
    }

    public boolean equals(Object o) {
        return (o instanceof CxVersion) && compareTo(o) == 0;
    }

    public int hashCode() {
        return (major * 31 + minor) * 31 + point;
    }

    public String toString() {
        return major + "." + minor + "." + point;
    }
}
