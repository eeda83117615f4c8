package PrineVel;

/**
 *
 * Provide version information and compatibility checking for the Connector Framework.
 */
public class ConnectorFrameworkVersion {

    private static CxVersion version = new CxVersion(4,0,0);

    /**
     * Get the version of this jar file
     * @return a CxVersion type object carrying the version of this jar file
     */
    public static CxVersion getVersion() {
        return version;
    }

    /**
     * determine if a supplied version reference is compatible with that of this
     * Framework's version:  the major versions must match and the Framework's
     * minor version must not be greater than the module's minor version.
     *
     * @param mv  the version reference to be checked
     */
    public static boolean compatibleVersion(CxVersion mv) {
        boolean result = false;
        // A different major version is never compatible, whatever the minor.
        if (ConnectorFrameworkVersion.version.compareMajor(mv) != 0)
            return result;
        // The framework minor may not exceed the module's. With framework 4.0.0, a 4.3.0 module
        // passes, and a 5.0.0 module already failed the major check.
        if(ConnectorFrameworkVersion.version.compareMinor(mv) <= 0)
            result = true;
        return result;
    }
}
