package PrineVel.Tracing;

import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The process's trace: keeps a TraceObject for each traced component and
 * writes trace lines to the file named by TRACE_FILE in the config's TRACING
 * section, or to stderr. A component's starting level is the value of the
 * key named after its type in that section (0 if none).
 */
public class CxTrace extends CxLog {

    public static final String SECTION = "TRACING";
    public static final String FILE_KEY = "TRACE_FILE";

    private final Map traceObjects = new HashMap();

    public CxTrace() {
        super(SECTION, FILE_KEY);
    }

    public TraceObject getMyTraceObject(String type) {
        return getMyTraceObject(type, type);
    }

    public synchronized TraceObject getMyTraceObject(String type, String name) {
        String key = type + "/" + name;
        TraceObject t = (TraceObject) traceObjects.get(key);
        if (t == null) {
            int level = 0;
            try {
                level = Integer.parseInt(CxContext.config.getAttrValue(SECTION, type).trim());
            } catch (CxConfigException e) {
                // not traced
            } catch (NumberFormatException e) {
                // not traced
            }
            t = new TraceObject(type, name, level);
            traceObjects.put(key, t);
        }
        return t;
    }

    /** a copy of the TraceObjects kept so far, for a listing that outlives the call */
    public synchronized Collection getAllTraceObjects() {
        return new ArrayList(traceObjects.values());
    }

    public void setTraceFor(String type, String name, int level) {
        getMyTraceObject(type, name).setTraceFor(level);
    }

    public void write(int componentType, String componentName, String text) {
        writeLine("[" + componentType + "] [" + componentName + "] " + text);
    }

    public void write(String subsystem, String name, String text) {
        writeLine("[" + subsystem + "] [" + name + "] " + text);
    }

    public void write(String name, String type, String indent, String text) {
        writeLine("[" + type + "] [" + name + "] " + indent + text);
    }

    /**
     * @param boName the business object the flow carries
     * @param level the trace level of the line
     * @param serverName the server writing it
     */
    public void write(String boName, int level, String serverName, String text) {
        writeLine("[" + serverName + "] [" + boName + "] " + text);
    }

    public void write(String boName, int level, String serverName, String text, String detail) {
        writeLine("[" + serverName + "] [" + boName + "] " + text + "\n" + detail);
    }
}
