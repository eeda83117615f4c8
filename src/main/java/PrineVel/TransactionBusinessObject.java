package PrineVel;

import PrineVel.Exceptions.BusObjSpecNameNotFoundException;

/**
 * A business object taking part in a transaction (BOHandlerInterface.doBestEffort).
 */
public class TransactionBusinessObject extends BusinessObject {

    public TransactionBusinessObject(String name) throws BusObjSpecNameNotFoundException {
        super(name);
    }
}
