package PrineVel.CorbaServices;

import PrideTia.IOadTriggerPOA;

import PrineVel.CxContext;

/**
 * An agent's OAD trigger, activated on the named POA under the name that the
 * agent registers with the OAD. A server that binds the name and calls start
 * reaches the agent; starting the agent's process is the OAD's part.
 */
public class IOadTriggerImpl extends IOadTriggerPOA {

    public void start() {
        CxContext.log.logMsg("OAD trigger: start requested");
    }
}
