package PrineVel.Activation;

import PrineVel.CxContext;

/**
 * The thread that has the OAD start a connector's agent: it binds the agent's
 * trigger under the name the agent registered with the OAD and calls it. A
 * failure is logged, with the thread's name, which names the agent.
 */
public class OADAgentActivationClosure extends Thread {

    private final OADAgentActivation activation;

    public OADAgentActivationClosure(OADAgentActivation activation, String threadName) {
        super(threadName);
        this.activation = activation;
    }

    public void run() {
        try {
            activation.oadActivate(activation.oadAgentCorbaName);
        } catch (ActivationException e) {
            CxContext.log.logMsg(getName() + ": " + e.getMessage());
        }
    }
}
