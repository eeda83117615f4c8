package PrineVel.IdlBusinessObjectClasses;

import PrineVel.BusinessObject;
import PrineVel.CxVector;

import SydeFen.IBusinessObject;
import SydeFen.IBusinessObjectArrayPOA;
import SydeFen.IBusinessObjectHelper;
import SydeFen.ICxAccessError;

/**
 * The servant of an access client's array of business objects of one spec
 * (SydeFen::IBusinessObjectArray), over a CxVector of BusinessObjects.
 */
public class IdlBusinessObjectArray extends IBusinessObjectArrayPOA {

    private final String name;
    CxVector elements = new CxVector();

    /** an empty array of objects of the spec named */
    public IdlBusinessObjectArray(String name) {
        this.name = name;
    }

    public int Isize() {
        return elements.size();
    }

    public IBusinessObject IgetElementAt(int index) throws ICxAccessError {
        if (index < 0 || index >= elements.size()) {
            throw new ICxAccessError("No element " + index + " in an array of " + elements.size());
        }
        return IBusinessObjectHelper.narrow(IdlBusinessObject.activate(new IdlBusinessObject((BusinessObject) elements.get(index))));
    }

    public void IaddElement(IBusinessObject element) throws ICxAccessError {
        BusinessObject bo = ((IdlBusinessObject) IdlBusinessObject.servant(element)).getContent();
        if (!bo.getName().equals(name)) {
            throw new ICxAccessError("A " + bo.getName() + " in an array of " + name);
        }
        elements.add(bo);
    }
}
