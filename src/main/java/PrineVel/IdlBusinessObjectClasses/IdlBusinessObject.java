/*
 * Exposes a BusinessObject to CORBA clients. Getters and setters first check the attribute's kind
 * against the spec through attribute, then read through value or write through set, mapping the
 * model's exceptions to the IDL ones. Child objects and arrays are handed out as new servants that
 * wrap what getAttrValue returns, registered through activate. Incoming references are turned back
 * into local servants through the root POA.
 */
package PrineVel.IdlBusinessObjectClasses;

import PrineVel.BusinessObject;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxVector;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Exceptions.CxObjectNoSuchAttributeException;
import PrineVel.xbom.model.BusObjSpecAttribute;

import Server.OrbObjActivator;

import SydeFen.IAttributeBlankException;
import SydeFen.IAttributeNotSetException;
import SydeFen.IBusinessObject;
import SydeFen.IBusinessObjectArray;
import SydeFen.IBusinessObjectArrayHelper;
import SydeFen.IBusinessObjectHelper;
import SydeFen.IBusinessObjectPOA;
import SydeFen.ICxAccessError;
import SydeFen.IInvalidAttributeNameException;

/**
 * The servant of an access client's business object (SydeFen::IBusinessObject), over a
 * BusinessObject. Child objects and arrays it hands out are servants over the children
 * themselves, activated in the root POA.
 */
public class IdlBusinessObject extends IBusinessObjectPOA {

    private final BusinessObject content;

    /** a new object of the spec, with the verb unless null */
    public IdlBusinessObject(String name, String verb) throws ICxAccessError {
        try {
            content = new BusinessObject(name);
            if (verb != null) {
                content.setVerb(verb);
            }
        } catch (Exception e) {
            // Any failure while creating the object or setting the verb reaches the client only as
            // its message in ICxAccessError.
            throw new ICxAccessError(e.getMessage());
        }
    }

    public IdlBusinessObject(BusinessObject content) {
        this.content = content;
    }

    public BusinessObject getContent() {
        return content;
    }

    public String IgetName() {
        return content.getName();
    }

    public String IgetVerb() {
        return content.getVerb();
    }

    // the kinds of attribute
    private static final int SIMPLE = 0, OBJECT = 1, ARRAY = 2;
    /**
     * Indexed by SIMPLE, OBJECT and ARRAY, so its order must match those constants.
     */
    private static final String[] KINDS = {"a simple attribute", "a child object", "an array of child objects"};

    private BusObjSpecAttribute attribute(String attrName, int kind) throws IInvalidAttributeNameException {
        try {
            BusObjSpecAttribute attr = content.getAttrDesc(attrName).getSpecAttribute();
            // A non-object attribute is SIMPLE, one that isMultiple reports is ARRAY, and any
            // other is OBJECT; e.g. IgetAttribute on a child-object attribute raises "name is not
            // a simple attribute".
            if (kind != (!attr.isBusObj() ? SIMPLE : BusinessObject.isMultiple(attr) ? ARRAY : OBJECT)) {
                throw new IInvalidAttributeNameException(attrName + " is not " + KINDS[kind]);
            }
            return attr;
        } catch (CxObjectNoSuchAttributeException e) {
            throw new IInvalidAttributeNameException(e.getMessage());
        }
    }

    private Object value(String attrName, int kind) throws IInvalidAttributeNameException, IAttributeNotSetException {
        // Called only for its name and kind check.
        attribute(attrName, kind);
        // An ignored attribute is reported as not set instead of being returned.
        if (content.isIgnore(attrName)) {
            throw new IAttributeNotSetException(attrName + " is not set");
        }
        try {
            return content.getAttrValue(attrName);
        } catch (CxObjectNoSuchAttributeException e) {
            throw new IInvalidAttributeNameException(e.getMessage());
        }
    }

    private void set(String attrName, Object value) throws ICxAccessError {
        try {
            content.setAttrValue(attrName, value);
        } catch (Exception e) {
            throw new ICxAccessError(e.getMessage());
        }
    }

    public String IgetAttribute(String attrName)
            throws IInvalidAttributeNameException, IAttributeNotSetException, IAttributeBlankException {
        Object value = value(attrName, SIMPLE);
        // Blank is checked after the name, kind and ignore checks, so those errors take
        // precedence.
        if (content.isBlank(attrName)) {
            throw new IAttributeBlankException(attrName + " is blank");
        }
        return value.toString();
    }

    public void IsetAttribute(String attrName, String value) throws IInvalidAttributeNameException, ICxAccessError {
        BusObjSpecAttribute attr = attribute(attrName, SIMPLE);
        // fromText converts the client's string to the attribute's type, and its
        // CxObjectInvalidAttrException becomes ICxAccessError.
        try {
            set(attrName, BusinessObject.fromText(attr, value));
        } catch (PrineVel.Exceptions.CxObjectInvalidAttrException e) {
            throw new ICxAccessError(e.getMessage());
        }
    }

    public IBusinessObject IgetBusinessObject(String attrName)
            throws IInvalidAttributeNameException, IAttributeNotSetException {
        // A new servant is created and registered on each call.
        return IBusinessObjectHelper.narrow(activate(new IdlBusinessObject((BusinessObject) value(attrName, OBJECT))));
    }

    public void IsetBusinessObject(String attrName, IBusinessObject value)
            throws IInvalidAttributeNameException, ICxAccessError {
        // After the kind check, a null reference sets null; any other reference is resolved to its
        // local servant, and that servant's BusinessObject is stored.
        attribute(attrName, OBJECT);
        set(attrName, value == null ? null : ((IdlBusinessObject) servant(value)).getContent());
    }

    public IBusinessObjectArray IgetBusinessObjectArray(String attrName)
            throws IInvalidAttributeNameException, IAttributeNotSetException {
        CxVector elements = (CxVector) value(attrName, ARRAY);
        // attribute is called again to get the spec's type name, which IaddElement then requires
        // of every added object.
        IdlBusinessObjectArray array = new IdlBusinessObjectArray(attribute(attrName, ARRAY).getTypeDesc());
        // The array takes this vector itself, not a copy.
        array.elements = elements;
        return IBusinessObjectArrayHelper.narrow(activate(array));
    }

    public void IsetBusinessObjectArray(String attrName, IBusinessObjectArray value)
            throws IInvalidAttributeNameException, ICxAccessError {
        attribute(attrName, ARRAY);
        set(attrName, value == null ? null : ((IdlBusinessObjectArray) servant(value)).elements);
    }

    static org.omg.CORBA.Object activate(org.omg.PortableServer.Servant servant) {
        try {
            return OrbObjActivator.registerObject(servant);
        } catch (CorbaActiveObjException e) {
            // INTERNAL is an unchecked CORBA system exception, so the IDL methods need not declare
            // it.
            throw new org.omg.CORBA.INTERNAL(e.getMessage());
        }
    }

    /** the servant in this process behind a reference */
    static org.omg.PortableServer.Servant servant(org.omg.CORBA.Object reference) throws ICxAccessError {
        try {
            // Every exception here, e.g. for a reference that the root POA does not serve, becomes
            // ICxAccessError.
            return CxCorbaConfig.getRootPOA().reference_to_servant(reference);
        } catch (Exception e) {
            throw new ICxAccessError("Not an object of this server: " + e);
        }
    }
}
