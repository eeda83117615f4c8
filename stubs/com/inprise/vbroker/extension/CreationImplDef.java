// Stand-in for VisiBroker's com.inprise.vbroker.extension.CreationImplDef: the registration
// of an implementation with the OAD (object activation daemon), the fields that the code sets.
package com.inprise.vbroker.extension;

public class CreationImplDef {
    /** the repository id of the object's interface */
    public String repository_id;
    /** the name that clients bind */
    public String object_name;
    /** the object id under which the started process activates the object */
    public byte[] id;
    /** the program that the OAD starts */
    public String path_name;
    public Policy activation_policy;
    /** the program's arguments */
    public String[] args;
    /** the program's environment, name=value */
    public String[] env;
}
