package PrineVel.Messaging;

import PrineVel.BusinessObject;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.TransportException;
import PrineVel.ReturnStatusDescriptor;

/**
 * The agent's synchronous requests to the server (or, stand-alone, to the broker).
 */
public interface AccessRequestProxy {

    public void consumeSync(String boName, BusinessObject bo, ReturnStatusDescriptor status)
            throws InterchangeExceptions;

    public String[] getCollabNames() throws TransportException;
}
