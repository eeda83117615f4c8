package Server;

import PrideTia.IReposBusObjSpecAttrPOA;
import PrineVel.xbom.model.BusObjSpecAttribute;

/**
 * An attribute of a business object spec, as a repository client sees it.
 */
public class IdlReposBusObjSpecAttr extends IReposBusObjSpecAttrPOA
{
    private BusObjSpecAttribute attr;

    public IdlReposBusObjSpecAttr(BusObjSpecAttribute attr)
    {
        this.attr = attr;
    }

    public String Iname()
    {
        return attr.getName();
    }

    public String IattrType()
    {
        return attr.getTypeDesc();
    }

    public String Icardinality()
    {
        return attr.getCardinality();
    }
}
