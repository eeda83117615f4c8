package PrineVel;

import PrineVel.Tracing.CxTrace;

/**
 * The process-wide context: message generation, log, trace, the configuration
 * and the spec directory. A start loads its config file with CxContext.config.load.
 */
public class CxContext {

    public static final CxMessages msgs = new CxMessages();

    public static final CxConfig config = new CxConfig();

    public static final CxLog log = new CxLog();

    public static final CxTrace trace = new CxTrace();

    private static final BusObjSpecDirectory specDir = new BusObjSpecDirectory();

    public static BusObjSpecDirectory getSpecDir() {
        return specDir;
    }

    // the flow context of the business object the thread is working for
    private static final ThreadLocal flowContext = new ThreadLocal();

    static void setFlowContext(FlowExecContext context) {
        flowContext.set(context);
    }

    static FlowExecContext getFlowContext() {
        return (FlowExecContext) flowContext.get();
    }

    public static void unsetFlowContext() {
        flowContext.remove();
    }

    // the transports' contexts by name (the agent gateway's formatter of each agent)
    private static final java.util.Map transportContexts = new java.util.HashMap();

    public static void updateTransportContext(String name, Object context) {
        synchronized (transportContexts) {
            transportContexts.put(name, context);
        }
    }

    public static Object getTransportContext(String name) {
        synchronized (transportContexts) {
            return transportContexts.get(name);
        }
    }

    /** the transport security settings of a component (PrineVel.security.SecurityContext's types) */
    public static PrineVel.security.SecurityContext getTLSContext(int componentType, String componentName) {
        return new PrineVel.security.SecurityContext(componentType, componentName);
    }

    /**
     * Event sequencing: EVENT_SEQUENCING == true in the config's COLLABORATIONS
     * section; off if absent.
     */
    public static boolean isEventSequencingEnabled() {
        try {
            return Boolean.parseBoolean(config.getAttrValue("COLLABORATIONS", "EVENT_SEQUENCING").trim());
        } catch (CxConfigException e) {
            return false;
        }
    }
}
