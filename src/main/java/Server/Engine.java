package Server;

import PrideTia.ICxServerError;
import PrideTia.IEnginePOA;
import PrideTia.IReposSession;
import PrideTia.IReposSessionHelper;
import PrineVel.BenchMark.BenchCoordinator;
import PrineVel.CachingServices.ObjectCache;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.PersistentServices.ConnectionCache;
import PrineVel.PersistentServices.PersistentSession;

import java.io.IOException;

/**
 * The server's engine, bound in the naming service under the server's name.
 */
public class Engine extends IEnginePOA {

    private final Repository repository;
    private volatile BenchCoordinator benchCoordinator;
    private final ConnectionCache connectionCache;

    public Engine() throws CxConfigException, IOException {
        repository = new Repository();
        connectionCache = new ConnectionCache();
        String benchmark = repository.getBenchmarkName();
        if (benchmark != null) {
            try {
                loadBenchmark(benchmark);
            } catch (Exception e) {
                CxContext.log.logMsg(e);
            }
        }
    }

    /** Keeps a new coordinator of the benchmark name that the repository defines. */
    public void loadBenchmark(String name) throws InterchangeExceptions {
        benchCoordinator = new BenchCoordinator(repository.getBenchmark(name));
    }

    /** the coordinator of the benchmark loaded, or null */
    public BenchCoordinator getBenchCoordinator() {
        return benchCoordinator;
    }

    /**
     * @return the cache that holds objects of the kind of obj: the connection
     *         cache for a PersistentSession; null for other kinds
     */
    public ObjectCache findCache(Object obj) {
        return obj instanceof PersistentSession ? connectionCache : null;
    }

    public IReposSession IgetRepositorySession(String userName, String password) throws ICxServerError {
        IdlReposSession session = new IdlReposSession(repository);
        session.Iopen(userName, password);
        try {
            return IReposSessionHelper.narrow(OrbObjActivator.registerObject(session));
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }
}
