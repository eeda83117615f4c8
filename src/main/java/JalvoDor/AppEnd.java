package JalvoDor;

import PrineVel.Activation.ActivationException;
import PrineVel.Activation.ActivationFactory;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;

import Server.Repository;

/**
 * The connector agent's start: AppEnd <connectorName> <configFile>. It reads the config
 * (the connector's properties are the section named after it), loads the business object
 * specs of the REPOSITORY folder, and makes the agent, which runs its connector and talks
 * to the server (or, over WMQI, to a broker). A failure to start is logged, exit -1.
 * With OADAutoRestartAgent (default false) true, the agent registers with the OAD.
 */
public class AppEnd
{
	private static AppEnd theEnd;

	private final String connectorName;
	private final String[] savedArgs;

	private AppEnd(String[] args)
	{
		connectorName = args[0];
		savedArgs = args;
	}

	public static void main(String[] args)
	{
		if (args.length != 2) {
			System.err.println("usage: AppEnd <connectorName> <configFile>");
			System.exit(-1);
		}
		try {
			theEnd = new AppEnd(args);
			CxContext.config.load(args[1]);
			AppEndConfig config = new AppEndConfig(args[0]);
			new Repository();
			AgentBusinessObjectManager manager = new AgentBusinessObjectManager(args[0], config);
			// stopped by its user (Ctrl-C, kill): the agent's shutdown runs all the same
			Runtime.getRuntime().addShutdownHook(new Thread(manager::stop, "AgentShutdown"));
			if (config.getConfigProp("OADAutoRestartAgent") == null)
				config.setConfigProp("OADAutoRestartAgent", "false");
			if ("true".equalsIgnoreCase(config.getConfigProp("OADAutoRestartAgent")) && CxCorbaConfig.getOrb() == null)
				CxCorbaConfig.initOrb();
			try {
				ActivationFactory.getActivationObj(ActivationFactory.OAD_DAEMON, ActivationFactory.CONNECTOR).register();
			} catch (ActivationException e) {
				CxContext.log.logMsg("Connector agent " + args[0] + " not registered with the OAD: " + e.getMessage());
			}
			CxContext.log.logMsg("Connector agent " + args[0] + " started");
		} catch (Throwable t) {
			CxContext.log.logMsg("Connector agent " + args[0] + " could not start: " + t);
			System.exit(-1);
		}
	}

	public static AppEnd getTheEnd()
	{
		return theEnd;
	}

	public String getConnectorName()
	{
		return connectorName;
	}

	/** the arguments the agent was started with */
	public String[] getsavedAppEndArgs()
	{
		return savedArgs;
	}
}
