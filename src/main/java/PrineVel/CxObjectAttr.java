package PrineVel;

import PrineVel.xbom.model.BusObjSpecAttribute;

/**
 * An attribute of a business object spec, over the attribute of the xbom model,
 * whose getTypeId gives the type codes (0 object, 5 String, 7 LongText and so on).
 */
public class CxObjectAttr {

    protected BusObjSpecAttribute attr;

    public CxObjectAttr(BusObjSpecAttribute attr) {
        this.attr = attr;
    }

    public BusObjSpecAttribute getSpecAttribute() {
        return attr;
    }

    public String getName() {
        return attr.getName();
    }

    public String getTypeName() {
        return attr.getTypeDesc();
    }

    public boolean isObjectType() {
        return attr.isBusObj();
    }

    public int getMaxLength() {
        return attr.getMaxLength();
    }

    public boolean isRequiredAttr() {
        return attr.isRequired();
    }

    public boolean isKeyAttr() {
        return attr.isKey();
    }

    public String getAppText() {
        return attr.getAppSpecInfo();
    }

    public boolean isObjectEventIdAttr() {
        return BusObjSpecAttribute.NAME_OBJECT_EVENT_ID.equals(attr.getName());
    }
}
