package PrineVel.CorbaServices;

import PrineVel.CxConfigException;
import PrineVel.CxContext;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * The process's ORB and root POA. The ORB listens on localhost; its naming
 * service (NameService) is the one on localhost at the port that NAMING_PORT
 * in the config's CORBA section names.
 */
public class CxCorbaConfig {

    public static final String SUBSYSTEM_NAME = "CORBA";
    public static final String NAMING_PORT = "NAMING_PORT";

    private static ORB orb = null;
    private static POA rootPOA = null;

    public static synchronized void initOrb() throws CxConfigException, UserException {
        Properties props = new Properties();
        props.put("OAIAddr", "localhost");
        props.put("ORBInitRef.NameService", "corbaloc::localhost:" + getNamingPort() + "/NameService");
        orb = ORB.init(new String[0], props);
        rootPOA = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        rootPOA.the_POAManager().activate();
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
}
