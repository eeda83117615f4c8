package PrineVel.BenchMark;

import PrineVel.CxContext;

/**
 * Times a benchmark run: marks the steady state after steadySeconds and shuts
 * the benchmark down when runSeconds have passed since the start.
 */
public class BenchTimer implements Runnable {

    private final BenchCoordinator coordinator;
    private final long runSeconds;
    private final long steadySeconds;

    public BenchTimer(BenchCoordinator coordinator, int runSeconds, int steadySeconds) {
        this.coordinator = coordinator;
        this.runSeconds = runSeconds;
        this.steadySeconds = steadySeconds;
    }

    public void run() {
        try {
            Thread.sleep(steadySeconds * 1000);
            coordinator.setSteadyState();
            Thread.sleep(Math.max(0, runSeconds - steadySeconds) * 1000);
        } catch (InterruptedException e) {
            // the run ends now
            CxContext.log.logMsg("BENCH : " + coordinator.getBenchmarkName() + " : timer interrupted");
        }
        coordinator.benchShut();
    }
}
