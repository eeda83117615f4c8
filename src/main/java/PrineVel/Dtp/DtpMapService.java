package PrineVel.Dtp;

import PrideTia.MapsAssociated;
import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.MapNotFoundException;
import PrineVel.Exceptions.MetaDataNotFoundException;
import Server.MapMetaData;

import java.util.Hashtable;

/**
 * The maps registered at collaborations' ports. The server has no map runtime
 * and the repository holds no maps: a registered port has no map for any spec.
 */
public class DtpMapService {

    // collaboration name to (port name to the maps registered there)
    private static final Hashtable ports = new Hashtable();

    public static void registerMapsForCollabPort(String owner, String port, MapsAssociated[] maps)
        throws InterchangeExceptions {
        // Locked so that two first registrations for one owner cannot each create a table, with
        // one of them lost. Hashtable guards single calls, not this get-then-put.
        synchronized (ports) {
            Hashtable ofOwner = (Hashtable) ports.get(owner);
            if (ofOwner == null) {
                ports.put(owner, ofOwner = new Hashtable());
            }
            // Registering a port again replaces its maps.
            ofOwner.put(port, maps);
        }
    }

    /**
     * @param direction 1 into the port, 2 out of it
     * @return the map for objects of the spec, null if none
     * @throws MetaDataNotFoundException the port was never registered
     */
    public static MapMetaData getMapForCollabPort(String owner, String port, String spec, int direction)
        throws MetaDataNotFoundException {
        // Read without the lock. A port counts as registered even when its maps array is null.
        Hashtable ofOwner = (Hashtable) ports.get(owner);
        if (ofOwner == null || !ofOwner.containsKey(port)) {
            throw new MetaDataNotFoundException(CxContext.msgs.generateMsg(30018, 6, owner, port));
        }
        // Every registered port has no map for any spec.
        return null;
    }

    /** maps from into to; the server has no map runtime */
    public static BusinessObject mapBO(String owner, MapMetaData map, BusinessObject to, BusinessObject from,
        String action) throws InterchangeExceptions {
        throw new MapNotFoundException(CxContext.msgs.generateMsg(30019, 6, map.getMapName(), owner));
    }

    /** drops the entries of the collaboration */
    public static void clearMapEntriesForCollab(String collabName, String ownerKey) {
        // Removes all of the collaboration's ports. Later lookups on them throw
        // MetaDataNotFoundException.
        ports.remove(collabName);
    }
}
