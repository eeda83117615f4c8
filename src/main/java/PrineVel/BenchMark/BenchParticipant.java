package PrineVel.BenchMark;

import PrineVel.Exceptions.BenchmarkShutdownException;

/**
 * A participant of a benchmark (an agent, a listener, an access client) as the
 * BenchCoordinator sees it: it syncs with the coordinator and is shut down at
 * the end of the run.
 */
public interface BenchParticipant {

    String getParticipantName();

    void benchShut() throws BenchmarkShutdownException;
}
