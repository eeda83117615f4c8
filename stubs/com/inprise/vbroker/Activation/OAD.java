// Stand-in for VisiBroker's OAD (object activation daemon), a host program that starts a registered
// server process when a client binds one of its objects. This plain in-process OAD records the
// registrations and starts no process: it makes a registered name bindable by binding it in the
// naming service (the ORB's NameService) to the reference that the given POA makes for the
// registration's object id, where the registered process activates its object.
package com.inprise.vbroker.Activation;

import com.inprise.vbroker.extension.CreationImplDef;

import java.util.HashMap;
import java.util.Map;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.PortableServer.POA;

public class OAD implements OADOperations {

    private final ORB orb;
    private final POA poa;
    // object name -> its registration
    private final Map registrations = new HashMap();

    public OAD(ORB orb, POA poa) {
        this.orb = orb;
        this.poa = poa;
    }

    public CreationImplDef create_CreationImplDef() {
        return new CreationImplDef();
    }

    public synchronized void reg_implementation(CreationImplDef impl) throws DuplicateEntry, InvalidPath {
        if (registrations.containsKey(impl.object_name)) {
            throw new DuplicateEntry(impl.object_name + " is registered already");
        }
        if (impl.path_name == null || impl.path_name.length() == 0) {
            throw new InvalidPath("no program to start for " + impl.object_name);
        }
        try {
            naming().rebind(name(impl.object_name), poa.create_reference_with_id(impl.id, impl.repository_id));
        } catch (UserException e) {
            throw new INTERNAL("Cannot bind " + impl.object_name + ": " + e);
        }
        registrations.put(impl.object_name, impl);
    }

    public synchronized void unreg_implementation(String repository_id, String object_name) throws NotRegistered {
        CreationImplDef impl = (CreationImplDef) registrations.get(object_name);
        if (impl == null || !impl.repository_id.equals(repository_id)) {
            throw new NotRegistered(object_name + " (" + repository_id + ") is not registered");
        }
        try {
            naming().unbind(name(object_name));
        } catch (UserException e) {
            throw new INTERNAL("Cannot unbind " + object_name + ": " + e);
        }
        registrations.remove(object_name);
    }

    private NamingContext naming() throws UserException {
        return NamingContextHelper.narrow(orb.resolve_initial_references("NameService"));
    }

    private static NameComponent[] name(String objectName) {
        return new NameComponent[] {new NameComponent(objectName, "")};
    }
}
