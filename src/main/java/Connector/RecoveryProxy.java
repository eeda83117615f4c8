/*
 * Declares a single operation, recoverEvents, which may fail with a TransportException.
 * RecoveringState.start and UnavailableState.recover both call a method of the same name on the
 * business object manager.
 */
package Connector;

import PrineVel.Exceptions.TransportException;

public interface RecoveryProxy
{
    public final static String	copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    public final static String	copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
    *  Recover Collaboration Events 
    */
    public void recoverEvents() throws TransportException;
}
