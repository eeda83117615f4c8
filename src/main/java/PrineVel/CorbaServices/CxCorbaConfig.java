package PrineVel.CorbaServices;

import PrineVel.CxConfigException;
import PrineVel.CxContext;

import com.inprise.vbroker.Activation.OAD;
import com.inprise.vbroker.Activation.OADOperations;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Policy;
import org.omg.CORBA.UserException;
import org.omg.PortableServer.IdAssignmentPolicyValue;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The process's ORB and root POA. The ORB listens on localhost; its naming
 * service (NameService) is the one on localhost at the port that NAMING_PORT
 * in the config's CORBA section names. Objects that are known by an id of
 * their own (an agent's OAD trigger) are activated on the named POA.
 */
public class CxCorbaConfig {

    public static final String SUBSYSTEM_NAME = "CORBA";
    public static final String NAMING_PORT = "NAMING_PORT";

    /**
     * All of this state is static and replaced by each initOrb call.
     */
    private static ORB orb = null;
    private static POA rootPOA = null;
    private static POA namedPOA = null;
    private static OADOperations oad = null;

    public static synchronized void initOrb() throws CxConfigException, UserException {
        Properties props = new Properties();
        // The ORB accepts connections on localhost only.
        props.put("OAIAddr", "localhost");
        // For example, a naming port of 14500 gives "corbaloc::localhost:14500/NameService".
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + getNamingPort() + "/NameService");
        orb = ORB.init(new String[0], props);
        rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        // The manager is activated first. The named POA shares it, so that POA is active as soon
        // as it is made.
        rootPOA.the_POAManager().activate();
        namedPOA = rootPOA.create_POA("NamedPOA", rootPOA.the_POAManager(),
            new Policy[] {rootPOA.create_id_assignment_policy(IdAssignmentPolicyValue.USER_ID)});
        // Drops any OAD made on an earlier POA, so the next getOAD builds one on this one.
        oad = null;
    }

    public static String getNamingPort() throws CxConfigException {
        return CxContext.config.getAttrValue(SUBSYSTEM_NAME, NAMING_PORT);
    }

    public static ORB getOrb() {
        return orb;
    }

    public static POA getRootPOA() {
        return rootPOA;
    }

    /** the child POA of the root POA whose objects have ids given by the caller */
    public static POA getNamedPOA() {
        return namedPOA;
    }

    /** the OAD (object activation daemon) that agents register with */
    public static synchronized OADOperations getOAD(ORB theOrb) {
        // The OAD is made once for each initOrb call. While it exists, the ORB passed in later is
        // not used.
        if (oad == null) {
            oad = new OAD(theOrb, namedPOA);
        }
        return oad;
    }
}
