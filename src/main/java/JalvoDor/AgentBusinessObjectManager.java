/*
 * Runs an application's connector inside the agent process and connects it to the server over a
 * client transport. The constructor loads and checks the connector, then starts the transport
 * session. connectionEstablished loads the subscriptions and then starts helper threads. initDone
 * starts the single poll thread, which sends subscribed events while the state is ACTIVE.
 * DoVerbFor passes incoming requests to the connector's handlers. appState and connState are
 * guarded by the object's lock, while subscriptions and deltaBOs each lock on themselves.
 */
package JalvoDor;

import PrineVel.Activation.ActivationException;
import PrineVel.Activation.ActivationFactory;
import PrineVel.BOHandlerInterface;
import PrineVel.BenchMark.BenchAdminProxy;
import PrineVel.BenchMark.BenchSourceObjectCreator;
import PrineVel.BusinessObject;
import PrineVel.ConnectorFrameworkVersion;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxVector;
import PrineVel.CxVersion;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.ClientTransportManager;
import PrineVel.Messaging.CwProperty;
import PrineVel.Messaging.Http.HttpAgentStart;
import PrineVel.Messaging.IIOP.IDLAgentServer;
import PrineVel.Messaging.CwConnectorMonitorInfo;
import PrineVel.Messaging.CwConnectorSubInfo;
import PrineVel.ResourceManagement.ResourceInfo;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;
import PrineVel.TransactionBusinessObject;

import PrideTia.BenchProperty;

import Server.RepositoryServices.ReposBenchBusObj;
import Server.RepositoryServices.ReposBenchMark;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * The connector agent: runs the connector beside its application, polls it for events
 * and sends those subscribed to the server (or, stand-alone, to the broker), and hands
 * the requests it gets to the connector's business object handlers.
 */
public class AgentBusinessObjectManager implements Agent
{
	/** the states the poll obeys (as Connector's controller states) */
	public static final int ACTIVE = 4;
	/**
	 * Only ACTIVE makes the poll loop work and only SHUTDOWN ends it; INACTIVE and PAUSED both
	 * just skip passes.
	 */
	public static final int INACTIVE = 6;
	public static final int PAUSED = 8;
	public static final int SHUTDOWN = 10;

	/** the classes of the controller's resources (ResourceInfo[]), the only ones read from its bytes */
	public static final ObjectInputFilter RESOURCES_FILTER = ObjectInputFilter.Config.createFilter(
			"PrineVel.ResourceManagement.ResourceInfo;PrineVel.ResourceManagement.ResourceAllocationInfo;!*");

	private final String name;
	private final AppEndConfig config;
	private final ConnectorInterface connector;
	private final ClientTransportManager transportManager;
	private final int transport;
	/**
	 * Keys are "boName.verb", or "*" to match every event; isSubscribed reads only the keys, never
	 * the poll quantities stored as values.
	 */
	private final Map subscriptions = new HashMap();
	/**
	 * Names of business objects whose delta support value is anything but "false", a null value
	 * included.
	 */
	private final Set deltaBOs = new HashSet();
	/**
	 * Stays 0, matching no named state, until initDone or a state call sets it.
	 */
	private int appState = 0;
	private int connState = 0;
	/**
	 * Created at most once, under the object's lock, by initDone.
	 */
	private Thread poller;
	private ResourceInfo[] resources = new ResourceInfo[0];
	private int eventsSent = 0;
	/**
	 * Volatile so the benchmark thread sees the count that request threads raise in DoVerbFor.
	 */
	private volatile int requestsDone = 0;
	/**
	 * Keeps a reconnection from starting a second benchmark thread.
	 */
	private boolean benchmarkChecked = false;
	/**
	 * Guarded by the object's lock; makes stop run its steps once.
	 */
	private boolean stopped = false;

