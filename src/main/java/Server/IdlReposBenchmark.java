package Server;

import PrideTia.IReposBenchmarkPOA;

import Server.RepositoryServices.ReposBenchMark;

/**
 * The repository's benchmark definition handed to a client (IReposBenchmark
 * has no operations).
 */
public class IdlReposBenchmark extends IReposBenchmarkPOA {

    /**
     * Held for the client reference only; no operation reads it.
     */
    private final ReposBenchMark benchmark;

    public IdlReposBenchmark(ReposBenchMark benchmark) {
        this.benchmark = benchmark;
    }
}
