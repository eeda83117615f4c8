/*
 * Keeps business object specs in a Vector ordered by ascending version, so the last element is the
 * newest. insert places each spec by its version, while find, delete and update all locate their
 * target through lookupIndex, which returns Integer.MAX_VALUE when nothing matches; the string
 * overloads parse the version first and quietly return nothing on a bad format.
 */
package PrineVel;

import PrineVel.Exceptions.BusObjDuplicateSpecNameException;
import PrineVel.Exceptions.CxVersionFormatException;

import java.util.Vector;

public class BusObjVerList extends Vector {

    /**
     * An empty list makes the LATESTVERSION case yield -1, and a scan without a match ends at
     * elementCount; both become the Integer.MAX_VALUE sentinel that callers test for.
     */
    private int lookupIndex(CxVersion version) {
        int ix = 0;
        if (version.equals(CxVersion.LATESTVERSION)) {
            ix = elementCount-1;
        } else {
            while (ix < elementCount) {
                if (version.equals(((BusObjSpec)elementData[ix]).getVersion())) break;
                ix++;
            }
        }
        if (ix == elementCount || ix < 0) {
            ix = Integer.MAX_VALUE;
        }
        return ix;
    }

    public BusObjVerList () {
        super();
    }

    public void insert(BusObjSpec busObjSpec)
    throws BusObjDuplicateSpecNameException {
        CxVersion vs = busObjSpec.getVersion();
        int ix = 0;
        if (super.contains(busObjSpec)) {
            throw new BusObjDuplicateSpecNameException(CxContext.msgs.generateMsg(52, 7, busObjSpec.getName()));
        }
        // Skips every spec whose version is less than or equal to the new one, so with versions
        // 1.0 and 2.0 an inserted 2.0 lands at index 2, after the existing 2.0.
        while (ix < elementCount &&
               vs.compareTo(((BusObjSpec)elementData[ix]).getVersion()) >= 0 ) {
            ix++;
        }
        super.insertElementAt(busObjSpec, ix);
    }

    public BusObjSpec find(String versionName) {
        CxVersion vs;
        try {
            vs = new CxVersion(versionName);
        } catch (CxVersionFormatException vfe) {
            return null;
        }
        return find(vs);
    }

    public BusObjSpec find(CxVersion vs) {
        if (lookupIndex(vs) == Integer.MAX_VALUE) return null;
        return (BusObjSpec)super.elementAt(lookupIndex(vs));
    }

    public void delete(String versionName) {
        CxVersion vs;
        try {
            vs = new CxVersion(versionName);
        } catch (CxVersionFormatException vfe) {
            return;
        }
        delete(vs);
    }

    public void delete(CxVersion vs) {
        int ix = lookupIndex(vs);
        if (ix == Integer.MAX_VALUE) return;
        super.removeElementAt(ix);
    }

    public void update(BusObjSpec oldBOS, BusObjSpec newBOS) {
        int ix = lookupIndex(oldBOS.getVersion());
        if (ix == Integer.MAX_VALUE) return;
        super.setElementAt(newBOS, ix);
    }

}
