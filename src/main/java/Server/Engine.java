package Server;

import PrideTia.ICxServerError;
import PrideTia.IEnginePOA;
import PrideTia.IReposSession;
import PrideTia.IReposSessionHelper;
import PrineVel.CachingServices.ObjectCache;
import PrineVel.CxConfigException;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.PersistentServices.ConnectionCache;
import PrineVel.PersistentServices.PersistentSession;

import java.io.IOException;

/**
 * The server's engine, bound in the naming service under the server's name.
 */
public class Engine extends IEnginePOA {

    private final Repository repository;
    private final ConnectionCache connectionCache;

    public Engine() throws CxConfigException, IOException {
        repository = new Repository();
        connectionCache = new ConnectionCache();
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
