package PrineVel;

import PrineVel.Exceptions.CxUpgradeFailureException;

import java.util.Enumeration;

/**
 * <p>The class CwEnvPropsConfig sets all the entries in the Environment
 * Properties subsystem as Java system properties. As such, users of Java
 * Runtime properties can be assured that the properties set in the
 * configuration are duplicated in the runtime environment as well.<br>
 *
 * <p>To use, just make a configuration subsystem entry called ENVIRONMENT_PROPERTIES
 * and insert key value pairs which you want to persist.<br>
 *
 * <p>The following entry will give access to the value of VALREDOR.LOCATION
 * through the Java Runtime properties system as such:<br>
 *
 * <p>ENVIRONMENT_PROPERTIES<br>
 *     VALREDOR.LOCATION == ${VALREDOR}<br>
 * END<br>
 *
 * <pre>
 * :
 * :
 *
 * Properties p = System.getProperties();
 * String valredorLocation = p.get("VALREDOR.LOCATION").toString();
 *
 * :
 * :
 * </pre>
 *
 */
public class CwEnvPropsConfig implements Configurable {


    /**
     * To comply with Configurable, subsystem names conform to this format.
     */
    public static final String SUBSYSTEM_NAME = "ENVIRONMENT_PROPERTIES";

    /**
     * This method does nothing; required to comply with Configurable.
     */
    public final void upgradeConfig(CxVersion fromVersion, CxVersion toVersion)
        throws CxUpgradeFailureException
    { }


    /**
     * Sets all entries in this subsystem into the Java Runtime Properties,
     * leaving properties that are already set unchanged. The keys set by
     * this method are also accessible through CxContext.config.getAttrValue().
     */
    public static final void setEnvProps() {
        Enumeration list = null;
        String attrValue = null;
        String attrName = null;

        try {
            list = CxContext.config.getAttrs(SUBSYSTEM_NAME);
            while (list.hasMoreElements()) {
                attrName = (String) list.nextElement();

                try {
                    // Reads one value at a time, so a key that fails is skipped and the remaining
                    // keys are still applied.
                    attrValue = CxContext.config.getAttrValue(SUBSYSTEM_NAME, attrName);
                } catch (CxConfigException e) {
                    continue;
                }

                // A property that is already set, for example by -D on the java command line, wins
                // over the configured value.
                if (System.getProperty(attrName) == null) {
                    System.setProperty(attrName, attrValue);
                }
            }
        } catch (CxConfigException e) {
            // A missing or unreadable subsystem sets nothing and raises no error to the caller.
            return;
        }
    }
}
