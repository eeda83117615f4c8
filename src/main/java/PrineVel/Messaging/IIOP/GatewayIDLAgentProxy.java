/*
 * Stands on the gateway side for one connector agent, forwarding calls to the remote IConnAgent
 * kept in connectorAgent[0]. It handles pass phrase posting, connection upkeep and business object
 * requests. Tracing and logging go through the owning Agent, whose configuration must be a
 * GatewayControllerConfig. doVerbFor sends the request bytes and a serialized status, then copies
 * the returned status and, for some results, the returned content back into the caller's objects.
 */
package PrineVel.Messaging.IIOP;

import JalvoDor.Agent;
import JalvoDor.StringBucket;

import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;
import PrineVel.WebServices.GatewayControllerConfig;

import PrideTia.IConnAgent;
import PrideTia.ICwServerException;
import PrideTia.byteArrayHolder;

import org.omg.CORBA.StringHolder;

public class GatewayIDLAgentProxy extends IDLAgentProxy {
    public static final String copyrights1 = "Licensed Material - Property of Example Vendor Example Vendor Business Integration Adapters, 5724-D17. (C) Copyright Example Vendor Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    public static final String copyrights = "Licensed Material - Property of Example Vendor Example Vendor Servers Version 4.1, 5724-C10. (C) Copyright Example Vendor Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
    
	private Agent theAgent;
	/**
	 * The cast of agent.getConfig() throws ClassCastException unless it is a
	 * GatewayControllerConfig. The trace methods use config, so it must be set before they run.
	 */
	public GatewayIDLAgentProxy(Agent agent,IConnAgent cAgent) {
        createAgentHandleForHTTP();
		this.theAgent = agent;
		connectorAgent[0] = cAgent;
		config = (GatewayControllerConfig) agent.getConfig();
		if (config.isTraceEnabled(5))
			trace("Created GatewayIDLAgentProxy to handle communication with the controller " + agent.getName());
	}

	protected void trace(String str) {
		theAgent.trace(str);
	}
	/**
	 * logMsg() -- passes the message to the agent's log
	 **/
	protected void logMsg(CxExceptionObject message) {
		// Passes the formatted text along with the message's type to the agent log.
		theAgent.logMsg(message.getFormattedMsg(), message.getMsgType());
	}

	 /**
	 * Marks the proxy as connected.
	 */

    public void createSession() throws TransportException {
		if (config.isTraceEnabled(5))
			trace("Processing GatewayIDLAgentProxy:createSession");
		// Makes no remote call; it only sets the connected state to 1.
		setConnectedState(1);
    }

	/**
     * Post the pass phrase to the target
	 */

	public void postPassPhrase(String passPhrase) throws TransportException {
		if (config.isTraceEnabled(5))
			trace("Processing GatewayIDLAgentProxy:postPassPhrase");
			try {
 				connectorAgent[0].IpostPassPhrase(passPhrase);
			} catch(org.omg.CORBA.SystemException e) {
				throw new TransportException(new CxExceptionObject(null, 0, 0, e.toString()));
			} catch (ICwServerException ice) {
				throw new TransportException(new CxExceptionObject(null, 0, 0, ice.IerrorMessage)); 
			} catch (Throwable t) {
				theAgent.logMsg(t.getMessage(),1);
			}
		
	}
    /**
	 * Asks the agent to maintain its connection to the controller.
	 */

   public void ImaintainControllerToAgentConnection() throws TransportException {
        if (config.isTraceEnabled(5))
      		trace("Processing GatewayIDLAgentProxy:maintainConnection");

        try {
	      	connectorAgent[0].ImaintainAgentConnection();
        } catch (ICwServerException cse) {
 			throw new TransportException(CxContext.msgs.generateMsg(
	                               17316,
                                   6, cse.IerrorMessage));
		} catch (java.lang.Exception e) {
			throw new TransportException(CxContext.msgs.generateMsg(
													   17316,
													   6, e.toString()));
		}
        if (config.isTraceEnabled(3))
            trace("Exited from GatewayIDLAgentProxy:maintainConnection");
        
    }

    /**
     * Only CORBA system errors are converted into a TransportException.
     */
    public void keepAliveConnection() throws TransportException {
        if (config.isTraceEnabled(5))
            trace("Processing GatewayIDLAgentProxy:keepAliveConnection");

        try {
		   connectorAgent[0].IkeepAliveConnection();
		} catch (org.omg.CORBA.SystemException e) {
			throw new TransportException(new CxExceptionObject(null, 0, 0, e.toString()));
		}
		if (config.isTraceEnabled(5))
			trace("keepAliveConnection to controller " + theAgent.getName()  + " exited");

	}
	
	
	
	protected void setConnectedState(int connected) {
		this.state = connected;
		
	}
	
	/**
	 * A CORBA failure stores its text in rsd and returns -1 without changing requestContent.
	 * Otherwise the reply status is split on "\004", and its error string and the numeric result
	 * are copied into rsd.
	 */
	public int doVerbFor(StringBucket requestContent,String verb, boolean genericProcess,String trlinfo,ReturnStatusDescriptor rsd) {
		if (config.isTraceEnabled(5))
			trace("Processing GatewayIDLAgentProxy:doVerbFor");
        int returnStatus = -1;
          
		String iiopRetStatus = "";
		
		// convert string to byte
		byteArrayHolder bareq = new byteArrayHolder(requestContent.content.getBytes());
		
		// The holder carries rsd's serialized status out and the agent's status string back.
		StringHolder retStatus = new StringHolder(rsd.toStringMessage().toString());
		
		try {

			
	       	returnStatus  = connectorAgent[0].IpostBusObj(bareq,verb,genericProcess,trlinfo,retStatus);


		} catch (org.omg.CORBA.SystemException e) {
			rsd.setErrorString(e.toString());
		return -1;
		}
		StringMessage ssm = new StringMessage(retStatus.value,"\004");
		iiopRetStatus = new ReturnStatusDescriptor(ssm).getErrorString();
		
		
		rsd.setErrorString(iiopRetStatus);
		rsd.setStatus(returnStatus);
		// the request content is updated on success (1) and on concurrent modification (-5)
		if((returnStatus == 1) || (returnStatus == -5)) {
			requestContent.content = new String(bareq.value);
		}
		return (returnStatus);
	}
	

	
}
