/*
 * Declares the calls for driving a test collaboration. sendCommand sends a command with caller
 * data, and recvCommandResult returns a result string, blocking or not depending on its wait flag.
 * executeCommand takes received data plus a command and returns a string. consumeSync hands over a
 * delivery item along with a status descriptor for the outcome.
 */
package Connector;

import PrineVel.DeliveryItem;
import PrineVel.ReturnStatusDescriptor;

/**
 *
 *  Interface used for testing a test collaboration in an
 *  integration context.
 *
 **/
public interface TestCollabInterface
{
    public final static String	copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    public final static String	copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public void sendCommand(Object userData, String cmd);
    public String recvCommandResult(Object bounceObj, boolean wait) throws Exception;
    public String executeCommand(Object rxData, String txCmd) throws Exception;
    public void consumeSync(DeliveryItem item, ReturnStatusDescriptor rosd);
}
