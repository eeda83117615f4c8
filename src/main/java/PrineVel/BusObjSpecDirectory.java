package PrineVel;

import PrineVel.Exceptions.BusObjDuplicateSpecNameException;

import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The business object specs known to the process, by name, each name with the
 * list of its versions.
 */
public class BusObjSpecDirectory {

    private final Hashtable specs = new Hashtable();

    /**
     * @param version the version wanted, or CxVersion.LATESTVERSION
     * @return the spec, or null when there is none of that name and version
     */
    public synchronized BusObjSpec find(String name, CxVersion version) {
        BusObjVerList versions = (BusObjVerList) specs.get(name);
        return (versions == null) ? null : versions.find(version);
    }

    public synchronized void insert(BusObjSpec spec) throws BusObjDuplicateSpecNameException {
        BusObjVerList versions = (BusObjVerList) specs.get(spec.getName());
        if (versions == null) {
            versions = new BusObjVerList();
            specs.put(spec.getName(), versions);
        }
        versions.insert(spec);
    }

    /** the names of the specs held, in order */
    public synchronized Vector getNames() {
        return new Vector(new TreeSet(specs.keySet()));
    }

    /** removes every version of the spec */
    public synchronized void delete(String name) {
        specs.remove(name);
    }
}
