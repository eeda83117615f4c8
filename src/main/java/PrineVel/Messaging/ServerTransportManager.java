package PrineVel.Messaging;

import JalvoDor.Agent;

import Connector.AgentProxyConsumer;
import Connector.Controller;
import Connector.MsgDrvInterface;
import Connector.NonOptimizedWIPRecovery;
import Connector.RecoveryProxy;

import PrineVel.Connectors.ConnectorConstants;
import PrineVel.Connectors.ConnectorManager;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxLogging;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.IIOP.GatewayIDLAgentProxy;
import PrineVel.Messaging.IIOP.IDLAgentProxy;
import PrineVel.Messaging.IIOP.IDLController;
import PrineVel.Messaging.IIOP.IDLSlaveAgentProxy;
import PrineVel.Tracing.TraceLevelChecker;
import PrineVel.WebServices.GatewayControllerConfig;

import PrideTia.IConnAgent;

/**
 * This class provides a wrapper around the server side global transport definition.
 * It provides the mechanisms for opening connections.
 * It also provides the lookups and creations of the client-transport-manager based
 * upon the characteristics of the event domain.
 *
 *
 * In general this class provides the interfaces necessary for both the controller
 * and agent to work.
 *
 */
public class ServerTransportManager
{
    public static final String copyrights1="Licensed Material - Property of IBM IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public static final String copyrights="Licensed Material - Property of IBM IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** defines which delivery transport is being used for this situation */
    private int deliveryTransport;

    /** the request (submission to the client domains) side of the delivery transport */
    private ClientProxy clientProxy;
    /** the request (submission to the client domains) side of the delivery transport */
    private RequestProxy requestProxy;
    /** the recovery side of the delivery transport */
    private RecoveryProxy recoveryProxy;
    
    /** the owner of this transport manager */
    private ConnectorManager owner;
    
    /** the deliveryProxy that talks back to the controller if IIOP, otherwise whatever API is used*/
    private AgentProxyConsumer agentProxyConsumer;

    /** the controller if the system is using IIOP */
    private IDLController idlController;

    /** the delivery driver if a delivery driver is being used (like JMS or WebSphereMQ) */
    private MsgDrvInterface msgDrvInterface;

    /** the configuration information about the owner */
    private TraceLevelChecker config;

    /** used by the mainAgent of the WebGateway to figure out if has to deal with agents or controllers */
    private boolean isWebGateway;
    
    /** this is to implement a hybrid master/slave architecture in webgateway */
    boolean isAgentMaster;

    /**
     * Controller-side constructor. It builds the client and request proxies at once. Recovery and
     * the exported controller objects are only created by startAcceptConnections, so their getters
     * return null until then.
     */
    public ServerTransportManager(Controller owner, AgentProxyConsumer agentProxyConsumer, int type,
				  boolean isAgentMaster)
	throws TransportException
    {
	// master/slave communication only works over IIOP (transport 1)
	if (isAgentMaster) {
	    // With isAgentMaster set, any type other than 1 is refused before any field is assigned.
	    if (type != 1) {
		throw new TransportException(CxContext.msgs.generateMsg("Agent master/slave communication only supports IIOP transport", 6));
	    }
	}

	this.owner = owner;			// pulled in for messaging
	// The owner's config must be a TraceLevelChecker. Every trace check below reads this cached
	// copy.
	this.config = (TraceLevelChecker) this.owner.getConfig();// make sure every call doesn't pull this out
	this.agentProxyConsumer = agentProxyConsumer;
	deliveryTransport = type;
	this.isAgentMaster = isAgentMaster;

	if (this.config.isTraceEnabled())
	    trace("Creating ServerTransportManager for connector "+this.owner.getName() +
		  " with delivery transport = "+ConnectorConstants.getTransportString(type));

	// Any failure while building a proxy becomes a TransportException with message 14315 and the
	// exception text without stack trace. This includes a ClassCastException from the casts below
	// and a class loading error.
	try
	{

	    switch (type)
	    {
	    // Types 2, 3 and 4 share one ServerPacketSyncDrvFormatter object as both the client and
	    // the request proxy.
	    case 2:  /* cast up the actual controller, but the agent only has the generic mechanism */
	    case 3:
	    case 4:
		clientProxy = new ServerPacketSyncDrvFormatter((Controller)this.owner, agentProxyConsumer, type);
		requestProxy = (ServerPacketSyncDrvFormatter)clientProxy;
		break;
	    // Every other type, including 1, uses an IDL proxy, choosing the slave variant when
	    // isAgentMaster is set. That proxy must also implement RequestProxy for the cast below.
	    default:
		if (isAgentMaster) {
		    clientProxy = new IDLSlaveAgentProxy((Controller)this.owner, agentProxyConsumer);
		} else {
		    clientProxy = new IDLAgentProxy((Controller)this.owner, agentProxyConsumer);
		}
		requestProxy = (RequestProxy)clientProxy;
	    }
	}
	catch (Throwable t) /* catch everything, including linkage/class errors */
	{
	    String errorString = CxLogging.getExceptionStringWithoutStackTrace(t);
	    throw new TransportException(CxContext.msgs.generateMsg(14315, 6,errorString));
	}
    }

