package PrineVel.Messaging;

import PrineVel.Exceptions.TransportException;

/**
 * Operations an agent calls on the controller side: logging, domain state changes, subscription
 * lookup and keep-alive. Every method except maintainConnection declares TransportException. A
 * maintainConnection caller therefore gets no checked transport failure from this signature.
 */
public interface ServerProxy extends ProxySession
{
    static final String copyrights1="Licensed Material - Property of IBM IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    static final String copyrights="Licensed Material - Property of IBM IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * logMsg can be used by the agent talking so you do not need to access the ServerTransportManager
     * directly.  In addition it is a method to be used to send an agent log to the proper
     * logging mechanisms in the controller process.
     *
     */
    void logMsg(String message, int logtype) throws TransportException;

    /**
     * Used for setting the application domain state.
     * @param state
     * @throws TransportException
     */
    void setAppDomainState(int state) throws TransportException;

    /**
     * Used for setting the event domain state.
     * @param state
     * @throws TransportException
     */
    void setClientDomainState(int state) throws TransportException;


    /**
     * Gets the subscribed objects for this agent.
     *
     * @return a list of the subscribed objects for this agent.
     */
    CwConnectorSubInfo[] getAllSubscriptions() throws TransportException;

    /**
     * maintainConnection keeps the connection alive over the given delivery transport.
     *
     * @param transport the agent's delivery transport
     */
    public void maintainConnection(int transport);

    /**
     * maintainAgentConnection keeps the connection to the agent alive.
     */
    void maintainAgentConnection() throws TransportException;
}
