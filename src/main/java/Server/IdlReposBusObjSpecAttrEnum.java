/*
 * Single-pass CORBA enumeration over a collection of BusObjSpecAttribute. It activates a new
 * attribute servant on the root POA for each element it hands out.
 */
package Server;

import PrideTia.IReposBusObjSpecAttr;
import PrideTia.IReposBusObjSpecAttrEnumPOA;
import PrideTia.IReposBusObjSpecAttrHelper;
import PrineVel.CxContext;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.xbom.model.BusObjSpecAttribute;

import java.util.Collection;
import java.util.Iterator;

/**
 * The attributes of a business object spec, one by one.
 */
public class IdlReposBusObjSpecAttrEnum extends IReposBusObjSpecAttrEnumPOA
{
    private Iterator localList;

    public IdlReposBusObjSpecAttrEnum(Collection attributes)
    {
        // The iterator is taken once here, so the enumeration cannot be restarted.
        localList = attributes.iterator();
    }

    public boolean IhasMoreElements()
    {
        return localList.hasNext();
    }

    /**
     * Calling past the end throws NoSuchElementException from the iterator.
     */
    public IReposBusObjSpecAttr InextElement()
    {
        IReposBusObjSpecAttr attr = null;
        try {
            // The element is used up before activation, so when activation fails the failure is
            // only logged, null is returned and that attribute is skipped.
            attr = IReposBusObjSpecAttrHelper.narrow(OrbObjActivator.registerObject(
                new IdlReposBusObjSpecAttr((BusObjSpecAttribute) localList.next())));
        } catch (CorbaActiveObjException e)
        {
            CxContext.log.logMsg(e.getMessage());
        }
        return attr;
    }
}
