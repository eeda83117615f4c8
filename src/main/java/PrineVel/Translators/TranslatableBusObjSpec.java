package PrineVel.Translators;

import PrineVel.BusObjSpec;
import PrineVel.BusObjVerb;
import PrineVel.CxObjectAttr;
import PrineVel.CxVersion;
import PrineVel.xbom.model.BusObjSpecAttribute;
import PrineVel.xbom.model.BusObjSpecDefinition;
import PrineVel.xbom.model.BusObjSpecVerb;

import java.util.Iterator;

/**
 * A business object spec built piece by piece, as the repository text form is parsed.
 */
public class TranslatableBusObjSpec extends BusObjSpec {

    public TranslatableBusObjSpec() {
        super(new BusObjSpecDefinition(null, null, null), null);
    }

    public void setName(String name) {
        rebuild(name, def.getAppSpecInfo());
    }

    public void setVersion(CxVersion version) {
        this.version = version;
        rebuild(def.getName(), def.getAppSpecInfo());
    }

    public void setAppText(String appText) {
        rebuild(def.getName(), appText);
    }

    public void appendAttribute(CxObjectAttr attr) {
        def.add(attr.getSpecAttribute());
    }

    public void appendVerb(BusObjVerb verb) {
        def.add(new BusObjSpecVerb(verb.getVerb(), verb.getAppSpecificText()));
    }

    // the definition's header is fixed when it is made, so a new header takes a new definition
    private void rebuild(String name, String appText) {
        BusObjSpecDefinition old = def;
        def = new BusObjSpecDefinition(name, (version == null) ? null : version.toString(), appText);
        for (Iterator it = old.getAttributes().iterator(); it.hasNext();) {
            def.add((BusObjSpecAttribute) it.next());
        }
        for (Iterator it = old.getVerbs().iterator(); it.hasNext();) {
            def.add((BusObjSpecVerb) it.next());
        }
    }
}
