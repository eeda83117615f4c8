// Stand-in for VisiBroker's com.inprise.vbroker.extension.Policy (the OAD's activation policies):
// only the policy the code names.
package com.inprise.vbroker.extension;

public enum Policy {
    /** one server process for all the objects of the registration */
    SHARED_SERVER
}
