/*
 * Holds the server's shared state: the repository, a registry of named runtime objects, a
 * connection cache, the performance monitors and an optional benchmark. The constructor opens the
 * repository and loads its benchmark if one is named. Each CORBA getter builds a new servant,
 * registers it with OrbObjActivator and narrows the result to the IDL type, turning registration
 * failures into ICxServerError. startConnectors and startCollaborations fill the registry, and
 * getInterchangeObject and getCollaboration look names up in it. Collaborations start in three
 * passes: create and register them, link group members to their heads, then start one recovery
 * thread each.
 */
package Server;

import PrideTia.ICxServerError;
import PrideTia.IEnginePOA;
import PrideTia.IReposSession;
import PrideTia.IReposSessionHelper;
import PrideTia.ITracingEnumeration;
import PrideTia.ITracingEnumerationHelper;
import PrideTia.ITransactionStateEnumeration;
import PrideTia.ITransactionStateEnumerationHelper;
import Server.Trace.IdlTracingEnumeration;
import Collaboration.IdlTransactionStateEnumeration;
import SydeFen.IInterchangeAccessSession;
import SydeFen.IInterchangeAccessSessionHelper;
import Server.AccessInterfaces.InterchangeAccessSession;
import Collaboration.CollaborationGroup;
import Connector.BusObjManager;
import Collaboration.CollaborationManager;
import Collaboration.RecoveringCollabThread;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxVector;
import PrineVel.EngineInterface;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Exceptions.CxCollaborationInitFailedException;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.BenchMark.BenchCoordinator;
import Server.RepositoryServices.ReposBenchMark;
import PrineVel.CachingServices.ObjectCache;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.PersistentServices.ConnectionCache;
import PrineVel.PersistentServices.PersistentSession;
import PrineVel.PerformanceServices.PerfMonitorHandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * The server's engine, bound in the naming service under the server's name.
 */
public class Engine extends IEnginePOA implements EngineInterface {

    /**
     * Every lookup, session and start method reads through this one repository, and each
     * IdlReposSession made here is given it as well.
     */
    private final Repository repository;
    /**
     * Maps a name to a connector's BusObjManager or a CollaborationManager. startConnectors and
     * startCollaborations fill it, getInterchangeObject reads it, and each RecoveringCollabThread
     * is given it.
     */
    private final RegistryService registry = new RegistryService();
    /**
     * Both benchmark fields stay null until loadBenchmark succeeds. They are volatile so that a
     * benchmark loaded on one thread is seen by callers on other threads.
     */
    private volatile BenchCoordinator benchCoordinator;
    private volatile ReposBenchMark benchmark;
    private final ConnectionCache connectionCache;
    /**
     * Built during field initialization, before the constructor body runs, under the server's
     * name.
     */
    private final PerfMonitorHandler perfMonitorHandler = new PerfMonitorHandler(InterchangeServerMain.getServerName());

    public Engine() throws CxConfigException, IOException {
        // The repository must exist before the benchmark lookup below, which reads it.
        repository = new Repository();
        connectionCache = new ConnectionCache();
        String benchmarkName = repository.getBenchmarkName();
        // A null name means the repository defines no benchmark, so both benchmark fields stay
        // null.
        if (benchmarkName != null) {
            try {
                loadBenchmark(benchmarkName);
            } catch (Exception e) {
                // A bad benchmark is only logged, so the engine is still built. loadBenchmark
                // assigns nothing unless both of its steps succeed, so the fields stay null.
                CxContext.log.logMsg(e);
            }
        }
    }

    /** Keeps a new coordinator of the benchmark name that the repository defines. */
    public void loadBenchmark(String name) throws InterchangeExceptions {
        // If this lookup or the coordinator's constructor throws, both fields keep their earlier
        // values.
        ReposBenchMark definition = repository.getBenchmark(name);
        benchCoordinator = new BenchCoordinator(definition);
        benchmark = definition;
    }

    /** the definition of the benchmark loaded, or null */
    public ReposBenchMark getBenchmark() {
        return benchmark;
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
        // Only a PersistentSession is matched to a cache.
        return obj instanceof PersistentSession ? connectionCache : null;
    }

