package PrineVel.SystemManagement;

/**
 * Helpers of the system management (monitoring) of the server's components.
 */
public class SystemManagementUtil {

    // the kinds of component, their type codes being their place here counted from 1
    private static final String[] COMPONENT_TYPES = {"Server", "Collaboration", "Connector", "BenchMark"};

    /**
     * @param componentName the kind of a component, e.g. "BenchMark"
     * @return the type code that the component's log and trace lines carry; 0 for an unknown kind
     */
    public static int getComponentType(String componentName) {
        for (int i = 0; i < COMPONENT_TYPES.length; i++) {
            if (COMPONENT_TYPES[i].equalsIgnoreCase(componentName)) {
                return i + 1;
            }
        }
        return 0;
    }
}
