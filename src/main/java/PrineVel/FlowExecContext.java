package PrineVel;

/**
 * The context of a flow through the server: who started it, what kind of flow it is, the
 * keys of the business object that it carries and the trace level for that object.
 * BusinessObject.updateFlowExecContext makes one the thread's current context;
 * CxContext.unsetFlowContext drops it.
 */
public class FlowExecContext {

    private final String user;
    private final String kind;
    private final String key;
    private final int traceLevel;
    private final FlowExecContext parent;

    public FlowExecContext(String user, String kind, String key, int traceLevel, FlowExecContext parent) {
        this.user = user;
        this.kind = kind;
        this.key = key;
        this.traceLevel = traceLevel;
        this.parent = parent;
    }

    /** the printable keys of the business object */
    public String getKey() {
        return key;
    }

    public int getTraceLevel() {
        return traceLevel;
    }

    public String toString() {
        return kind + " flow of " + user + " (" + key + ")" + (parent == null ? "" : " in " + parent);
    }
}
