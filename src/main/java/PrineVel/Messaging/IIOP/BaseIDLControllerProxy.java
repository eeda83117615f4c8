/*
 * Base class that adapts a CORBA connector controller and its bench admin object to
 * BenchAdminProxy. getServerBenchAdminObjReference fetches idlBenchAdmin from connectorController,
 * and it must run before sync or unsync, which call through that reference. Nothing here assigns
 * connectorController, so it has to be set before any controller call. Server errors are rebuilt
 * from their number, flags and text, while CORBA system errors in sync and unsync become
 * TransportExceptions with messages 45051 and 45053.
 */
package PrineVel.Messaging.IIOP;

import JalvoDor.Agent;

import PrineVel.BenchMark.BenchAdminProxy;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.BenchMarkSyncFailedException;
import PrineVel.Exceptions.BenchmarkUnsyncFailedException;
import PrineVel.Exceptions.TransportException;

import PrideTia.BenchProperty;
import PrideTia.IBenchAdmin;
import PrideTia.IConnController;
import PrideTia.ICwServerException;

public abstract class BaseIDLControllerProxy implements BenchAdminProxy {
    public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor Servers Version 4.1, 5724-C10. (C) Copyright Example Vendor Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    
	protected IConnController connectorController;
    protected Agent owner;
    protected IBenchAdmin idlBenchAdmin;
    /**
     * Trace levels: above 2 gives basic steps, above 3 adds counts and sample sets, above 4 lists
     * each property.
     */
    protected int benchTraceLevel;
    /**
     * This and benchComponentName are assigned only by setBenchTraceLevel and stay null until it
     * is called.
     */
    protected String benchComponentType;
    protected String benchComponentName;


    protected BaseIDLControllerProxy() {}

	
	/**
	 * A server error becomes BenchMarkSyncFailedException carrying the server's own number, flags
	 * and message. A CORBA failure becomes TransportException 45051 naming the component.
	 */
	public void sync(boolean isSampleProvider) throws BenchMarkSyncFailedException,TransportException {
      try {
          idlBenchAdmin.Isync(isSampleProvider);
      } catch (ICwServerException ex) {
          int errorID = ex.IerrorNumber;
          String msg = ex.IerrorMessage;
          int exceptionType = ex.IexceptionFlags;
          CxExceptionObject ce = CxContext.msgs.generateMsg(errorID,exceptionType,msg);
          throw new BenchMarkSyncFailedException(ce); 
      } catch (org.omg.CORBA.SystemException se) {
          CxExceptionObject ce = CxContext.msgs.generateMsg(45051,
                   6, benchComponentName, se.getMessage());
          throw new TransportException(ce);
      }

      if (benchTraceLevel > 2) {
         CxContext.trace.write(benchComponentType, benchComponentName, "synced with controller");
      }
	}

 	/**
 	 * Mirrors sync with BenchmarkUnsyncFailedException and message 45053. At level 4 and above the
 	 * samples are traced through Arrays.toString, for example "[1.0, 2.5]".
 	 */
 	public void unsync(double[] samples) throws BenchmarkUnsyncFailedException,TransportException {
         try {
            idlBenchAdmin.Iunsync(samples);
         } catch (ICwServerException ex) {
            int errorID = ex.IerrorNumber;
            String msg = ex.IerrorMessage;
            int exceptionType = ex.IexceptionFlags;
            CxExceptionObject ce = CxContext.msgs.generateMsg(errorID,exceptionType,msg);
            throw new BenchmarkUnsyncFailedException(ce); 
         } catch (org.omg.CORBA.SystemException se) {
            CxExceptionObject ce = CxContext.msgs.generateMsg(45053,
               6, benchComponentName, se.getMessage());
            throw new TransportException(ce);
         }

         if (benchTraceLevel > 2) {
   	     CxContext.trace.write(benchComponentType, benchComponentName, "unsynced from controller");
         }
         if (benchTraceLevel > 3) {
   	     CxContext.trace.write(benchComponentType, benchComponentName, "unsynced from controller with sample set : " + java.util.Arrays.toString(samples));
         }
	}
		
    /**
     * Only ICwServerException is converted into a TransportException here. A returned null array
     * becomes an empty one, so the caller always gets an array.
     */
    public BenchProperty[] getBenchProperties() throws TransportException{

		if (benchTraceLevel > 2) {
        		CxContext.trace.write(benchComponentType,benchComponentName, "Getting benchmark properties ");
		}

		BenchProperty[] idlProperties = null;
        try {
           idlProperties = connectorController.IgetBenchProperties();
        } catch (ICwServerException ex) {
           int errorID = ex.IerrorNumber;
           String msg = ex.IerrorMessage;
           int exceptionType = ex.IexceptionFlags;
           CxExceptionObject ce = CxContext.msgs.generateMsg(errorID,exceptionType,msg);
           throw new TransportException(ce); 
        }

    	if (idlProperties == null)
	   	    idlProperties = new BenchProperty[0];
    		BenchProperty[] properties = 
        	   new BenchProperty[idlProperties.length];
    		// copy the properties into a new array.
    		System.arraycopy(idlProperties,0,properties,0,idlProperties.length);

		if (benchTraceLevel > 3) {
        		CxContext.trace.write(benchComponentType,benchComponentName," got " + idlProperties.length + " properties from controller.");
		}
		if (benchTraceLevel > 4) {
        		StringBuffer received = new StringBuffer();
        		// Builds " name=value" pairs, for example " a=1 b=2" for two properties.
        		for (int i = 0; i < properties.length; i++)
        			received.append(" " + properties[i].name + "=" + properties[i].value);
        		CxContext.trace.write(benchComponentType,benchComponentName,"properties received from controller :" + received);
		}

        return properties;
   	}
	
	/**
	 * Stores the bench admin reference that sync and unsync use. A server error becomes a
	 * TransportException.
	 */
	public void getServerBenchAdminObjReference() throws TransportException{

		if (benchTraceLevel > 2) {
        		CxContext.trace.write(benchComponentType,benchComponentName, " getting handle to Server Benchmark Admin corba object");
		}
		

		try{
  			idlBenchAdmin = connectorController.IgetBenchAdmin();
        } catch (ICwServerException ex) {
           int errorID = ex.IerrorNumber;
           String msg = ex.IerrorMessage;
           int exceptionType = ex.IexceptionFlags;
           CxExceptionObject ce = CxContext.msgs.generateMsg(errorID,exceptionType,msg);
           throw new TransportException(ce); 
        }
     }

    /**
     * Also resets both trace labels to "BenchMark".
     */
    public void setBenchTraceLevel(int traceLevel) {
		benchTraceLevel = traceLevel;
        benchComponentType = "BenchMark";
        benchComponentName = "BenchMark";
    }



}
