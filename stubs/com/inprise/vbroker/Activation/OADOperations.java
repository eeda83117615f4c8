// Stand-in for VisiBroker's com.inprise.vbroker.Activation.OADOperations: the operations of the
// OAD (object activation daemon) that the code calls. OAD is the stand-in daemon.
package com.inprise.vbroker.Activation;

import com.inprise.vbroker.extension.CreationImplDef;

public interface OADOperations {
    CreationImplDef create_CreationImplDef();

    void reg_implementation(CreationImplDef impl) throws DuplicateEntry, InvalidPath;

    void unreg_implementation(String repository_id, String object_name) throws NotRegistered;
}
