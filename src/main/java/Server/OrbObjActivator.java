/*
 * Turns a servant into a CORBA object reference on the root POA from CxCorbaConfig, converting any
 * CORBA UserException into a CorbaActiveObjException carrying its text.
 */
package Server;

import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.Exceptions.CorbaActiveObjException;

import org.omg.CORBA.UserException;
import org.omg.PortableServer.Servant;

/**
 * Activates servants on the root POA.
 */
public class OrbObjActivator {

    public static org.omg.CORBA.Object registerObject(Servant servant) throws CorbaActiveObjException {
        try {
            return CxCorbaConfig.getRootPOA().servant_to_reference(servant);
        } catch (UserException e) {
            throw new CorbaActiveObjException(e.toString());
        }
    }
}
