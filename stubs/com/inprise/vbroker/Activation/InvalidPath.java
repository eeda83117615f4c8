// Stand-in for VisiBroker's com.inprise.vbroker.Activation.InvalidPath,
// raised by the OAD: the registration names no program to start.
package com.inprise.vbroker.Activation;

import org.omg.CORBA.UserException;

public class InvalidPath extends UserException {
    public InvalidPath(String reason) {
        super(reason);
    }
}
