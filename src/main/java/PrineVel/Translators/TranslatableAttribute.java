package PrineVel.Translators;

import PrineVel.CxContext;
import PrineVel.CxObjectAttr;
import PrineVel.Exceptions.CxObjectInvalidAttrException;
import PrineVel.Grammar.NameValuePair;
import PrineVel.xbom.model.BusObjSpecAttribute;

import java.util.Hashtable;

/**
 * An attribute as the repository text form gives it: a name and a type, then its
 * fields one by one (cardinality, maxlength, iskey, isforeignkey, isrequired,
 * appspecificinfo, defaultvalue, containedobjectversion, relationship,
 * isrequiredserverbound, comments; type again may be given). A field not given keeps its default.
 */
public class TranslatableAttribute extends CxObjectAttr {

    private final String name;
    private final Hashtable fields = new Hashtable();

    public TranslatableAttribute(String name, String type) throws CxObjectInvalidAttrException {
        super(null);
        if (name == null || name.length() == 0) {
            throw new CxObjectInvalidAttrException(CxContext.msgs.generateMsg(2710, 6, type));
        }
        this.name = name;
        fields.put("type", type);
        fields.put("cardinality", BusObjSpecAttribute.CARDINALITY_SINGLE);
        fields.put("maxlength", "0");
        fields.put("iskey", "false");
        fields.put("isforeignkey", "false");
        fields.put("isrequired", "false");
        fields.put("containedobjectversion", BusObjSpecAttribute.DEFAULT_VERSION);
        fields.put("relationship", BusObjSpecAttribute.DEFAULT_RELATIONSHIP);
        fields.put("isrequiredserverbound", "false");
        build();
    }

    public void addField(NameValuePair field) {
        fields.put(field.name.toLowerCase(), field.value);
        build();
    }

    private void build() {
        attr = new BusObjSpecAttribute(name, field("type"), field("iskey"), field("isforeignkey"),
                field("isrequired"), field("appspecificinfo"), field("maxlength"), field("defaultvalue"),
                field("containedobjectversion"), field("cardinality"), field("relationship"),
                field("isrequiredserverbound"), field("comments"));
    }

    private String field(String key) {
        return (String) fields.get(key);
    }
}
