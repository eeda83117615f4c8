/*
 * Holds one instance of a business object spec: a verb plus a values array parallel to the spec's
 * attributes by index, where null means unset (ignored) and "" means blank. Values enter through
 * setAttrValue, which checks each against the attribute's type, or through the StringMessage
 * reader, which converts text with fromText and builds children recursively. Child objects keep a
 * back link through parent, which setAttrValue, read and copy each set again. Each change made
 * through setVerb, setAttrValue, setDefaultAttrValues, setObjectEventIds or copy marks the
 * stringified form dirty.
 */
package PrineVel;

import PrineVel.Exceptions.BusObjInvalidVerbException;
import PrineVel.Exceptions.BusObjSpecNameNotFoundException;
import PrineVel.Exceptions.CxObjectInvalidAttrException;
import PrineVel.Exceptions.CxObjectNoSuchAttributeException;
import PrineVel.Exceptions.CxVersionFormatException;
import PrineVel.xbom.model.BusObjSpecAttribute;
import PrineVel.xbom.model.BusObjSpecVerb;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A business object instance over its spec in the spec directory: a verb and one value an
 * attribute. A simple value is a String (String, LongText, Date, CipherString), Integer,
 * Boolean, Float or Double, "" being blank; a child is a BusinessObject, a CxVector of them
 * when the cardinality is n. An unset (ignored) value is null.
 *
 * Its StringMessage form, in the default delimiter: name, version, verb (CxNull when none),
 * then an attribute a field in spec order: a simple value is "" when unset, else "=" and its
 * text; a child attribute is "" when unset, else the number of objects followed by each object
 * in the same form.
 */
public class BusinessObject extends PrineVelObjectBase implements BusinessObjectInterface, Cloneable {

    /**
     * Lets the message form tell unset from blank: an unset simple value is an empty field, a set
     * one is "=" and its text, so a blank value travels as "=" alone and reads back as "".
     */
    private static final String SET_MARKER = "=";
    private static final String TXT_VERSION = "Version: ";
    /**
     * Shared by every object in the process; incrementAndGet makes the first id 1, so an Order
     * object's first event id is "Order_1".
     */
    private static final AtomicLong eventIds = new AtomicLong();

    private BusObjSpec spec;
    private String verb;
    /**
     * Indexed as the spec's attributes are; its length is the spec's attribute count and is the
     * bound that specAttrChecked tests.
     */
    private Object[] values;
    /**
     * Set only when this object is placed under another by read, setAttrValue or copy; null for a
     * top-level object.
     */
    private BusinessObject parent;
    /**
     * Null until updateFlowExecContext runs.
     */
    private FlowExecContext flowContext;

    /** a business object of the latest version of the spec, all unset, no verb */
    public BusinessObject(String name) throws BusObjSpecNameNotFoundException {
        // Throws BusObjSpecNameNotFoundException when the directory has no spec of that name.
        this(findSpec(name, CxVersion.LATESTVERSION));
    }

    public BusinessObject(BusObjSpec spec) {
        this.spec = spec;
        // Every value starts null, that is unset, and verb starts null.
        this.values = new Object[spec.getAttributeCount()];
    }

    /** reads the StringMessage form */
    public BusinessObject(StringMessage msg) throws BusObjSpecNameNotFoundException, CxObjectInvalidAttrException {
        // The position before reading lets the stringified length be the count of positions this
        // object, children included, consumed.
        int start = msg.getCurrentPosition();
        read(msg);
        setStringifiedLength(msg.getCurrentPosition() - start);
    }

    private static BusObjSpec findSpec(String name, CxVersion version) throws BusObjSpecNameNotFoundException {
        // Asks the process's spec directory; a null answer, no such name or version, becomes
        // message 2700 naming both.
        BusObjSpec found = CxContext.getSpecDir().find(name, version);
        if (found == null) {
            throw new BusObjSpecNameNotFoundException(CxContext.msgs.generateMsg(2700, 6, name, String.valueOf(version)));
        }
        return found;
    }

