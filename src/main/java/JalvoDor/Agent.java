/*
 * Contract for the connector side that talks to the external application. It names itself, takes
 * requests through DoVerbFor and manages app-side event subscriptions. Callers drive it through
 * lifecycle calls from initDone to shutDown, and it reports its application and connection states,
 * transport connectivity and monitor data.
 */
package JalvoDor;

import PrineVel.Connectors.ConnectorManager;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.CwConnectorMonitorInfo;
import PrineVel.ReturnStatusDescriptor;

/**
*	An Agent represents the connector to the external application.
*/
public interface Agent extends ConnectorManager
{
	public static final String copyrights1 = "Licensed Material - Property of Examplecorp Examplecorp(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplecorp 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplecorp.";
	public static final String copyrights = "Licensed Material - Property of Examplecorp Nimbus(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplecorp 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplecorp.";
	public String getName();

	/*
	* Signals that all the Agents have been initialized
	*/
	public void initDone(int currentAppState);
	/**
	 * Sends one business object request. The benchmark worker passes the serialized message in
	 * outputBucket, the object's text, waitForReply false, the tag "ETR" and a fresh status
	 * descriptor, and ignores the int result.
	 */
	public int DoVerbFor(StringBucket outputBucket, String busObjText, boolean waitForReply, String retCookie, ReturnStatusDescriptor rsd);
	// AppSide subscription support
	public int CancelSub(String eventBOName, String verb, String notificationDest);
	/**
	 * Subscription calls are keyed on the business object name plus the verb; updateSubscription
	 * receives both the old and the new poll quantity.
	 */
	public int SubscribeTo(String eventBOName, String verb, int pollQuantity);
	public int updateSubscription(String eventBOName, String verb, int oldPollQuantity, int newPollQuantity);

	public void suspend();
	public void resume();
	public void terminate();
	public void deactivate();
	public void activate();
	public void shutDown() throws ActionFailedException;
	public int getAppState();
	public int getConnState();
	public void setConnState(int connState);

	public ConnectorInterface getAppConnector();

	public void logMsg(String szStr, int nLevel);

	/* the transport reached the controller (or, stand-alone, the broker) / lost it */
	public void connectionEstablished();
	public void connectionDropped();

	/**
	 * Monitor data crosses the transport in serialized form, so these calls may throw
	 * TransportException.
	 */
	public byte []getSerializedAgentMonitors() throws TransportException;
	public void updateResources(byte []serializedResources) throws TransportException;
	public CwConnectorMonitorInfo[] getSerializedAgentPerfMonitors() throws AgentMasterException;
}
