/*
 * CORBA servant wrapping one BusObjSpec for repository clients. It gives the spec's name and hands
 * out the spec's attributes through a separately activated enumeration servant.
 */
package Server;

import PrideTia.ICxServerError;
import PrideTia.IReposBusObjSpecAttrEnum;
import PrideTia.IReposBusObjSpecAttrEnumHelper;
import PrideTia.IReposBusObjSpecPOA;
import PrineVel.BusObjSpec;
import PrineVel.Exceptions.CorbaActiveObjException;

/**
 * A business object spec, as a repository client sees it.
 */
public class IdlReposBusObjSpec extends IReposBusObjSpecPOA
{
    private BusObjSpec spec;

    public IdlReposBusObjSpec(BusObjSpec spec)
    {
        this.spec = spec;
    }

    public BusObjSpec getSpec()
    {
        return spec;
    }

    public String Iname()
    {
        return spec.getName();
    }

    /**
     * Each call activates a new enumeration servant on the root POA over the definition's
     * attribute collection and narrows the reference to its type.
     */
    public IReposBusObjSpecAttrEnum IgetAllAttributes() throws ICxServerError
    {
        try {
            return IReposBusObjSpecAttrEnumHelper.narrow(OrbObjActivator.registerObject(
                new IdlReposBusObjSpecAttrEnum(spec.getDefinition().getAttributes())));
        } catch (CorbaActiveObjException e)
        {
            // An activation failure reaches the client as ICxServerError carrying its message.
            throw new ICxServerError(e.getMessage(), 0);
        }
    }
}