	public AgentBusinessObjectManager(String name, AppEndConfig config) throws InterchangeExceptions
	{
		this.name = name;
		this.config = config;
		String className = config.getConfigProp("ConnectorClassName");
		try {
			// The class needs a public no-argument constructor; any failure, a LinkageError
			// included, becomes an AgentMasterException.
			connector = (ConnectorInterface) Class.forName(className).getConstructor().newInstance();
		} catch (Exception | LinkageError e) {
			throw new AgentMasterException(CxContext.msgs.generateMsg("unknown connector class " + className + ": " + e, 6));
		}
		String version = connector.getVersion();
		try {
			if (!ConnectorFrameworkVersion.compatibleVersion(new CxVersion(version)))
				throw new AgentMasterException(CxContext.msgs.generateMsg("connector version " + version
						+ " is incompatible with the framework's " + ConnectorFrameworkVersion.getVersion(), 6));
		} catch (PrineVel.Exceptions.CxVersionFormatException e) {
			throw new AgentMasterException(CxContext.msgs.generateMsg("connector version " + version + " unreadable", 6));
		}
		transport = config.getDeliveryTransport();
		// getDeliveryTransport gives -1 for an unknown name, so any code below 1 is rejected here.
		if (transport < 1)
			throw new AgentMasterException(CxContext.msgs.generateMsg("unknown DeliveryTransport "
					+ config.getConfigProp("DeliveryTransport"), 6));
		// Only status 1 means ready; any other value aborts before a transport exists.
		int status = connector.init();
		if (status != 1)
			throw new AgentMasterException(CxContext.msgs.generateMsg("connector " + name + " init failed: " + status, 6));
		// The transport manager is made only after init succeeds, and setManager follows, so
		// AppEndConfig.getManager returns an agent whose transport is set.
		transportManager = new ClientTransportManager(this, transport);
		config.setManager(this);
		// Transports 2 and 3 publish the IIOP listener's object reference through the agent
		// gateway before the session starts.
		if (transport == 2 || transport == 3) {
			// the controller reaches the agent's listener through the agent gateway
			IDLAgentServer listener = (IDLAgentServer) transportManager.getListener();
			try {
				new HttpAgentStart(name).startConnections(CxCorbaConfig.getRootPOA().servant_to_reference(listener.theIDLAgent), true);
			} catch (org.omg.CORBA.UserException e) {
				throw new AgentMasterException(CxContext.msgs.generateMsg(14320, 6, e.toString()));
			}
		}
		// Started last, once the connector and the listener are ready.
		transportManager.startSession();
	}

	public String getName()
	{
		return name;
	}

	public Object getConfig()
	{
		return config;
	}

	public Object getTransportManager()
	{
		return transportManager;
	}

	public void trace(String message)
	{
		if (AppEndConfig.traceLevel > 0)
			CxContext.trace.write("ConnectorAgent", name, message);
	}

	public void connectionEstablished()
	{
		setConnState(1);
		if (config.isStandAlone()) {
			// no server to ask: every event goes to the broker, and the poll starts now
			synchronized (subscriptions) {
				// "*" makes isSubscribed true for every event.
				subscriptions.put("*", Integer.valueOf(1));
			}
			initDone(ACTIVE);
			return;
		}
		try {
			// Each server subscription is stored with poll quantity 1, whatever the server holds.
			CwConnectorSubInfo[] subs = transportManager.getServerProxy().getAllSubscriptions();
			for (int i = 0; i < subs.length; i++)
				SubscribeTo(subs[i].boName, subs[i].verb, 1);
			CwProperty[] delta = transportManager.getMetaDataProxy().getDeltaSupportForAgentBOs();
			synchronized (deltaBOs) {
				for (int i = 0; i < delta.length; i++)
					if (!"false".equalsIgnoreCase(delta[i].value))
						deltaBOs.add(delta[i].name);
			}
		} catch (Exception e) {
			// A failure here is only logged; the subscriptions and delta names added before it
			// stay, and the threads below still start.
			logMsg("Could not get the subscriptions and delta business objects: " + e, 1);
		}
		final BenchAdminProxy bench = transportManager.getBenchAdminProxy();
		if (bench != null && !benchmarkChecked) {
			benchmarkChecked = true;
			new Thread("Benchmark" + name) {
				public void run() {
					runBenchmark(bench);
				}
			}.start();
		}
		// Transport 1 needs no keeper thread.
		if (transport == 1)
			return; // over IIOP the controller holds the connection (ImaintainAgentConnection)
		// maintainConnection runs on its own thread so this callback returns.
		Thread keeper = new Thread("MaintainConnection" + name) {
			public void run() {
				transportManager.getServerProxy().maintainConnection(transport);
			}
		};
		keeper.start();
	}

