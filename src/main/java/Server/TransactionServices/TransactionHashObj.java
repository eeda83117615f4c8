/*
 * Plain holder with no behaviour of its own: it only pairs an int position with the Vector it
 * refers to.
 */
package Server.TransactionServices;

import java.util.Vector;

/**
   Entry of the transaction hash table: a vector together with an index into it.
 */
public class TransactionHashObj
{
    public static final String copyrights1   = "Licensed Material - Property of IBM " +
        "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
        "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    public static final String copyrights   = "Licensed Material - Property of IBM " +
                                              "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
                                              "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
                                              "US Government Users Restricted Rights - Use, duplication or" +
                                              "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Never checked against the vector's size here; whoever reads it must make sure it is in range
     * for whichVec.
     */
    protected int indexOf;
    protected Vector whichVec;

    public TransactionHashObj(int indexOf, Vector whichVec)
    {
        this.indexOf = indexOf;
        // Keeps the very Vector passed in, not a copy, so changes made through either reference
        // are seen by both.
        this.whichVec = whichVec;
    }
}
