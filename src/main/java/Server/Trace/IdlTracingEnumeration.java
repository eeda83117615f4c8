/*
 * Steps through a collection of TraceObject entries for remote callers, wrapping each in an
 * IdlTraceInfo servant that is registered only when it is fetched. The iterator is taken once, at
 * construction, so callers alternate IhasMoreElements and InextElement and cannot rewind.
 */
package Server.Trace;

import PrineVel.CxContext;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Tracing.TraceObject;

import PrideTia.IInterchangeTraceInfo;
import PrideTia.IInterchangeTraceInfoHelper;
import PrideTia.ITracingEnumerationPOA;

import Server.OrbObjActivator;

import java.util.Collection;
import java.util.Iterator;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.SystemException;

public class IdlTracingEnumeration extends ITracingEnumerationPOA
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
     * Single-pass cursor shared by both operations; each InextElement call advances it by one.
     */
    private Iterator localList;

  public IdlTracingEnumeration(Collection collection)
    {
        localList = collection.iterator();
    }

    public boolean IhasMoreElements()
    {
        return localList.hasNext();
    }

    /**
     * Each element is cast to TraceObject, so any other element type throws ClassCastException,
     * and calling past the end throws NoSuchElementException. Unlike IgetAllFilters, a
     * registration failure is logged and then rethrown as a CORBA INTERNAL system exception, so
     * the caller never receives null.
     */
    public IInterchangeTraceInfo InextElement()
        throws SystemException
    {
        IInterchangeTraceInfo info = null;
        TraceObject traceObject = (TraceObject) localList.next();
        IdlTraceInfo traceInfo = new IdlTraceInfo(traceObject);

        try {
          info = IInterchangeTraceInfoHelper.narrow(OrbObjActivator.registerObject(traceInfo));
        } catch (CorbaActiveObjException e)
        {
          CxContext.log.logMsg(e.getMessage());
          throw new INTERNAL(e.getMessage());
        }
        return info;
    }
}