	/**
	 * An agent throughput benchmark, when the controller's benchmark properties name one: the agent
	 * syncs as sample provider; once the run starts the worker sends the benchmark's business objects
	 * through DoVerbFor; after the minutes till steady state, each of NumSamples intervals of the rest
	 * of the run gives a sample, the requests done in it. At the run's end the worker stops and the
	 * agent unsyncs with its samples.
	 */
	private void runBenchmark(BenchAdminProxy bench)
	{
		try {
			Hashtable props = new Hashtable();
			CxVector busObjs = new CxVector();
			BenchProperty[] properties = bench.getBenchProperties();
			// Properties under the business-object section become benchmark business objects named
			// by the rest of the key; all others go into props.
			String prefix = ReposBenchMark.BUSOBJS_SECTION + ".";
			for (int i = 0; i < properties.length; i++) {
				if (properties[i].name.startsWith(prefix))
					busObjs.addElement(new ReposBenchBusObj(properties[i].name.substring(prefix.length()), properties[i].value));
				else
					props.put(properties[i].name, properties[i].value);
			}
			if (!"AgentThroughputBenchMark".equalsIgnoreCase((String) props.get("BenchMarkType")))
				return;
			// Example: 10 minutes, 2 to steady state and NumSamples 4 give 600000 and 120000 ms,
			// so each sample spans (600000 - 120000) / 4 = 120000 ms. A missing property makes
			// parseInt throw, and the catch below logs it.
			long runMillis = 60000L * Integer.parseInt((String) props.get("BenchTimeInMinutes"));
			long steadyMillis = 60000L * Integer.parseInt((String) props.get("BenchMinutesTillSteadyState"));
			double[] samples = new double[Integer.parseInt((String) props.get("NumSamples"))];
			AgentBenchmarkWorkerThread worker = new AgentBenchmarkWorkerThread(this, new BenchSourceObjectCreator(busObjs), busObjs);
			bench.setBenchTraceLevel(AppEndConfig.traceLevel);
			bench.getServerBenchAdminObjReference();
			bench.sync(true);
			worker.start();
			Thread.sleep(steadyMillis);
			for (int i = 0; i < samples.length; i++) {
				// A sample is the number of DoVerbFor calls that finished during its interval.
				int before = requestsDone;
				Thread.sleep((runMillis - steadyMillis) / samples.length);
				samples[i] = requestsDone - before;
			}
			worker.stopThread();
			bench.unsync(samples);
			logMsg("Benchmark done: " + samples.length + " samples handed over", 3);
		} catch (Exception e) {
			logMsg("Benchmark failed: " + e, 1);
		}
	}

	public void connectionDropped()
	{
		setConnState(0);
	}

	/**
	 * Every call sets the state, but only the first call builds the poll thread.
	 */
	public void initDone(int currentAppState)
	{
		synchronized (this) {
			appState = currentAppState;
			if (poller != null)
				return;
			poller = new Thread("Poll" + name) {
				public void run() {
					poll();
				}
			};
		}
		// Started outside the lock; later calls find poller set and return before reaching this
		// line.
		poller.start();
	}

