package JalvoDor;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.Exceptions.BusObjSpecNameNotFoundException;

/**
 * Helpers for connectors and data handlers: business objects by spec name and the
 * connector's trace (subsystem CONNECTOR in the config's TRACING section).
 */
public class JavaConnectorUtil {

    public static final String TRACE_SUBSYSTEM = "CONNECTOR";

    public static BusinessObject createBusinessObject(String name) throws BusObjSpecNameNotFoundException {
        return new BusinessObject(name);
    }

    public static boolean isTraceEnabled(int level) {
        return CxContext.trace.getMyTraceObject(TRACE_SUBSYSTEM).isEnabled(level);
    }

    public static void traceWrite(int level, String message) {
        CxContext.trace.write(TRACE_SUBSYSTEM, "", message);
    }
}
