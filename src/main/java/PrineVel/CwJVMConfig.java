package PrineVel;

import PrineVel.Exceptions.CxUpgradeFailureException;

/**
 * Extracts JVM Options from the config file.
 *
 */
public class CwJVMConfig implements Configurable {

    /** name of subsystem in ini file */
    public static final String SUBSYSTEM_NAME = "JVM";

    /** key holding min heap size in ini file */
    public static final String MIN_HEAP_SIZE = "MIN_HEAP_SIZE";

    /** key holding max heap size in ini file */
    public static final String MAX_HEAP_SIZE = "MAX_HEAP_SIZE";

    /** key holding max java stack size in ini file */
    public static final String MAX_JAVA_STACK_SIZE = "MAX_JAVA_STACK_SIZE";

    /** key holding max native stack size in ini file */
    public static final String MAX_NATIVE_STACK_SIZE = "MAX_NATIVE_STACK_SIZE";

    /**
     * This method does nothing; required to comply with Configurable.
     */
    public final void upgradeConfig(CxVersion fromVersion, CxVersion toVersion)
        throws CxUpgradeFailureException
    { }


    /**
     * Builds JVM Option string of form "-Djava.library.path=<path>".
     * @return  constructed parameter string
     */
    public static final String getJavaLibraryPathParmStr() {
        // If java.library.path is unset, getProperty returns null and the option reads
        // "-Djava.library.path=null".
        String javaLibraryPath = System.getProperty("java.library.path");
        return "-Djava.library.path=" + javaLibraryPath;
    }

    /**
     * Builds JVM Option for Min Heap Size from the ini file.
     * Returns "" if not found.
     * @param defn
     * @return min heap size parm or empty string
     */

    public static final String getMinHeapSizeParmStr(String defn) {
        String value = null;
        // A null defn reads section "JVM". Otherwise the section is "JVM " plus defn; defn "X"
        // reads section "JVM X".
        String section =
            defn == null ? "JVM" : new StringBuffer().append("JVM ").append(defn).toString();

        try {
            value = CxContext.config.getAttrValue(section, MIN_HEAP_SIZE);
        } catch (CxConfigException e) {
            // A missing key gives "", so the caller gets no option. The "-ms" prefix is added only
            // to a found value, so "64m" becomes "-ms64m".
            value = "";
        }

       if (!value.equals("")) {
           value = "-ms" + value;
       }

       return value;
    }

    /**
     * Builds JVM Option for Max Heap Size from the ini file.
     * Returns default if not found.
     * @param defn
     * @return max heap size parameter
     */

    public static final String getMaxHeapSizeParmStr(String defn) {
        String value = null;
        // Same section rule as getMinHeapSizeParmStr.
        String section =
            defn == null ? "JVM" : new StringBuffer().append("JVM ").append(defn).toString();
        try {
            value = CxContext.config.getAttrValue(section, MAX_HEAP_SIZE);
        } catch (CxConfigException e) {
            // Unlike the other three settings, a missing max heap falls back to 128m, so this
            // always yields an option, "-mx128m".
            value = "128m";
        }

        return "-mx" + value;
    }

    /**
     * Builds JVM Option for Max Java Stack Size from the ini file.
     * Returns "" if not found.
     * @param defn
     * @return Max Java Stack size parameter
     */

    public static final String getMaxJavaStackSizeParmStr(String defn) {
        String value = null;
        String section =
            defn == null ? "JVM" : new StringBuffer().append("JVM ").append(defn).toString();

        try {
            value = CxContext.config.getAttrValue(section, MAX_JAVA_STACK_SIZE);
        } catch (CxConfigException e) {
            value = "";
        }

        if (!value.equals("")) {
            // A value such as "512k" becomes "-oss512k". A missing key yields no option.
            value = "-oss" + value;
        }

        return value;
    }

    /**
     * Builds JVM Option for Max Native Stack Size from the ini file.
     * Returns "" if not found.
     * @param defn
     * @return max native size parameter
     */

    public static final String getMaxNativeStackSizeParmStr(String defn) {
        String value = null;
        String section =
            defn == null ? "JVM" : new StringBuffer().append("JVM ").append(defn).toString();

            try {
                value = CxContext.config.getAttrValue(section, MAX_NATIVE_STACK_SIZE);
            } catch (CxConfigException e) {
                value = "";
            }
            if (!value.equals("")) {
                // A value such as "1m" becomes "-ss1m". A missing key yields no option.
                value = "-ss" + value;
            }

        return value;
    }

}
