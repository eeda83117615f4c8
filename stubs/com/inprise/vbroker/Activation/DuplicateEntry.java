// Stand-in for VisiBroker's com.inprise.vbroker.Activation.DuplicateEntry,
// raised by the OAD: the name is registered already.
package com.inprise.vbroker.Activation;

import org.omg.CORBA.UserException;

public class DuplicateEntry extends UserException {
    public DuplicateEntry(String reason) {
        super(reason);
    }
}
