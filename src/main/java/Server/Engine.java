package Server;

import PrideTia.ICxServerError;
import PrideTia.IEnginePOA;
import PrideTia.IReposSession;
import PrideTia.IReposSessionHelper;
import PrineVel.CxConfigException;
import PrineVel.Exceptions.CorbaActiveObjException;

import java.io.IOException;

/**
 * The server's engine, bound in the naming service under the server's name.
 */
public class Engine extends IEnginePOA {

    private final Repository repository;

    public Engine() throws CxConfigException, IOException {
        repository = new Repository();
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
