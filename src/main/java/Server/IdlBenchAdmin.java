/*
 * CORBA servant through which a connector's agent joins and leaves the engine's current benchmark
 * run. Isync fetches the coordinator the engine holds at that moment, stores it in a volatile
 * field and registers this participant with it. Iunsync sends samples to that stored coordinator,
 * so it works only after an Isync. Coordinator failures reach the client as ICwServerException.
 */
package Server;

import PrideTia.IBenchAdminPOA;
import PrideTia.ICwServerException;

import PrineVel.BenchMark.BenchCoordinator;
import PrineVel.BenchMark.BenchParticipant;
import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;

/**
 * The server's benchmark participant for a connector: its agent syncs and
 * unsyncs through it with the engine's benchmark coordinator.
 */
public class IdlBenchAdmin extends IBenchAdminPOA implements BenchParticipant {

    private final String connectorName;
    // the coordinator synced with: the engine holds a new one after each run
    private volatile BenchCoordinator coordinator;

    public IdlBenchAdmin(String connectorName) {
        this.connectorName = connectorName;
    }

    public String getParticipantName() {
        return connectorName;
    }

    public void benchShut() {
        CxContext.log.logMsg("BENCH : participant " + connectorName + " shut down");
    }

    public void Isync(boolean isSampleProvider) throws ICwServerException {
        Engine engine = EngineGlobals.getEngine();
        // A missing engine and an engine with no benchmark loaded both give the same error.
        BenchCoordinator current = engine == null ? null : engine.getBenchCoordinator();
        if (current == null) {
            throw new ICwServerException("No benchmark is loaded for " + connectorName + " to sync with", 0, 6);
        }
        // The coordinator is stored before the sync call, so it stays set even when that call
        // throws. A later Iunsync then reaches this coordinator even if the engine has since
        // replaced it.
        coordinator = current;
        try {
            current.syncWithParticipants(this, isSampleProvider);
        } catch (InterchangeExceptions e) {
            throw serverException(e);
        }
    }

    public void Iunsync(double[] samples) throws ICwServerException {
        // The field is read once into a local, so a concurrent Isync cannot swap the coordinator
        // between the null check and the unsync call.
        BenchCoordinator synced = coordinator;
        if (synced == null) {
            throw new ICwServerException(connectorName + " has not synced with a benchmark", 0, 6);
        }
        try {
            synced.unsync(samples, connectorName);
        } catch (InterchangeExceptions e) {
            throw serverException(e);
        }
    }

    /**
     * Only the message is kept; the numeric arguments match the other errors thrown here.
     */
    private static ICwServerException serverException(InterchangeExceptions e) {
        return new ICwServerException(e.getMessage(), 0, 6);
    }
}