	private void poll()
	{
		// 10000 ms stays whenever PollFrequency is missing (trim on null throws) or is not a
		// number.
		long frequency = 10000;
		try {
			frequency = Long.parseLong(config.getConfigProp("PollFrequency").trim());
		} catch (RuntimeException e) {
			// the default
		}
		// The state is read on each check, so state calls take effect on the next pass; an
		// interrupt during the sleep also ends the loop.
		while (getAppState() != SHUTDOWN) {
			// String.valueOf turns a missing property into "null", so only an explicit JMS value
			// selects container-managed polling.
			if (getAppState() == ACTIVE && "JMS".equalsIgnoreCase(String.valueOf(config.getConfigProp("ContainerManagedEvents")).trim()))
				pollContainer();
			else if (getAppState() == ACTIVE)
				pollOnce();
			try {
				Thread.sleep(frequency);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void pollOnce()
	{
		try {
			BusinessObject[] events = connector.pollForEvents();
			for (int i = 0; i < events.length; i++) {
				// Events without a subscription are dropped and not counted in eventsSent.
				if (!isSubscribed(events[i].getName(), events[i].getVerb())) {
					logMsg("No subscription for the event " + events[i].getName() + "." + events[i].getVerb()
							+ ": dropped", 3);
					continue;
				}
				// A SynchronousRequestQueue value, whatever it holds, makes each event a
				// synchronous consume with a returned status; otherwise it is delivered as text.
				if (config.getConfigProp("SynchronousRequestQueue") != null) {
					ReturnStatusDescriptor rsd = new ReturnStatusDescriptor();
					transportManager.getAccessRequestProxy().consumeSync(events[i].getName(), events[i], rsd);
					logMsg("Event " + events[i].getName() + " consumed: status " + rsd.getStatus() + " "
							+ events[i].toStringMessage(), 3);
				} else {
					transportManager.getDeliveryProxy().deliverBusObj(events[i].toStringMessage().toString());
				}
				eventsSent++;
			}
		} catch (Exception e) {
			// An exception ends the whole batch; the events after it in this poll are not sent.
			logMsg("Poll failed: " + e, 1);
		}
	}

	/** container-managed events: the formatter moves them from the SourceQueue to the broker */
	private void pollContainer()
	{
		try {
			transportManager.getCMEProxy().doTransaction();
		} catch (TransportException e) {
			logMsg("Container-managed poll failed: " + e.getMessage(), 1);
		}
	}

	private boolean isSubscribed(String boName, String verb)
	{
		synchronized (subscriptions) {
			return subscriptions.containsKey("*") || subscriptions.containsKey(boName + "." + verb);
		}
	}

	public int DoVerbFor(StringBucket outputBucket, String busObjText, boolean waitForReply, String retCookie,
			ReturnStatusDescriptor rsd)
	{
		int status;
		try {
			// The request is parsed from the bucket's text, and the same bucket carries the reply
			// back.
			BusinessObject bo = new BusinessObject(new StringMessage(outputBucket.content));
			BOHandlerInterface handler = connector.getBOHandlerforBO(bo.getName());
			// With waitForReply the object is copied into a TransactionBusinessObject and handled
			// best-effort, and the reply comes from that copy.
			if (waitForReply) {
				// a transaction's business object
				TransactionBusinessObject tbo = new TransactionBusinessObject(bo.getName());
				bo.copy(tbo);
				status = handler.doBestEffort(tbo, rsd);
				bo = tbo;
			} else if (isDeltaBO(bo.getName()) && handler.doDeltaCheck(bo)) {
				status = handler.doDeltaWork(bo, rsd);
			} else {
				status = handler.doVerbFor(bo, rsd);
			}
			outputBucket.content = bo.toStringMessage().toString();
		} catch (Exception e) {
			// On any failure the status is -1, the error text goes into rsd, and the bucket keeps
			// the request text.
			rsd.setErrorString(e.toString());
			status = -1;
		}
		rsd.setStatus(status);
		// Counted whether the request succeeded or failed, which makes benchmark samples include
		// failed requests.
		requestsDone++;
		return status;
	}

	private boolean isDeltaBO(String boName)
	{
		synchronized (deltaBOs) {
			return deltaBOs.contains(boName);
		}
	}

	public int CancelSub(String eventBOName, String verb, String notificationDest)
	{
		synchronized (subscriptions) {
			// Removes only the exact "boName.verb" key; a "*" entry still matches that event.
			subscriptions.remove(eventBOName + "." + verb);
		}
		return 0;
	}

	public int SubscribeTo(String eventBOName, String verb, int pollQuantity)
	{
		synchronized (subscriptions) {
			// Replaces the poll quantity of an existing subscription.
			subscriptions.put(eventBOName + "." + verb, Integer.valueOf(pollQuantity));
		}
		return 0;
	}

	public int updateSubscription(String eventBOName, String verb, int oldPollQuantity, int newPollQuantity)
	{
		// The old quantity is not compared; the new one overwrites whatever is stored.
		return SubscribeTo(eventBOName, verb, newPollQuantity);
	}

	public synchronized void suspend()
	{
		appState = PAUSED;
	}

	public synchronized void resume()
	{
		appState = ACTIVE;
	}

	public synchronized void activate()
	{
		appState = ACTIVE;
	}

	public synchronized void deactivate()
	{
		appState = INACTIVE;
	}

	public void terminate()
	{
		synchronized (this) {
			appState = SHUTDOWN;
		}
		// Called outside the lock, so state readers are not blocked while the connector shuts
		// down.
		connector.terminate();
	}

	public void shutDown() throws ActionFailedException
	{
		// System.exit runs AppEnd's shutdown hook, which calls stop again and returns at once on
		// the stopped flag.
		stop();
		System.exit(0);
	}

	/**
	 * The shutdown without its exit, done once: shutDown's, and the JVM's when the agent is
	 * stopped by its user (AppEnd's shutdown hook, which must not call System.exit).
	 */
	public void stop()
	{
		synchronized (this) {
			if (stopped)
				return;
			stopped = true;
		}
		// terminate comes first so the poll loop ends; each later step only logs its failure, so
		// the rest still run.
		terminate();
		try {
			transportManager.getServerProxy().setClientDomainState(SHUTDOWN);
		} catch (TransportException e) {
			logMsg("Could not report the shutdown: " + e.getMessage(), 3);
		}
		try {
			transportManager.stopSession();
		} catch (TransportException e) {
			logMsg("Could not stop the session: " + e.getMessage(), 3);
		}
		// OAD unregistering is attempted only when an ORB exists.
		if (CxCorbaConfig.getOrb() != null) {
			// with an ORB the agent may have registered with the OAD
			try {
				ActivationFactory.getActivationObj(ActivationFactory.OAD_DAEMON, ActivationFactory.CONNECTOR).unregister();
			} catch (ActivationException e) {
				logMsg("Could not unregister from the OAD: " + e.getMessage(), 3);
			}
		}
		CxContext.log.logMsg("Connector agent " + name + " shut down");
	}

	public synchronized int getAppState()
	{
		return appState;
	}

	public synchronized int getConnState()
	{
		return connState;
	}

	public synchronized void setConnState(int connState)
	{
		this.connState = connState;
	}

	public ConnectorInterface getAppConnector()
	{
		return connector;
	}

	public void logMsg(String szStr, int nLevel)
	{
		CxContext.log.logMsg("[" + name + "] " + szStr);
		// Always logged locally; also forwarded when not stand-alone and connState is 1, and a
		// forwarding failure is ignored.
		if (!config.isStandAlone() && getConnState() == 1) {
			try {
				transportManager.getServerProxy().logMsg(szStr, nLevel);
			} catch (Exception e) {
				// the server is not there to take it: logged here only
			}
		}
	}

	public byte[] getSerializedAgentMonitors() throws TransportException
	{
		try {
			return serialize(getSerializedAgentPerfMonitors());
		} catch (Exception e) {
			throw new TransportException(CxContext.msgs.generateMsg(e.toString(), 6));
		}
	}

	public CwConnectorMonitorInfo[] getSerializedAgentPerfMonitors() throws AgentMasterException
	{
		// Two monitors, read unsynchronized at the moment of the call.
		return new CwConnectorMonitorInfo[] {
				new CwConnectorMonitorInfo("EventsSent", Integer.toString(eventsSent)),
				new CwConnectorMonitorInfo("RequestsProcessed", Integer.toString(requestsDone)) };
	}

	public void updateResources(byte[] serializedResources) throws TransportException
	{
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializedResources))) {
			// Set before readObject, so classes outside RESOURCES_FILTER are rejected; on any
			// failure, the cast included, resources keeps its old array.
			in.setObjectInputFilter(RESOURCES_FILTER);
			resources = (ResourceInfo[]) in.readObject();
		} catch (Exception e) {
			throw new TransportException(CxContext.msgs.generateMsg(e.toString(), 6));
		}
	}

	private static byte[] serialize(Object o) throws java.io.IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream flushes it before toByteArray copies the bytes.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return bytes.toByteArray();
	}
}
