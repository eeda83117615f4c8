package PrineVel;

import PrineVel.Exceptions.BusObjInvalidVerbException;
import PrineVel.Exceptions.BusObjSpecNameNotFoundException;
import PrineVel.Exceptions.CxObjectInvalidAttrException;
import PrineVel.Exceptions.CxObjectNoSuchAttributeException;

/**
 * <p>The base interface for all business objects. It contains the method
 * signatures used by adapters, and the setAttrValue and getAttrValue methods.
 *
 *
 */
public interface BusinessObjectInterface {
    /**
     * Create a copy of this object.
     *
     * @return the copy
     */
    public Object clone();

    /**
     * generate a dump of the contents of this object; the dumped output
     * is not meant to be parseable
     *
     * @return the string representation of the object
     */
    public String dump();

    /**
     * process the verb for this Business Object.  This should be overridden by
     * the user to implement support for all the verbs they specify.
     *
     * @param rsd - a return status descriptor, to be filled in on success
     * or failure of this operation.  On failure, it will specify a reason
     * for the failure, and on success, it will detail a primary key for
     * the object updated/deleted/created.
     * @return one of the constants SuccessStatus, FailureStatus,
     * BusObjSuccessDupKeyReturned, or BusObjSuccessAppTextReturned
     */
    public int doVerbFor(ReturnStatusDescriptor rsd);

    /**
     * Fetch the business object name for an instance of this business object type.
     * Naming convention is that the object name and business object name match
     * exactly.
     *
     * @return The business object name for this business object type.
     */
    public String getName();


    /**
     * Get the business object version with which this business object instance
     * was constructed.
     */
    public String getBusinessObjectVersion();

    /**
     * Get the application-specific string configured for this object
     *
     * @return the application-specific string
     */
    public String getAppText();


    /**
     * Get the verb for this instance of this object.
     *
     * @return the verb this object is configured to execute
     */
    public String getVerb();

    /**
     * Get the application-specific text for given verb
     * @param verb - the verb to get information for
     * @return the application specific information for the given verb
     */
    public String getVerbAppText(String verb);

    /**
     * This is to determine if the business objects derivative class contains
     * the specified verb in its definition.
     *
     * @return true if it is found without case sensitivity, else false
     */
    public boolean isVerbSupported(String verb);

    /**
     * get count of attributes for this business object instance.
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @return number of attributes
     */
    public int getAttrCount();

    /**
     * Get the parent business object.
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @return BusinessObjectInterface if exists, null if not
     */
    public BusinessObjectInterface getParentBusinessObject();

    /**
     * Get attribute name by index, counting parent business objects.
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.

     * @param index
     * @return name of attribute
     * @throws CxObjectNoSuchAttributeException
     */
    public String getAttrName(int index) throws CxObjectNoSuchAttributeException;

    /**
     * Returns the CxObjectAttr object for the named attr.
     *
     * @param attrName - the attribute name
     * @return the CxObjectAttr object
     * @throws CxObjectNoSuchAttributeException if not found
     */
    public CxObjectAttr getAttrDesc(String attrName) throws CxObjectNoSuchAttributeException;

    /**
     * Returns the CxObjectAttr object for the indexed attr.
     * @param attrIndex - ranges from 0..n-1
     * @return the CxObjectAttr object
     * @throws CxObjectNoSuchAttributeException if not found
     */
    public CxObjectAttr getAttrDesc(int attrIndex) throws CxObjectNoSuchAttributeException;

    /**
     * Get the default value for the indexed attribute.
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param in_attrIndex - attribute index
     * @return Default value object for the attribute
     * @throws CxObjectNoSuchAttributeException
     */
    public String getDefaultAttrValue(int in_attrIndex) throws CxObjectNoSuchAttributeException;

    /**
     * Get the default value for the named attribute.
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param in_attrName - attribute name.  Name can be either fully qualified
     *                      (including parent type) or within this business
     *                      object.  For example, if parent business object
     *                      called Parent with attribute attr, and this business
     *                      object called Child with attribute attr, fully
     *                      qualified name will be 'Parent.attr', and
     *                      non-fully-qualified name 'Child' will return the
     *                      same as 'attr'.
     * @return Default value object for the attribute
     * @throws CxObjectNoSuchAttributeException
     */
    public String getDefaultAttrValue(String in_attrName) throws CxObjectNoSuchAttributeException;

    /**
     * Given an attribute name, this method fetches the value for that
     * attribute.  For example, getAttrValue("customer-id") fetches the
     * value of the customer-id attribute, if it exists.  Fully qualified
     * names may also be used.  If bobj1 is a BusinessObject named
     * "order" and bobj1 has a child object "attr", then getAttrValue("attr")
     * will return the value of bobj1's attr attribute, and
     * getAttrValue("order.attr") will do the same.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param in_attrName - attribute name.  Name can be either fully qualified
     *                      (including parent type) or within this business
     *                      object.  For example, if parent business object
     *                      called Parent with attribute attr, and this business
     *                      object called Child with attribute attr, fully
     *                      qualified name will be 'Parent.attr', and
     *                      non-fully-qualified name 'Child=attr' will return
     *                      the value of the Child attribute attr.
     * @return Object value for the attribute
     * @throws CxObjectNoSuchAttributeException if the attribute is not found
     *                      during name resolution.
     */
    public Object getAttrValue(String in_attrName)
        throws CxObjectNoSuchAttributeException;

