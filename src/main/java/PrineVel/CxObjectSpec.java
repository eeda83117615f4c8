package PrineVel;

import PrineVel.Exceptions.CxObjectNoSuchAttributeException;
import PrineVel.xbom.BusObjSpecAttributeNotFoundException;
import PrineVel.xbom.model.BusObjSpecDefinition;

/**
 * The spec of an Interchange object, over the spec definition of the xbom model.
 */
public class CxObjectSpec {

    protected BusObjSpecDefinition def;

    public CxObjectSpec(BusObjSpecDefinition def) {
        this.def = def;
    }

    /** the definition, as the XSD writer and reader of PrineVel.xbom.bx take it */
    public BusObjSpecDefinition getDefinition() {
        return def;
    }

    public String getName() {
        return def.getName();
    }

    public int getAttributeCount() {
        return def.size();
    }

    public CxObjectAttr getAttribute(int index) throws CxObjectNoSuchAttributeException {
        try {
            return new CxObjectAttr(def.getAttribute(index));
        } catch (BusObjSpecAttributeNotFoundException e) {
            throw new CxObjectNoSuchAttributeException(CxContext.msgs.generateMsg(2711, 6, getName(), Integer.toString(index)));
        }
    }
}
