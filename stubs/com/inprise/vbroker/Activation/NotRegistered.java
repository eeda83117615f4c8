// Stand-in for VisiBroker's com.inprise.vbroker.Activation.NotRegistered,
// raised by the OAD: no implementation is registered under the name.
package com.inprise.vbroker.Activation;

import org.omg.CORBA.UserException;

public class NotRegistered extends UserException {
    public NotRegistered(String reason) {
        super(reason);
    }
}