    /**
     * Given an attribute index, this method fetches the value for that
     * attribute.  For example, if there are attributes such as customer-id
     * and address, then getAttrValue(0) may be used to fetch the value of
     * the customer-id attrbute.  For a simple business object, valid indexes
     * are from 0 through attributeCount-1.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param in_attrNum - attribute number from 0 through attributeCount-1
     * @return Object value for the attribute
     * @throws CxObjectNoSuchAttributeException if the number is out of range
     */

    public Object getAttrValue(int in_attrNum)
        throws CxObjectNoSuchAttributeException;

    /**
     * Given an attribute name, this method fetches the value type for that
     * attribute.  Values are specified in CWCommon as STRING, INTEGER,
     * FLOAT, DOUBLE, LONG, CX_BUSINESS_OBJECT, CXDATE_TIME, SHORT, etc.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param in_attrName - attribute name
     * @return Object value type for the attribute
     * @throws CxObjectNoSuchAttributeException if not found
     */
    public int getAttributeType(String in_attrName)
        throws CxObjectNoSuchAttributeException;

    /**
     * Given an attribute number, this method fetches the value type for that
     * attribute.  Values are specified in CWCommon as STRING, INTEGER,
     * FLOAT, DOUBLE, LONG, CX_BUSINESS_OBJECT, CXDATE_TIME, SHORT, etc.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param int_attrNum - attribute number
     * @return Object value type for the attribute
     * @throws CxObjectNoSuchAttributeException if not found
     */
    public int getAttributeType(int int_attrNum)
        throws CxObjectNoSuchAttributeException;

    /**
     * Given an attribute name, this method fetches the index for that
     * attribute.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param in_attrName - attribute name
     * @return Object index for the attribute
     * @throws CxObjectNoSuchAttributeException if not found
     */
    public int getAttributeIndex(String in_attrName)
        throws CxObjectNoSuchAttributeException;

    /**
     * Index form of isBlank(String). Unlike the other attribute accessors, it declares no
     * CxObjectNoSuchAttributeException, so an unknown attribute can only show in the return value
     * or an unchecked exception.
     */
    public boolean isBlank(int attrIndex);

    /**
     * Name form of isBlank(int). It declares no checked exception for a name that does not
     * resolve.
     */
    public boolean isBlank(String attrName);

    /**
     * Index form of isIgnore(String). It declares no CxObjectNoSuchAttributeException, unlike
     * getAttrValue(int).
     */
    public boolean isIgnore(int attrIndex);

    /**
     * Name form of isIgnore(int). It declares no checked exception for a name that does not
     * resolve.
     */
    public boolean isIgnore(String attrName);

    /**
     * Sets the in-memory value of the verb for this object to the input verb.
     * It will throw an exception if the input verb is not one of the
     * verbs that are globally known to the Broker and Collab Service.
     *
     * @param in_verb - the verb to be upcased and set in memory
     */
    public void setVerb(String in_verb)
    throws BusObjInvalidVerbException;

    /**
     * Given an attribute name and an attribute value, this method sets the
     * value of the attribute.  The type of valueObject must match the
     * attribute type for the method to execute.  For example, if the
     * attribute type of customer-id is integer, then an Integer object
     * must be passed in the setAttrValue method.  Also, if the attribute
     * is a business object that is one of its children, the type of the
     * valueObject is also as BusinessObject.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param in_attrName - attribute name
     * @param valueObject - attribute object
     * @throws CxObjectNoSuchAttributeException if not found
     * @throws CxObjectInvalidAttrException if type is not compatible
     */
    public void setAttrValue(String in_attrName, Object valueObject)
        throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException;

    /**
     * Given an attribute number and an attribute value, this method sets the
     * value of the attribute.  The type of valueObject must match the
     * attribute type for the method to execute.  For example, if the
     * attribute type of customer-id is integer, then an Integer object
     * must be passed in the setAttrValue method.  Also, if the attribute
     * is a business object that is one of its children, the type of the
     * valueObject is also as BusinessObject.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param in_attrNum - attribute number
     * @param valueObject - attribute object
     * @throws CxObjectNoSuchAttributeException if not found
     * @throws CxObjectInvalidAttrException if type is not compatible
     */
    public void setAttrValue(int in_attrNum, Object valueObject)
        throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException;

    /**
     * Sets all attributes of this object to their default values.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     */
    public void setDefaultAttrValues();


    /**
     * creates a new attribute Object for a given attribute number.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param index - attribute number
     * @throws CxObjectNoSuchAttributeException if not found
     */
    public Object makeNewAttrObject(int index) throws CxObjectNoSuchAttributeException;


    /**
     * creates a new attribute Object for a given attribute name.
     *
     * <p>CxObject implementation of attributes is done specifically for
     * connectors and is not associte with any internal PrineVel functionality
     * PLEASE DO NOT USE THIS FUNCTION UNLESS YOU KNOW WHAT IT DOES.
     *
     * @param attrName - attribute name
     * @throws CxObjectNoSuchAttributeException if not found
     */
    public Object makeNewAttrObject(String attrName) throws CxObjectNoSuchAttributeException;
    
    /**
     * Gets the named attribute.
     **/
    public Object getAttribute(String name) throws CxObjectNoSuchAttributeException;

    /**
     * Sets the named attribute.
     **/
    public void setAttributeWithCreate(String name, Object value)
        throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException,
               BusObjSpecNameNotFoundException;

}