    /**
     * Reads fields in the order write appends them: name, version, verb, then one field an
     * attribute; children are read recursively from the same message, so the token stream must
     * hold them right after their count field.
     */
    private void read(StringMessage msg) throws BusObjSpecNameNotFoundException, CxObjectInvalidAttrException {
        String name = msg.nextToken();
        String versionText = msg.nextToken();
        // A version text that CxVersion cannot parse is reported as an invalid attribute, message
        // 2712.
        try {
            spec = findSpec(name, new CxVersion(versionText));
        } catch (CxVersionFormatException e) {
            throw new CxObjectInvalidAttrException(CxContext.msgs.generateMsg(2712, 6, name, versionText));
        }
        values = new Object[spec.getAttributeCount()];
        String verbText = msg.nextToken();
        verb = CXNULL_MARKER.equals(verbText) ? null : verbText;
        for (int i = 0; i < values.length; i++) {
            BusObjSpecAttribute attr = specAttr(i);
            String field = msg.nextToken();
            // A null token means the message ran out before every attribute was read.
            if (field == null) {
                throw new CxObjectInvalidAttrException(CxContext.msgs.generateMsg(2712, 6, name, attr.getName()));
            }
            // An empty field leaves the value null, unset.
            if (field.length() == 0) {
                continue;
            }
            if (!attr.isBusObj()) {
                // Drops the leading "=" before converting: "=42" on an Integer attribute gives 42,
                // and "=" alone gives "", blank.
                values[i] = fromText(attr, field.substring(SET_MARKER.length()));
                continue;
            }
            // For a child attribute the field is a count; a field that is not a number throws
            // NumberFormatException from parseInt.
            int count = Integer.parseInt(field);
            CxVector children = new CxVector(count);
            for (int c = 0; c < count; c++) {
                BusinessObject child = new BusinessObject(msg);
                child.parent = this;
                children.add(child);
            }
            // A single-cardinality attribute keeps the first child itself instead of the vector.
            values[i] = isMultiple(attr) ? children : children.firstElement();
        }
    }