    public IReposSession IgetRepositorySession(String userName, String password) throws ICxServerError {
        // Iopen throws on a failed login, so no servant is registered for a wrong password.
        IdlReposSession session = new IdlReposSession(repository);
        session.Iopen(userName, password);
        try {
            // Registering activates the servant with the ORB. narrow then gives the client a typed
            // reference.
            return IReposSessionHelper.narrow(OrbObjActivator.registerObject(session));
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    /** an access session for the user, after a login as IgetRepositorySession's */
    public IInterchangeAccessSession IgetInterchangeAccessSession(String userName, String password) throws ICxServerError {
        // This is the same credential check that IdlReposSession.Iopen makes, done here before any
        // servant is created.
        if (!repository.authenticate(userName, password)) {
            throw new ICxServerError("Login failed: wrong user name or password for " + userName, 0);
        }
        try {
            return IInterchangeAccessSessionHelper.narrow(OrbObjActivator.registerObject(new InterchangeAccessSession(userName)));
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    /** the traced components of the process: the TraceObjects CxContext.trace has handed out */
    public ITracingEnumeration IgetAllTraceInfo() throws ICxServerError {
        try {
            // The enumeration wraps what getAllTraceObjects returns at the moment of the call.
            return ITracingEnumerationHelper.narrow(OrbObjActivator.registerObject(
                new IdlTracingEnumeration(CxContext.trace.getAllTraceObjects())));
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    /** the server's performance monitors */
    public PerfMonitorHandler getPerfMonitorHandler() {
        return perfMonitorHandler;
    }

    /** the transactions of a running collaboration */
    public ITransactionStateEnumeration IgetTransactionStates(String collabName) throws ICxServerError {
        try {
            // Only ICxServerError is declared, so this one catch covers both a missing
            // collaboration (CxEngineObjectNotFound from getCollaboration) and a failed
            // registration.
            return ITransactionStateEnumerationHelper.narrow(OrbObjActivator.registerObject(
                new IdlTransactionStateEnumeration(getCollaboration(collabName).getTransactionStates())));
        } catch (InterchangeExceptions e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    public RegistryService getRegistry() {
        return registry;
    }

    /** the object the engine runs under the name */
    public Object getInterchangeObject(String name) throws CxEngineObjectNotFound {
        // A null from the registry means nothing is registered under the name.
        Object found = registry.find(name);
        if (found == null) {
            throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(30000, 6, name));
        }
        return found;
    }

    public CollaborationManager getCollaboration(String name) throws CxEngineObjectNotFound {
        Object found = getInterchangeObject(name);
        // A name registered to something else, such as a connector's controller, gets the same
        // not-found message as a missing name.
        if (!(found instanceof CollaborationManager)) {
            throw new CxEngineObjectNotFound(CxContext.msgs.generateMsg(30000, 6, name));
        }
        return (CollaborationManager) found;
    }

    /** Makes and registers a controller (BusObjManager) per connector the repository defines. */
    public void startConnectors() {
        // Connectors are started in the order the repository lists them.
        for (Iterator i = repository.getConnectorNames().iterator(); i.hasNext();) {
            String name = (String) i.next();
            try {
                BusObjManager controller = new BusObjManager(name, repository.getConnectorConfig(name));
                // The controller is registered before startAgent. If startAgent then throws, the
                // controller stays registered and the failure is only logged below.
                registry.register(name, controller);
                controller.startAgent();
                // The connector counts as unavailable until its agent connects, even after
                // startAgent returns.
                CxContext.log.logMsg("Connector " + name + " is unavailable until its agent comes");
            } catch (InterchangeExceptions e) {
                // One connector's failure is logged and the loop goes on with the next.
                CxContext.log.logMsg("Connector " + name + " not started: " + e.getMessage());
            }
        }
    }

    /**
     * Makes and registers a CollaborationManager per collaboration the
     * repository defines, tells each group's head its members, and starts the
     * recovery thread of each, which activates it (EngineGlobals must hold this engine).
     */
    public void startCollaborations() {
        // Holds only the managers that were built, in repository order. The two later passes walk
        // only these.
        Vector managers = new Vector();
        for (Iterator i = repository.getCollaborationNames().iterator(); i.hasNext();) {
            String name = (String) i.next();
            try {
                CollaborationManager manager = new CollaborationManager(name,
                    repository.getCollaborationTemplate(name), repository.getCollaborationPorts(name));
                registry.register(name, manager);
                managers.addElement(manager);
            } catch (CxCollaborationInitFailedException e) {
                // A collaboration that fails to build is neither registered nor kept in managers.
                CxContext.log.logMsg(e.getExceptionObject());
            }
        }
        // This pass runs after every manager is registered, so a group's head is found whatever
        // order the repository lists them in.
        for (Iterator i = managers.iterator(); i.hasNext();) {
            CollaborationManager manager = (CollaborationManager) i.next();
            if (CollaborationGroup.identifyGroupCollaboration(manager.getName())) {
                // The head's name is worked out from the member's name, starting from an empty
                // CxVector. The head's manager is then looked up in the registry.
                String head = CollaborationGroup.identifyAHeadOfChain(new CxVector(), manager.getName());
                ((CollaborationManager) registry.find(head)).addCollabGroupElem(manager);
            }
        }
        // Recovery threads start only after every group's head knows its members.
        for (Iterator i = managers.iterator(); i.hasNext();) {
            CollaborationManager manager = (CollaborationManager) i.next();
            // One thread per collaboration, named after it and given the registry.
            new Thread(new RecoveringCollabThread(manager, registry), manager.getName()).start();
        }
    }
}
