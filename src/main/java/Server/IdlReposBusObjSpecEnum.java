/*
 * Single-pass CORBA enumeration over a collection of BusObjSpec, activating a new
 * IdlReposBusObjSpec servant for each element it hands out.
 */
package Server;

import PrideTia.IReposBusObjSpec;
import PrideTia.IReposBusObjSpecEnumPOA;
import PrideTia.IReposBusObjSpecHelper;
import PrineVel.BusObjSpec;
import PrineVel.CxContext;
import PrineVel.Exceptions.CorbaActiveObjException;

import java.util.Collection;
import java.util.Iterator;

/**
 * Business object specs handed to a repository client one by one.
 */
public class IdlReposBusObjSpecEnum extends IReposBusObjSpecEnumPOA
{
    private Iterator localList;

    public IdlReposBusObjSpecEnum(Collection specs)
    {
        // The iterator is taken once here, so the enumeration cannot be restarted.
        localList = specs.iterator();
    }

    public boolean IhasMoreElements()
    {
        return localList.hasNext();
    }

    public IReposBusObjSpec InextElement()
    {
        IReposBusObjSpec spec = null;
        try {
            // next() runs before activation, so a failed activation logs the message, returns null
            // and loses that spec from the enumeration.
            spec = IReposBusObjSpecHelper.narrow(OrbObjActivator.registerObject(
                new IdlReposBusObjSpec((BusObjSpec) localList.next())));
        } catch (CorbaActiveObjException e)
        {
            CxContext.log.logMsg(e.getMessage());
        }
        return spec;
    }
}
