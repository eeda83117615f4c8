package PrineVel;

import PrineVel.Exceptions.CxVersionFormatException;
import PrineVel.xbom.BusObjDocumentException;
import PrineVel.xbom.bx.BusObjSpecConstants;
import PrineVel.xbom.bx.BusObjSpecStreamReader;
import PrineVel.xbom.model.BusObjSpecAttribute;
import PrineVel.xbom.model.BusObjSpecDefinition;
import PrineVel.xbom.model.BusObjSpecVerb;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

/**
 * A business object spec: a name, a version, app-specific text, attributes and verbs.
 * Its stream form is the one BusObjSpecStreamReader reads: "BusObjSpec", name, version,
 * app text, attribute count, verb count, 13 fields an attribute, 2 a verb; \u0005 for null.
 */
public class BusObjSpec extends CxObjectSpec {

    private static final String HEADER = "BusObjSpec";
    private static final String NULL_FIELD = "\u0005";

    protected CxVersion version;

    public BusObjSpec(BusObjSpecDefinition def, CxVersion version) {
        super(def);
        this.version = version;
    }

    public BusObjSpec(BusObjSpecDefinition def) throws CxVersionFormatException {
        this(def, new CxVersion(def.getVersion()));
    }

    public BusObjSpec(StringMessage msg) throws BusObjDocumentException, IOException, CxVersionFormatException {
        this(read(msg));
    }

    private static BusObjSpecDefinition read(StringMessage msg) throws BusObjDocumentException, IOException {
        BusObjSpecStreamReader reader = new BusObjSpecStreamReader(null,
                new ByteArrayInputStream(msg.toString().getBytes(BusObjSpecConstants.DEFAULT_ENCODING)));
        reader.read();
        return reader.getBusObjSpecDefinition((String) reader.getBusObjSpecDefinitionNames().iterator().next());
    }

    public CxVersion getVersion() {
        return version;
    }

    public StringMessage toStringMessage() {
        StringMessage msg = new StringMessage();
        msg.appendField(HEADER);
        msg.appendField(def.getName());
        msg.appendField(def.getVersion());
        msg.appendField(nullable(def.getAppSpecInfo()));
        msg.appendField(Integer.toString(def.size()));
        msg.appendField(Integer.toString(def.getVerbs().size()));
        for (Iterator it = def.getAttributes().iterator(); it.hasNext();) {
            BusObjSpecAttribute attr = (BusObjSpecAttribute) it.next();
            msg.appendField(attr.getName());
            msg.appendField(attr.getTypeDesc());
            msg.appendField(String.valueOf(attr.isKey()));
            msg.appendField(String.valueOf(attr.isForeignKey()));
            msg.appendField(String.valueOf(attr.isRequired()));
            msg.appendField(nullable(attr.getAppSpecInfo()));
            msg.appendField(Integer.toString(attr.getMaxLength()));
            msg.appendField(nullable(attr.getDefaultValue()));
            msg.appendField(attr.getChildBOVersion());
            msg.appendField(attr.getCardinality());
            msg.appendField(attr.getRelationship());
            msg.appendField(String.valueOf(attr.isRequiredServerBound()));
            msg.appendField(nullable(attr.getComments()));
        }
        for (Iterator it = def.getVerbs().iterator(); it.hasNext();) {
            BusObjSpecVerb verb = (BusObjSpecVerb) it.next();
            msg.appendField(verb.getName());
            msg.appendField(nullable(verb.getAppSpecInfo()));
        }
        return msg;
    }

    private static String nullable(String value) {
        return (value == null) ? NULL_FIELD : value;
    }

    /** Specs are the same spec when they have the same name and version. */
    public boolean equals(Object o) {
        return (o instanceof BusObjSpec) && Objects.equals(getName(), ((BusObjSpec) o).getName())
                && Objects.equals(version, ((BusObjSpec) o).version);
    }

    public int hashCode() {
        return Objects.hash(getName(), version);
    }
}
