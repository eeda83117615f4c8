package PrineVel.Messaging;

import PrineVel.Exceptions.TransportException;

/**
 * Common session lifecycle for transport proxies. RequestProxy and ServerProxy both extend it. The
 * web gateway constructor of ServerTransportManager calls createSession right after building its
 * proxy, so a failure there aborts that construction.
 */
public interface ProxySession
{
    static final String copyrights1="Licensed Material - Property of IBM IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    static final String copyrights="Licensed Material - Property of IBM IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * createSession is a method in the ProxySession interface that
     * sets up the appropriate queues or listeners needed for the 
     * appropriate transport mechnaism. This can be thought of 
     * the login function for the various transports.
     */
    void createSession ()
	throws TransportException;

    /**
     * stopSession will take down any communication mechnisms that
     * were setup during a createSession. This can be thought of
     * the connection termination function for various transports.
     */
    void stopSession ()
	throws TransportException;
}
