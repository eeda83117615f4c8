/*
 * Exposes one TraceObject to remote callers as a CORBA servant. Each I-prefixed operation forwards
 * straight to the wrapped object, so setting trace targets or filters here changes that object for
 * everyone who holds it. Listing the filters is the only call that does more: it wraps them in a
 * second servant, registers it and returns a typed reference to it.
 */
package Server.Trace;

import PrineVel.CxContext;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Tracing.TraceObject;

import PrideTia.IInterchangeTraceInfoPOA;
import PrideTia.ITracingFilterEnum;
import PrideTia.ITracingFilterEnumHelper;

import Server.OrbObjActivator;

public class IdlTraceInfo extends IInterchangeTraceInfoPOA
{
    public static final String copyrights1   = "Licensed Material - Property of IBM " +
        "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
        "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String copyrights   = "Licensed Material - Property of IBM " +
                                              "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
                                              "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
                                              "US Government Users Restricted Rights - Use, duplication or" +
                                              "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * Package-visible and set only by the constructor; every operation reads it, so a null here
     * makes each call fail with NullPointerException.
     */
    TraceObject traceElement;

    public IdlTraceInfo(TraceObject traceElement)
    {
        this.traceElement = traceElement;
    }

    public void IsetTraceFor(int traceFor)
    {
        traceElement.setTraceFor(traceFor);
    }

    public void IsetFilter(String filter)
    {
        traceElement.setFilter(filter);
    }

    public void IremoveFilter(String filter)
    {
        traceElement.removeFilter(filter);
    }

    public boolean IisEnabled()
    {
        return traceElement.isEnabled();
    }

    public String IgetName()
    {
        return traceElement.getName();
    }

    public String IgetType()
    {
        return traceElement.getType();
    }

    public int IgetLevel()
    {
        return traceElement.getLevel();
    }

    /**
     * Builds a fresh IdlTracingFilterEnum over the current filters on each call, registers it with
     * OrbObjActivator and narrows the result to the filter-enumeration type. If registration
     * throws CorbaActiveObjException, the message is logged and null is returned, so callers get a
     * null reference, not an exception.
     */
    public ITracingFilterEnum IgetAllFilters()
    {
        ITracingFilterEnum itfe = null;

        try
        {
          itfe = ITracingFilterEnumHelper.narrow(
              OrbObjActivator.registerObject(new IdlTracingFilterEnum(traceElement.
          getAllFilters())));
        } catch (CorbaActiveObjException e)
        {
          CxContext.log.logMsg(e.getMessage());
        }

        return itfe;
    }
}
