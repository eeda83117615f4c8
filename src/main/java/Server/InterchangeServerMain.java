/*
 * Boots the server process. `main` needs exactly two arguments. `start` then loads the config,
 * initialises the ORB, finds or starts a naming service, and creates the Engine and publishes it
 * through `EngineGlobals`. Next it starts a message broker when one is configured, then the
 * connectors and collaborations, and finally binds the engine and a connection cache in naming.
 * The config has to be loaded first, because the ORB, naming port and broker all read it. `main`
 * then blocks in `orb.run()` serving requests, while any failure in `start` is logged and ends the
 * process with status -1.
 */
package Server;

import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.EngineGlobals;
import PrineVel.PersistentServices.IdlConnectionCache;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

import org.apache.activemq.broker.BrokerService;
import org.jacorb.naming.NameServer;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

/**
 * The server's start: InterchangeServerMain serverName configFile
 */
public class InterchangeServerMain {

    /**
     * Set by `start` before anything else runs, so `getServerName` returns null only before
     * startup.
     */
    private static String serverName = null;

    public static String getServerName() {
        return serverName;
    }

    public static void main(String[] args) {
        // A wrong argument count exits with status 1 before any config or ORB work.
        if (args.length != 2) {
            System.err.println("Usage: InterchangeServerMain <serverName> <configFile>");
            System.exit(1);
        }
        try {
            start(args[0], args[1]);
        } catch (Exception e) {
            CxContext.log.logMsg(e);
            System.exit(-1);
        }
        // Reached only when `start` returned normally; it blocks this thread serving CORBA
        // requests for the life of the process.
        CxCorbaConfig.getOrb().run();
    }

    /**
     * Reads the config, starts the ORB, the naming service if none runs at the
     * configured port, and the engine, bound there under the server's name.
     */
    public static void start(String name, String configFile) throws Exception {
        serverName = name;
        CxContext.config.load(configFile);
        CxCorbaConfig.initOrb();
        NamingContext naming = namingService();
        Engine engine = new Engine();
        EngineGlobals.setEngine(engine);
        startBroker();
        engine.startConnectors();
        engine.startCollaborations();
        // `rebind` replaces whatever is already bound under the same component, so a restart under
        // the same name takes over the binding. The engine is bound with an empty kind and the
        // cache with kind ConnectionCache, both using the server name as id.
        naming.rebind(new NameComponent[] {new NameComponent(name, "")}, OrbObjActivator.registerObject(engine));
        naming.rebind(new NameComponent[] {new NameComponent(name, "ConnectionCache")},
            OrbObjActivator.registerObject(new IdlConnectionCache()));
        CxContext.log.logMsg("Server " + name + " ready");
    }

    private static NamingContext namingService() throws Exception {
        org.omg.CORBA.Object ref = CxCorbaConfig.getOrb().resolve_initial_references("NameService");
        // The first failed narrow starts an in-process name server, then each retry waits 100 ms.
        // At tries == 100 the exception is rethrown, which gives up after 100 sleeps, about 10
        // seconds. Only `SystemException` is retried.
        for (int tries = 0; ; tries++) {
            try {
                return NamingContextHelper.narrow(ref);
            } catch (SystemException e) {
                if (tries == 0) {
                    startNameServer();
                } else if (tries == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Starts an ActiveMQ broker on localhost at PORT of the MESSAGING section (connectors'
     * JMS and MQ transports) when none answers there; without PORT, none.
     */
    private static void startBroker() throws Exception {
        int port;
        try {
            // A missing PORT surfaces as `CxConfigException` and means no broker; a PORT that is
            // not an integer throws `NumberFormatException` out of `start`.
            port = Integer.parseInt(CxContext.config.getAttrValue("MESSAGING", "PORT").trim());
        } catch (CxConfigException e) {
            return;
        }
        // A successful connect means something already listens there, so no broker is started; a
        // refused connection starts one.
        try (Socket s = new Socket("localhost", port)) {
            return;
        } catch (IOException e) {
            CxContext.log.logMsg("Starting the message broker at port " + port);
        }
        BrokerService broker = new BrokerService();
        // Not persistent and without JMX, so messages are held in memory only.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://localhost:" + port);
        broker.start();
    }

    private static void startNameServer() throws Exception {
        String port = CxCorbaConfig.getNamingPort();
        // The store directory is named per port under the temp folder, so name servers on
        // different ports keep separate stores.
        File store = new File(System.getProperty("java.io.tmpdir"), "naming-" + port);
        store.mkdirs();
        final String[] args = {"-DOAPort=" + port, "-DOAIAddr=localhost",
            "-Djacorb.naming.db_dir=" + store};
        CxContext.log.logMsg("Starting the naming service at port " + port);
        Thread t = new Thread("NameServer") {
            public void run() {
                NameServer.main(args);
            }
        };
        // Daemon thread, so the name server does not keep the JVM alive on its own.
        t.setDaemon(true);
        t.start();
    }
}