    /**
     * This is the constructor for the transport manager used by the
     * WebGateway.  Only the IIOP transport (1) creates a gateway agent proxy.
     */
    public ServerTransportManager(boolean isWebGateway, Agent owner, int deliveryTransport, Object agentSlave)
	throws TransportException
    {
	this.isWebGateway = isWebGateway;
	this.owner = owner;		// pulled in for messaging
	// Only a web gateway may use this constructor. Passing false fails here, after isWebGateway
	// and owner are already set.
	if (isWebGateway == false) throw new TransportException(null);
	this.config = (GatewayControllerConfig) this.owner.getConfig();// make sure every call doesn't pull this out

	if (this.config.isTraceEnabled())
	    trace("Creating ServerTransportManager for connector "+this.owner.getName());

	// The gateway stores -1 whatever transport was passed.
	// verifyAgentAndControllerDeliveryTransports then matches only -1, and
	// getDeliveryExportedObject takes its default branch.
	this.deliveryTransport = -1; // no such transport
	recoveryProxy = null;

	agentProxyConsumer = null;
	idlController = null;
	msgDrvInterface = null;

	// For any transport other than 1, clientProxy and requestProxy stay null. For 1, agentSlave
	// must be an IConnAgent.
	if (deliveryTransport == 1) {
	    GatewayIDLAgentProxy gwAgentProxy = new GatewayIDLAgentProxy((Agent)this.owner, (IConnAgent)agentSlave);
	    this.clientProxy = gwAgentProxy;
	    this.requestProxy = gwAgentProxy;
	    
	    gwAgentProxy.createSession();
	}
    }

    /**
     * This is needed for the hybrid of master/slave and webgateway
     */
    public ClientProxy getClientProxy()
    {
        return clientProxy;
    }

    /**
     * getRequestProxy is a method used by the Agent to get a local
     * encapsulded version of the ServerTransportManager's functionality
     * of serialization/deserialization.
     */
    public RequestProxy getRequestProxy()
    {
        return requestProxy;
    }

    /**
     * getTypeForDeliveryTransport returns the type of delivery transport that is valid.
     *
     */
    public int getTypeForDeliveryTransport ()
    {
        return deliveryTransport;
    }

    /**
     * Stops accepting connections; nothing to do.
     */
    public void stopAcceptConnections()
	throws TransportException
    {
    }
    
    /**
     * Returns the recovery proxy of the delivery transport.
     */
    public RecoveryProxy getRecoveryProxy()
    {
	return recoveryProxy;
    }
    
    /**
     * Sets up the objects that accept connections for the delivery transport.
     */
    public void startAcceptConnections()
	throws TransportException
    {
	if (this.config.isTraceEnabled())
	    trace("Processing startAcceptConnection");

	if (isWebGateway)
	{
	    // The gateway builds no transport objects. It registers a new formatter in the context
	    // under the owner's name, created with the stored value -1.
	    ClientPacketSyncDrvFormatter formatter = new ClientPacketSyncDrvFormatter ((Agent)owner, deliveryTransport);
	    CxContext.updateTransportContext(owner.getName(), formatter);
	}
	else
	{
	    try
	    {
		switch (deliveryTransport)
		{
		// Transports 1 to 4 get no message driver, and recovery goes through
		// NonOptimizedWIPRecovery.
		case 1:
		case 2:
		case 3:
		case 4:
		    idlController = new IDLController((Controller) owner);
		    this.msgDrvInterface = null;
		    recoveryProxy = new NonOptimizedWIPRecovery( (Controller) owner);
		    break;
		// Any other transport gets a MsgDrvInterface that doubles as the recovery proxy.
		default:
		    idlController = new IDLController((Controller) owner);
		    this.msgDrvInterface = new MsgDrvInterface((Controller) owner, agentProxyConsumer);
		    recoveryProxy = msgDrvInterface;
		    break;
		} //end switch
	    }
	    catch (InterchangeExceptions ie)
	    {
		// Only InterchangeExceptions are converted here; unchecked exceptions propagate unchanged.
		throw new TransportException(ie.getExceptionObject());
	    }
	}
    }

    /**
     * getDeliveryTransport is a method to get the delivery transport
     * out of the ServerTransportManager, so that anyone else that wants
     * to talk to the ServerTransportManager can.
     */
    public Object getDeliveryExportedObject()
    {
	Object exportedObject = null;

	if (this.config.isTraceEnabled())
	    trace("Processing getDeliveryExportedObject");

	// Returns the object chosen in startAcceptConnections: the IDLController for 1 to 4, otherwise
	// the message driver. Both are null before that call and always null in the gateway.
	switch (deliveryTransport)
	{
	case 1:
	case 2:
	case 3:
	case 4:
            exportedObject = idlController;
            break;
	default:
            exportedObject = msgDrvInterface;
        }

	return exportedObject;
    }

    /**
     * Get the IDLController object necessary for the delivery.
     *
     * @return Object The controller object
     */
    public Object getAdminExportedObject()
    {
	if (this.config.isTraceEnabled())
	    trace("Processing getAdminExportedObject");

	// Null until startAcceptConnections has run on a controller, and always null for the web
	// gateway.
	return idlController;
    }

    //--------------------------------------------------
    //
    // local utility services
    //
    //--------------------------------------------------
    private void trace(String traceMessage)
    {
	// The owner's real type follows isWebGateway: a Controller from the first constructor, an
	// Agent from the gateway one.
	if (isWebGateway == false)
	    ((Controller) owner).trace(traceMessage);
	else
	    ((Agent) owner).trace(traceMessage);

    }

    private void logMsg(CxExceptionObject exobj)
    {
	if (isWebGateway == false)
	    ((Controller) owner).logMsg(exobj);
	else
	    ((Agent) owner).logMsg(exobj.getFormattedMsg(), exobj.getMsgType());
    }


    public boolean verifyAgentAndControllerDeliveryTransports(int controllerDelivery)
    {
        // True only when the controller reports exactly the transport stored here.
        if(controllerDelivery == deliveryTransport)
            return true;
        else
            return false;
    }

}
