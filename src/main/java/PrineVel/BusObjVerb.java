package PrineVel;

import PrineVel.Connectors.ConnectorConstants;

/**
 * An individual verb for a business object.  This is a wrapper for a
 * simple string to agglomerate verb and application-specific text.
 *
 */
public class BusObjVerb {

    private String verb;
    private String AppSpecificText;

    public BusObjVerb(String verb, String AppSpecificText) {
        this.verb = verb;
        // The CW_NULL_STRING marker is stored as null, so getAppSpecificText never returns the
        // marker itself.
        if (AppSpecificText != null && AppSpecificText.equals(ConnectorConstants.CW_NULL_STRING)) {
            this.AppSpecificText = null;
        }
        else {
            this.AppSpecificText = AppSpecificText;
        }
    }

    /**
     * Builds a new instance through the constructor rather than super.clone; the stored text has
     * already passed the marker check.
     */
    public Object clone() {
        return new BusObjVerb(verb, AppSpecificText);
    }

    /**
     * Get the verb
     * @return the verb
     */
    public String getVerb() {
        return verb;
    }

    /**
     * Get the application-specific information for the verb
     * @return the application-specific text
     */
    public String getAppSpecificText() {
        return AppSpecificText;
    }

}
