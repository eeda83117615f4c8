package PrineVel.Messaging;

/**
 * Asynchronous receive side. Both overloads return void and throw nothing checked, so a receiver
 * cannot report a status back. SyncDriverCallback is the variant whose callbacks return a status.
 */
public interface ReceiverCallback
{
    static final String copyrights1="Licensed Material - Property of IBM IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    static final String copyrights="Licensed Material - Property of IBM IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Callback for receiving a business object message.
     * BusObjMsgObject contains the contents of the event message.
     * @param msg the contents of a message from the event domain.
     */
    public void receiverCallback (BusObjMsgObject msg);

    /**
     * Callback for receiving a Untyped message.
     * UntypedMsgObject contains the contents of the event message.
     * @param msg the contents of a message from the event domain.
     */
    public void receiverCallback (UntypedMsgObject msg);
}
