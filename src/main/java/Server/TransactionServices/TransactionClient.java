package Server.TransactionServices;

import PrineVel.BusinessObject;

/**
 * Callbacks a transaction participant implements. Every operation except getName may throw any
 * Exception, so callers of state updates, compensation and deletion must handle failure. The
 * in-transaction state can be updated alone or together with a name.
 */
public interface TransactionClient
{
    String copyrights1   = "Licensed Material - Property of IBM " +
        "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
        "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    String copyrights   = "Licensed Material - Property of IBM " +
                          "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
                          "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
                          "US Government Users Restricted Rights - Use, duplication or" +
                          "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * getName
     * gets the name of the transaction client
     *
     * @return  The name of the client
     */

    public String getName();

    /**
     * updateInTransactionState
     * allows client to update the in-transaction state only
     * based on the passed argument
     */

    public void updateInTransactionState(int state)  throws Exception;

    /**
     * updates the in-transaction state, together with the given name
     */

    public void updateInTransactionState(int state, String name)  throws Exception;

    /**
     * compensates one step in a transaction
     */

    public void compensate(BusinessObject bo, String name) throws Exception;

    /**
     * deletes given persistent transaction state
     */

    public void deleteTransactionState(String name) throws Exception;
}