    /**
     * Turns the reader's checked exceptions into an IllegalArgumentException, keeping the cause.
     */
    protected void processFromStringMessage(StringMessage msg) {
        try {
            read(msg);
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    protected void processToStringMessage(StringMessage msg) {
        write(msg, false);
    }

    /**
     * With keysOnly, child attributes and non-key attributes go out as empty fields; children that
     * are written always go out in full. For key id=7, name "Bob" and one child, the full form
     * ends "=7", "=Bob", "1", then the child's fields, and the keys-only form ends "=7", "", "".
     */
    private void write(StringMessage msg, boolean keysOnly) {
        msg.appendField(getName());
        msg.appendField(getBusinessObjectVersion());
        msg.appendField(verb == null ? CXNULL_MARKER : verb);
        for (int i = 0; i < values.length; i++) {
            BusObjSpecAttribute attr = specAttr(i);
            if (values[i] == null || (keysOnly && (attr.isBusObj() || !attr.isKey()))) {
                msg.appendField("");
            } else if (!attr.isBusObj()) {
                // The value's toString is its text, which fromText reads back: Boolean TRUE goes
                // out as "=true".
                msg.appendField(SET_MARKER + values[i]);
            } else {
                CxVector children = children(i);
                // A multiple attribute holding an empty vector goes out as "0" with no objects
                // after it.
                msg.appendField(Integer.toString(children.size()));
                for (int c = 0; c < children.size(); c++) {
                    ((BusinessObject) children.get(c)).write(msg, false);
                }
            }
        }
    }

    /** the name, version, verb and keys, readable with the parent spec alone */
    public StringMessage toStringMessageParentAndKeys() {
        StringMessage msg = new StringMessage();
        write(msg, true);
        return msg;
    }

    /**
     * Appends to the report a new line with the object's name and its version.
     */
    protected void processDumpHeader(CxStringBuffer report) {
        report.append(DUMP_FORMAT_NEWLINE);
        report.append(DUMP_FORMAT_NAME + getName() + DUMP_FORMAT_COMMA + TXT_VERSION + getBusinessObjectVersion());
    }

    protected void processDumpAttributes(CxStringBuffer report) {
        // A null verb is written as the text "null" by string concatenation.
        report.append(DUMP_FORMAT_NEWLINE + DUMP_FORMAT_VERB + verb + DUMP_FORMAT_NEWLINE + DUMP_FORMAT_ATTRHDR);
        for (int i = 0; i < values.length; i++) {
            BusObjSpecAttribute attr = specAttr(i);
            report.append(DUMP_FORMAT_NEWLINE + attr.getName() + DUMP_FORMAT_COMMA + attr.getTypeDesc() + DUMP_FORMAT_COMMA);
            // Unset and blank values get their own dump markers; the blank test comes before the
            // child test, so "" never reaches the child branch.
            if (values[i] == null) {
                report.append(DUMP_FORMAT_NULL);
            } else if ("".equals(values[i])) {
                report.append(DUMP_FORMAT_BLANK);
            } else if (!attr.isBusObj()) {
                report.append(values[i].toString());
            } else {
                CxVector children = children(i);
                // Each child dumps itself into the same report, nested under the attribute line.
                for (int c = 0; c < children.size(); c++) {
                    ((BusinessObject) children.get(c)).dump(report);
                }
            }
        }
    }

    /** the child objects of an object attribute, one or many */
    CxVector children(int index) {
        // Gives one view of single and multiple child attributes: the stored vector itself for a
        // multiple, a new vector of zero or one element otherwise, so adding to that new vector
        // does not change this object.
        if (values[index] instanceof CxVector) {
            return (CxVector) values[index];
        }
        CxVector one = new CxVector(1);
        if (values[index] != null) {
            one.add(values[index]);
        }
        return one;
    }

    /**
     * Many when the cardinality text matches CARDINALITY_MULTIPLE ignoring case, or when the
     * attribute has indexing cardinality.
     */
    public static boolean isMultiple(BusObjSpecAttribute attr) {
        return BusObjSpecAttribute.CARDINALITY_MULTIPLE.equalsIgnoreCase(attr.getCardinality())
                || attr.isIndexingCardinality();
    }

    /**
     * For indexes this class already knows are in range; any lookup failure becomes an unchecked
     * IllegalStateException.
     */
    private BusObjSpecAttribute specAttr(int index) {
        try {
            return spec.getDefinition().getAttribute(index);
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Checks the index against the values array before the lookup and reports message 2711 when it
     * falls outside 0 to getAttrCount() - 1.
     */
    private BusObjSpecAttribute specAttrChecked(int index) throws CxObjectNoSuchAttributeException {
        if (index < 0 || index >= values.length) {
            throw new CxObjectNoSuchAttributeException(CxContext.msgs.generateMsg(2711, 6, getName(), Integer.toString(index)));
        }
        return specAttr(index);
    }

    /** the value of the text of a simple attribute, "" being blank */
    public static Object fromText(BusObjSpecAttribute attr, String text) throws CxObjectInvalidAttrException {
        // Null and "" come back as they are, so a blank value never fails to convert.
        if (text == null || text.length() == 0) {
            return text;
        }
        try {
            switch (attr.getTypeId()) {
                // Numbers and booleans are trimmed first, so " 12 " gives 12; Boolean.valueOf
                // gives false for any text but "true" in any case, so booleans never fail.
                case BusObjSpecAttribute.TYPE_INTEGER: return Integer.valueOf(text.trim());
                case BusObjSpecAttribute.TYPE_BOOLEAN: return Boolean.valueOf(text.trim());
                case BusObjSpecAttribute.TYPE_FLOAT: return Float.valueOf(text.trim());
                case BusObjSpecAttribute.TYPE_DOUBLE: return Double.valueOf(text.trim());
                // A child attribute has no text form, so it takes the same NumberFormatException
                // path and is reported as an invalid attribute.
                case BusObjSpecAttribute.TYPE_OBJECT:
                    throw new NumberFormatException(text);
                // String, LongText, Date and the other types keep their text untrimmed.
                default: return text;
            }
        } catch (NumberFormatException e) {
            throw new CxObjectInvalidAttrException(CxContext.msgs.generateMsg(2712, 6, attr.getName(), text));
        }
    }

    /**
     * The Java class setAttrValue requires of a simple value; an Integer attribute given a Long is
     * rejected.
     */
    private static Class valueClass(int typeId) {
        switch (typeId) {
            case BusObjSpecAttribute.TYPE_INTEGER: return Integer.class;
            case BusObjSpecAttribute.TYPE_BOOLEAN: return Boolean.class;
            case BusObjSpecAttribute.TYPE_FLOAT: return Float.class;
            case BusObjSpecAttribute.TYPE_DOUBLE: return Double.class;
            case BusObjSpecAttribute.TYPE_OBJECT: return BusinessObject.class;
            default: return String.class;
        }
    }

    public BusObjSpec getSpecFor() {
        return spec;
    }

    public CxVersion getVersion() {
        return spec.getVersion();
    }

    public String getBusinessObjectVersion() {
        return spec.getVersion().toString();
    }

    public String getName() {
        return spec.getName();
    }

    public String getAppText() {
        return spec.getDefinition().getAppSpecInfo();
    }

    public String getVerb() {
        return verb;
    }

    private BusObjSpecVerb findVerb(String name) {
        // Matches ignoring case; a null name ends the loop at once and finds nothing.
        for (Iterator it = spec.getDefinition().getVerbs().iterator(); name != null && it.hasNext();) {
            BusObjSpecVerb v = (BusObjSpecVerb) it.next();
            if (v.getName().equalsIgnoreCase(name)) {
                return v;
            }
        }
        return null;
    }

    public String getVerbAppText(String verbName) {
        BusObjSpecVerb v = findVerb(verbName);
        return (v == null) ? null : v.getAppSpecInfo();
    }

    public boolean isVerbSupported(String verbName) {
        return findVerb(verbName) != null;
    }

    public void setVerb(String in_verb) throws BusObjInvalidVerbException {
        BusObjSpecVerb v = findVerb(in_verb);
        if (v == null) {
            throw new BusObjInvalidVerbException(CxContext.msgs.generateMsg(2713, 6, getName(), in_verb));
        }
        // Stores the spec's own spelling, so setVerb("create") keeps "Create" when the spec lists
        // "Create".
        verb = v.getName();
        setStringifiedDirtyFlag(true);
    }

    public int doVerbFor(ReturnStatusDescriptor rsd) {
        // Always -1: this object does not carry out verbs.
        return -1;
    }

    public int getAttrCount() {
        return values.length;
    }

    public BusinessObjectInterface getParentBusinessObject() {
        return parent;
    }

    public String getAttrName(int index) throws CxObjectNoSuchAttributeException {
        return specAttrChecked(index).getName();
    }

    /**
     * The index is the attribute's ordinal position in the spec; any exception from the lookup
     * becomes message 2711.
     */
    public int getAttributeIndex(String in_attrName) throws CxObjectNoSuchAttributeException {
        try {
            return spec.getDefinition().getAttribute(in_attrName).getOrdinalPosition();
        } catch (Exception e) {
            throw new CxObjectNoSuchAttributeException(CxContext.msgs.generateMsg(2711, 6, getName(), in_attrName));
        }
    }

    public CxObjectAttr getAttrDesc(String attrName) throws CxObjectNoSuchAttributeException {
        return getAttrDesc(getAttributeIndex(attrName));
    }

    public CxObjectAttr getAttrDesc(int attrIndex) throws CxObjectNoSuchAttributeException {
        // Builds a new CxObjectAttr on each call.
        return new CxObjectAttr(specAttrChecked(attrIndex));
    }

    public String getDefaultAttrValue(int in_attrIndex) throws CxObjectNoSuchAttributeException {
        return specAttrChecked(in_attrIndex).getDefaultValue();
    }

    public String getDefaultAttrValue(String in_attrName) throws CxObjectNoSuchAttributeException {
        return getDefaultAttrValue(getAttributeIndex(in_attrName));
    }

    public Object getAttrValue(String in_attrName) throws CxObjectNoSuchAttributeException {
        return getAttrValue(getAttributeIndex(in_attrName));
    }

    public Object getAttrValue(int in_attrNum) throws CxObjectNoSuchAttributeException {
        // Called only for its bounds check and exception.
        specAttrChecked(in_attrNum);
        return values[in_attrNum];
    }

    public Object getAttribute(String name) throws CxObjectNoSuchAttributeException {
        return getAttrValue(name);
    }

    public int getAttributeType(String in_attrName) throws CxObjectNoSuchAttributeException {
        return getAttributeType(getAttributeIndex(in_attrName));
    }

    public int getAttributeType(int int_attrNum) throws CxObjectNoSuchAttributeException {
        return specAttrChecked(int_attrNum).getTypeId();
    }

    public boolean isBlank(int attrIndex) {
        // Only "" counts as blank; null is ignore, and an index out of range gives false instead
        // of an exception.
        return attrIndex >= 0 && attrIndex < values.length && "".equals(values[attrIndex]);
    }

    public boolean isBlank(String attrName) {
        try {
            // An unknown name is reported as not blank rather than thrown.
            return isBlank(getAttributeIndex(attrName));
        } catch (CxObjectNoSuchAttributeException e) {
            return false;
        }
    }

    public boolean isIgnore(int attrIndex) {
        // True only for null, the unset state; out of range gives false.
        return attrIndex >= 0 && attrIndex < values.length && values[attrIndex] == null;
    }

    public boolean isIgnore(String attrName) {
        try {
            // An unknown name is reported as not ignored rather than thrown.
            return isIgnore(getAttributeIndex(attrName));
        } catch (CxObjectNoSuchAttributeException e) {
            return false;
        }
    }

    public void setAttrValue(String in_attrName, Object valueObject)
            throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException {
        setAttrValue(getAttributeIndex(in_attrName), valueObject);
    }

    public void setAttrValue(int in_attrNum, Object valueObject)
            throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException {
        BusObjSpecAttribute attr = specAttrChecked(in_attrNum);
        boolean valid;
        // Null is accepted for every attribute and "" only for simple ones, so the toString at the
        // throw below never sees null.
        if (valueObject == null || (!attr.isBusObj() && "".equals(valueObject))) {
            valid = true;
        } else if (attr.isBusObj() && isMultiple(attr)) {
            valid = valueObject instanceof CxVector;
            for (int c = 0; valid && c < ((CxVector) valueObject).size(); c++) {
                valid = isChildOf(attr, ((CxVector) valueObject).get(c));
            }
        } else if (attr.isBusObj()) {
            valid = isChildOf(attr, valueObject);
        } else {
            // String-based types accept any String; other types need the exact class from
            // valueClass.
            valid = valueClass(attr.getTypeId()).isInstance(valueObject);
        }
        if (!valid) {
            throw new CxObjectInvalidAttrException(CxContext.msgs.generateMsg(2712, 6, attr.getName(), valueObject.toString()));
        }
        values[in_attrNum] = valueObject;
        // Points every newly held child back at this object.
        for (int c = 0; attr.isBusObj() && c < children(in_attrNum).size(); c++) {
            ((BusinessObject) children(in_attrNum).get(c)).parent = this;
        }
        setStringifiedDirtyFlag(true);
    }

    private static boolean isChildOf(BusObjSpecAttribute attr, Object value) {
        // A child fits when its spec name equals the attribute's type description exactly.
        return value instanceof BusinessObject && ((BusinessObject) value).getName().equals(attr.getTypeDesc());
    }

    public void setAttributeWithCreate(String name, Object value)
            throws CxObjectNoSuchAttributeException, CxObjectInvalidAttrException, BusObjSpecNameNotFoundException {
        // Does only what setAttrValue does: no child object is created.
        setAttrValue(name, value);
    }

    /** sets each simple attribute that has a default value in its spec to it */
    public void setDefaultAttrValues() {
        // Overwrites set values too; child attributes are left as they are.
        for (int i = 0; i < values.length; i++) {
            BusObjSpecAttribute attr = specAttr(i);
            if (!attr.isBusObj() && attr.getDefaultValue() != null) {
                try {
                    values[i] = fromText(attr, attr.getDefaultValue());
                } catch (CxObjectInvalidAttrException e) {
                    CxContext.log.logMsg(e.getMessage());
                }
            }
        }
        setStringifiedDirtyFlag(true);
    }

    public Object makeNewAttrObject(int index) throws CxObjectNoSuchAttributeException {
        BusObjSpecAttribute attr = specAttrChecked(index);
        try {
            // A child gets a new, all-unset object of the latest version of its type; a simple
            // attribute gets its default converted, null when there is none. Any failure, a
            // missing child spec included, is reported as message 2711.
            return attr.isBusObj() ? new BusinessObject(attr.getTypeDesc()) : fromText(attr, attr.getDefaultValue());
        } catch (Exception e) {
            throw new CxObjectNoSuchAttributeException(CxContext.msgs.generateMsg(2711, 6, getName(), attr.getName()));
        }
    }

    public Object makeNewAttrObject(String attrName) throws CxObjectNoSuchAttributeException {
        return makeNewAttrObject(getAttributeIndex(attrName));
    }

    /** name=value of each key attribute, comma-separated */
    public String getPrintableKeys() {
        StringBuffer keys = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (specAttr(i).isKey()) {
                // Keys in spec order, for example "id=7, code=A"; an unset key prints as null.
                keys.append(keys.length() == 0 ? "" : ", ").append(specAttr(i).getName()).append('=').append(values[i]);
            }
        }
        return keys.toString();
    }

    /** a deep copy */
    public Object clone() {
        // Built over the same spec, then copy replaces its verb and values.
        BusinessObject copy = new BusinessObject(spec);
        copy(copy);
        return copy;
    }

    /** copies this object (spec, verb, values, deep) into the one given */
    public void copy(BusinessObject to) {
        // The spec is shared; simple values are shared too, and child objects are cloned
        // recursively so the copies have trees of their own.
        to.spec = spec;
        to.verb = verb;
        to.values = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof BusinessObject) {
                to.values[i] = ((BusinessObject) values[i]).clone();
            } else if (values[i] instanceof CxVector) {
                CxVector children = new CxVector(((CxVector) values[i]).size());
                for (int c = 0; c < ((CxVector) values[i]).size(); c++) {
                    children.add(((BusinessObject) ((CxVector) values[i]).get(c)).clone());
                }
                to.values[i] = children;
            } else {
                to.values[i] = values[i];
            }
            // Re-parents the cloned children under the copy rather than this object; the copy's
            // own parent and flow context are not touched.
            for (int c = 0; specAttr(i).isBusObj() && c < to.children(i).size(); c++) {
                ((BusinessObject) to.children(i).get(c)).parent = to;
            }
        }
        to.setStringifiedDirtyFlag(true);
    }

    /** objects are equal when they have the same name and key values */
    public boolean equals(Object o) {
        // Compares name and key values only, not version or verb; keys are looked up by name in
        // the other object, and an Integer 7 does not equal a String "7".
        if (!(o instanceof BusinessObject) || !getName().equals(((BusinessObject) o).getName())) {
            return false;
        }
        for (int i = 0; i < values.length; i++) {
            try {
                if (specAttr(i).isKey() && !Objects.equals(values[i], ((BusinessObject) o).getAttrValue(specAttr(i).getName()))) {
                    return false;
                }
            } catch (CxObjectNoSuchAttributeException e) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Mixes the name's hash with each key value's in spec order, so objects equal under equals
        // hash alike.
        int hash = getName().hashCode();
        for (int i = 0; i < values.length; i++) {
            if (specAttr(i).isKey()) {
                hash = 31 * hash + Objects.hashCode(values[i]);
            }
        }
        return hash;
    }

    /** gives each ObjectEventId attribute in the tree a value unique in the process */
    public void setObjectEventIds(Object lock) {
        for (int i = 0; i < values.length; i++) {
            BusObjSpecAttribute attr = specAttr(i);
            // Event ids are strings such as "Order_42", taken from the process-wide counter, so no
            // two objects share one.
            if (BusObjSpecAttribute.NAME_OBJECT_EVENT_ID.equals(attr.getName()) && !attr.isBusObj()) {
                values[i] = getName() + "_" + eventIds.incrementAndGet();
            } else if (attr.isBusObj()) {
                // Recurses into every child, so each ObjectEventId in the tree gets its own value.
                for (int c = 0; c < children(i).size(); c++) {
                    ((BusinessObject) children(i).get(c)).setObjectEventIds(lock);
                }
            }
        }
        setStringifiedDirtyFlag(true);
    }

    /** makes this object's flow context, of the user and kind of flow, the thread's current one */
    public void updateFlowExecContext(String user, String kind, FlowExecContext parentContext) {
        // Captures the printable keys and this object's trace level at the moment of the call;
        // later key changes do not reach it.
        flowContext = new FlowExecContext(user, kind, getPrintableKeys(),
                CxContext.trace.getMyTraceObject(getName()).getLevel(), parentContext);
        CxContext.setFlowContext(flowContext);
    }

    public FlowExecContext getFlowContext() {
        return flowContext;
    }
}
