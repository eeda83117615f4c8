package Connector;

import static JalvoDor.AgentBusinessObjectManager.SHUTDOWN;

import JalvoDor.StringBucket;

import PrineVel.Activation.ActivationException;
import PrineVel.Activation.ActivationFactory;
import PrineVel.BusObjPublisher;
import PrineVel.BusObjSubscriber;
import PrineVel.BusObjSpec;
import PrineVel.BusinessObject;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.DeliveryItem;
import PrineVel.Exceptions.BOMInRecoveryException;
import PrineVel.Exceptions.BOMInactiveException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.SubNoSuchSubscriberException;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.AccessRequestProxy;
import PrineVel.Messaging.CwConnectorSubInfo;
import PrineVel.Messaging.CwProperty;
import PrineVel.Messaging.IIOP.IDLAgentProxy;
import PrineVel.Messaging.ServerTransportManager;
import PrineVel.ResourceManagement.ResourceInfo;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;
import PrineVel.SubscriptionItem;

import Server.InterchangeServerMain;
import Server.OrbObjActivator;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.PortableServer.Servant;

/**
 * A connector's controller: talks to the connector's agent over its delivery transport,
 * hands the agent's events to the collaborations subscribed to them and posts their
 * requests to the agent. It starts Unavailable; the agent's first contact takes it through
 * Recovering to the state saved in its definition.
 */
public class BusObjManager implements Controller, AgentProxyConsumer, BusObjPublisher, AccessRequestProxy
{
    /** how long the IIOP controller waits between tries to reach its agent (ms) */
    private static final long AGENT_RETRY = 1000;

    private final String name;
    private final ControllerEndConfig config;
    private final int deliveryTransport;
    private final ServerTransportManager transportManager;
    private final Vector subscriptions = new Vector();
    private volatile ConnState currentState;
    private volatile boolean isBooting = true;
    private volatile boolean connectedToAgent = false;
    private int pendingConsumes = 0;

    public BusObjManager(String name, ControllerEndConfig config) throws InterchangeExceptions
    {
	this.name = name;
	this.config = config;
	deliveryTransport = config.getDeliveryTransport();
	currentState = new UnavailableState(this);
	transportManager = new ServerTransportManager(this, this, deliveryTransport, false);
	// Connections are accepted before the name is bound, so the controller can take them as soon
	// as its name resolves.
	transportManager.startAcceptConnections();
	try
	{
	    // Bound under the server's name, the connector's name and Controller, joined. Any failure
	    // here gives TransportException 14320.
	    NamingContextHelper.narrow(CxCorbaConfig.getOrb().resolve_initial_references("NameService")).rebind(
		new NameComponent[] {new NameComponent(InterchangeServerMain.getServerName() + name + "Controller", "")},
		OrbObjActivator.registerObject((Servant) transportManager.getAdminExportedObject()));
	}
	catch (Exception e)
	{
	    throw new TransportException(CxContext.msgs.generateMsg(14320, 6, name, e.toString()));
	}
	// Only delivery transports of 1 or less get a thread that reaches out to the agent. The others
	// rely on the agent's own calls such as maintainConnection.
	if (deliveryTransport <= 1)
	{
	    Thread t = new Thread("Controller" + name) {
		public void run() {
		    reachAgent();
		}
	    };
	    // A daemon thread, so it does not keep the JVM running.
	    t.setDaemon(true);
	    t.start();
	}
    }

    /** over IIOP the controller reaches its agent, then keeps the connection until it fails */
    private void reachAgent()
    {
	IDLAgentProxy proxy = (IDLAgentProxy) transportManager.getClientProxy();
	while (true)
	{
	    try
	    {
		proxy.createSession();
		agentContact();
		while (true)
		    maintainAgentConnection();
	    }
	    catch (TransportException e)
	    {
		// Only a connection once made counts as lost. Failed tries before contact just wait and
		// retry.
		if (connectedToAgent)
		    agentLost(e.getMessage());
	    }
	    try
	    {
		// One second between tries. An interrupt ends the thread.
		Thread.sleep(AGENT_RETRY);
	    }
	    catch (InterruptedException e)
	    {
		return;
	    }
	}
    }

    // ---- the states' calls

    public String getName()
    {
	return name;
    }

    public Object getConfig()
    {
	return config;
    }

    public ControllerEndConfig getControllerEndConfig()
    {
	return config;
    }

    public ControllerEndConfig getReposConfig()
    {
	return config;
    }

    public Object getTransportManager()
    {
	return transportManager;
    }

    public int getDeliveryTransportType()
    {
	return deliveryTransport;
    }

    public MsgDrvInterface getMsgDrv()
    {
	return (MsgDrvInterface) transportManager.getDeliveryExportedObject();
    }

    public ConnState getCurrentState()
    {
	return currentState;
    }

    public void setNewState(ConnState state)
    {
	currentState = state;
	trace("now " + state.getClass().getName());
    }

    public boolean getBootStatus()
    {
	return isBooting;
    }

    public void setIsBooting(boolean booting)
    {
	isBooting = booting;
    }

    public boolean getConnectedToAgent()
    {
	return connectedToAgent;
    }

    public boolean getAutoRestartAgent()
    {
	return config.getAutoRestartAgent();
    }

    /** the connection to the agent: made unless made already */
    public void init(int mode) throws TransportException
    {
	transportManager.getRequestProxy().createSession();
    }

    public void recoverEvents() throws TransportException
    {
	transportManager.getRecoveryProxy().recoverEvents();
    }

    public void suspendMessaging()
    {
	// Only delivery transport 0 has a message driver to suspend. For the others this does nothing.
	if (deliveryTransport == 0)
	    getMsgDrv().suspendMessaging();
    }

    public void resumeMessaging()
    {
	if (deliveryTransport == 0)
	    getMsgDrv().resumeMessaging();
    }

    public void activateConnectorAgent() throws TransportException
    {
	transportManager.getClientProxy().activate();
    }

    public void suspendConnectorAgent()
    {
	// Failures are logged, not thrown, so failure paths can call this without hiding the error
	// they report.
	try
	{
	    transportManager.getClientProxy().suspend();
	}
	catch (TransportException e)
	{
	    logMsg(e.getExceptionObject());
	}
    }

    public void deactivateConnectorAgent() throws TransportException
    {
	transportManager.getClientProxy().deactivate();
    }

    public synchronized void waitForPendingConsumes() throws InterruptedException
    {
	// Loops because agentLost's notifyAll also wakes it. Only ConsumeSync bringing the count to 0
	// ends the wait.
	while (pendingConsumes > 0)
	    wait();
    }

    /**
     * The agent's MaintainConnection: its first contact makes the controller go on (agentContact).
     * The answer is held up to a minute, or until the agent is lost; over JMS, where the agent's
     * session holds the connection itself, it goes at once.
     */
    public void maintainConnection(int transport)
    {
	// a JMS agent says it once a connection
	if (transport == 4)
	    newConnection();
	agentContact();
	if (transport == 4)
	    return;
	synchronized (this)
	{
	    try
	    {
		// The wait ends early when agentLost calls notifyAll. An agent not connected gets its
		// answer at once.
		if (connectedToAgent)
		    wait(60000);
	    }
	    catch (InterruptedException e)
	    {
		// the agent asks again
	    }
	}
    }

    /**
     * The message an agent sends once a connection (JMS: MaintainConnection; HTTP(S): its pass phrase):
     * said while an agent is connected, the agent before it is gone.
     */
    public void newConnection()
    {
	if (connectedToAgent)
	    agentLost("the agent connected anew");
    }

    /** the agent's first contact: Recovering, then the state saved (4 if none) */
    private void agentContact()
    {
	synchronized (this)
	{
	    // Checked and set under the lock, so only one contact runs the transitions.
	    if (!(currentState instanceof UnavailableState))
		return;
	    connectedToAgent = true;
	}
	try
	{
	    // Recovering first, then the saved state. A failure is logged, and the state is whatever
	    // the transition left.
	    currentState.transition(12);
	    currentState.transition(config.getSavedState());
	}
	catch (InterchangeExceptions e)
	{
	    logMsg(e.getExceptionObject());
	}
    }

    /** over IIOP: one turn of keeping the connection to the agent; throws when it is lost */
    public void maintainAgentConnection() throws TransportException
    {
	((IDLAgentProxy) transportManager.getClientProxy()).ImaintainControllerToAgentConnection();
    }

    private synchronized void agentLost(String reason)
    {
	connectedToAgent = false;
	// Booting again, so the next start goes through Recovering. notifyAll frees a held
	// maintainConnection answer and any waitForPendingConsumes.
	isBooting = true;
	notifyAll();
	logMsg(CxContext.msgs.generateMsg(14305, 4, name, reason));
	setNewState(new UnavailableState(this));
	startAgent();
    }

    /** the agent is not there: with AutoRestartAgent the OAD is asked to start it (OADAgentActivation) */
    public void startAgent()
    {
	try
	{
	    ActivationFactory.getActivationObj(ActivationFactory.OAD_DAEMON, ActivationFactory.CONNECTOR).activate(name);
	}
	catch (ActivationException e)
	{
	    logMsg(e.getExceptionObject());
	}
    }

    // ---- the agent's calls (ServerProxy, MetaDataProxy)

    public void logMsg(String message, int logtype)
    {
	// Messages the agent logs are marked with Agent after the connector's name.
	CxContext.log.logMsg(name + "Agent: " + message);
    }

    public void logMsg(CxExceptionObject msg)
    {
	CxContext.log.logMsg(name + ": " + msg.getFormattedMsg());
    }

    public void trace(String message)
    {
	if (config.isTraceEnabled())
	    CxContext.trace.write("CONNECTOR", name, message);
    }

    public void setAppDomainState(int state)
    {
	trace("the application's state is " + state);
    }

    /** 10: the agent shuts down */
    public void setClientDomainState(int state)
    {
	if (state == SHUTDOWN)
	    agentLost("the agent shut down");
    }

    /** the specs and verbs subscribed to, each once */
    public synchronized CwConnectorSubInfo[] getAllSubscriptions()
    {
	Map infos = new LinkedHashMap();
	for (Iterator i = subscriptions.iterator(); i.hasNext();)
	{
	    SubscriptionItem s = (SubscriptionItem) i.next();
	    CwConnectorSubInfo info = new CwConnectorSubInfo();
	    info.boName = s.getBusObjName();
	    info.verb = s.getVerb();
	    // Keyed by spec and verb, so two collaborations on A.Create make one entry. Entries keep
	    // the order of first subscription.
	    infos.put(info.boName + "." + info.verb, info);
	}
	return (CwConnectorSubInfo[]) infos.values().toArray(new CwConnectorSubInfo[0]);
    }

    public String[] getAllBusObjSpecs()
    {
	return config.getSupportedBusObjects();
    }

    /** the connector's properties, from its definition */
    public CwProperty[] getAllProperties(String specName)
    {
	Vector props = new Vector();
	for (Enumeration e = config.getPropertyNames(); e.hasMoreElements();)
	{
	    CwProperty p = new CwProperty();
	    p.name = (String) e.nextElement();
	    p.value = config.getProperty(p.name);
	    props.add(p);
	}
	return (CwProperty[]) props.toArray(new CwProperty[0]);
    }

    public CwProperty[] getDeltaSupportForAgentBOs()
    {
	return new CwProperty[0];
    }

    public ResourceInfo[] getAllResourceInfo()
    {
	return new ResourceInfo[0];
    }

    public void connect()
    {
    }

    public void disconnect()
    {
    }

    public void createSession()
    {
    }

    public void stopSession()
    {
    }

    /** an event of the agent: a DeliveryItem to each subscriber of its spec and verb */
    public int deliverBusObj(String busObj) throws TransportException
    {
	BusinessObject bo;
	try
	{
	    bo = new BusinessObject(new StringMessage(busObj, true));
	}
	catch (InterchangeExceptions e)
	{
	    logMsg(e.getExceptionObject());
	    // An event that cannot be parsed is logged and reaches no subscriber.
	    return -1;
	}
	Object[] subs;
	synchronized (this)
	{
	    // A snapshot taken under the lock, so Consume runs without holding it and subscriptions
	    // may change meanwhile.
	    subs = subscriptions.toArray();
	}
	int status = 0;
	for (int i = 0; i < subs.length; i++)
	{
	    SubscriptionItem s = (SubscriptionItem) subs[i];
	    if (!s.getBusObjName().equals(bo.getName()) || !s.getVerb().equals(bo.getVerb()))
		continue;
	    DeliveryItem item = new DeliveryItem();
	    // Each subscriber gets its own clone, so one collaboration's changes do not show in
	    // another's.
	    item.setContent((BusinessObject) bo.clone());
	    try
	    {
		s.getSubscriber().Consume(item);
	    }
	    catch (InterchangeExceptions e)
	    {
		logMsg(e.getExceptionObject());
		// One failing subscriber does not stop the rest. The result is -1 if any of them failed.
		status = -1;
	    }
	}
	return status;
    }

    /**
     * The agent's synchronous event: the first collaboration subscribed to its spec and verb runs it
     * in this thread; its status and object come back.
     */
    public void consumeSync(String boName, BusinessObject bo, ReturnStatusDescriptor status)
	throws InterchangeExceptions
    {
	SubscriptionItem s = null;
	synchronized (this)
	{
	    // Only the first matching subscriber, in subscription order, runs the event.
	    for (Iterator i = subscriptions.iterator(); s == null && i.hasNext();)
	    {
		SubscriptionItem next = (SubscriptionItem) i.next();
		if (next.getBusObjName().equals(bo.getName()) && next.getVerb().equals(bo.getVerb()))
		    s = next;
	    }
	}
	if (s == null)
	    throw new SubNoSuchSubscriberException(CxContext.msgs.generateMsg(14308, 6, name, bo.getName(), bo.getVerb()));
	DeliveryItem item = new DeliveryItem();
	item.setContent(bo);
	s.getSubscriber().ConsumeSync(item);
	// The collaboration may set a new object as content. It is copied into bo so the caller's
	// object carries the result.
	if (item.getContent() != bo)
	    item.getContent().copy(bo);
	status.setStatus(item.getStatus());
	status.setErrorString(item.getExceptionMsg());
    }

    /** the collaborations subscribed to the connector */
    public synchronized String[] getCollabNames()
    {
	Vector names = new Vector();
	for (Iterator i = subscriptions.iterator(); i.hasNext();)
	{
	    String collab = ((SubscriptionItem) i.next()).getSubscriber().getName();
	    if (!names.contains(collab))
		names.add(collab);
	}
	return (String[]) names.toArray(new String[0]);
    }

    // ---- subscriptions and requests of collaborations

    /** records the subscription (once) and tells the agent, if there */
    public void Subscribe(SubscriptionItem item) throws InterchangeExceptions
    {
	synchronized (this)
	{
	    // Check and add share the lock, so the same subscriber, spec and verb never go in twice.
	    // The agent is called outside the lock.
	    if (isSubscribed(item))
		return;
	    subscriptions.add(item);
	}
	if (connectedToAgent)
	    transportManager.getClientProxy().subscribe(item.getBusObjName(), item.getVerb(), 1);
    }

    public boolean canSubscribe(SubscriptionItem item)
    {
	return canConsume(item.getBusObjName());
    }

    public boolean canSubscribe(String busObjName)
    {
	return canConsume(busObjName);
    }

    public synchronized boolean isSubscribed(SubscriptionItem item)
    {
	for (Iterator i = subscriptions.iterator(); i.hasNext();)
	{
	    SubscriptionItem s = (SubscriptionItem) i.next();
	    // The subscriber is compared by identity, and spec and verb by value.
	    if (s.getSubscriber() == item.getSubscriber() && s.getBusObjName().equals(item.getBusObjName())
		&& s.getVerb().equals(item.getVerb()))
		return true;
	}
	return false;
    }

    public synchronized boolean isSubscribed(BusObjSubscriber subscriber, String busObjName)
    {
	for (Iterator i = subscriptions.iterator(); i.hasNext();)
	{
	    SubscriptionItem s = (SubscriptionItem) i.next();
	    if (s.getSubscriber() == subscriber && s.getBusObjName().equals(busObjName))
		return true;
	}
	return false;
    }

    public Enumeration getSubscribableSpecs()
    {
	return getConsumableSpecs();
    }

    /** the subscriber's subscriptions end */
    public synchronized void SubscriberDying(BusObjSubscriber subscriber)
    {
	for (Iterator i = subscriptions.iterator(); i.hasNext();)
	{
	    if (((SubscriptionItem) i.next()).getSubscriber() == subscriber)
		i.remove();
	}
    }

    /** a subscription's batch size (operation) changes: the agent is told */
    public void updateSubscription(SubscriptionItem subItem, int operation) throws InterchangeExceptions
    {
	if (connectedToAgent)
	    transportManager.getClientProxy().updateSubscription(subItem.getBusObjName(), subItem.getVerb(), 1, operation);
    }

    public boolean canConsume(BusObjSpec spec)
    {
	return canConsume(spec.getName());
    }

    public boolean canConsume(String boName)
    {
	String[] specs = config.getSupportedBusObjects();
	for (int i = 0; i < specs.length; i++)
	{
	    if (specs[i].equals(boName))
		return true;
	}
	return false;
    }

    public Enumeration getConsumableSpecs()
    {
	return new Vector(java.util.Arrays.asList(config.getSupportedBusObjects())).elements();
    }

    public void Consume(DeliveryItem item) throws InterchangeExceptions
    {
	// Runs in the caller's thread, like ConsumeSync.
	ConsumeSync(item);
    }

    /** posts the item's business object to the agent; the agent's status and object come back */
    public void ConsumeSync(DeliveryItem item) throws InterchangeExceptions
    {
	// A refused request is never counted as pending.
	checkActive();
	synchronized (this)
	{
	    // Counted so that stop's waitForPendingConsumes waits for requests in flight.
	    pendingConsumes++;
	}
	try
	{
	    BusinessObject bo = item.getBusinessObject();
	    StringBucket bucket = new StringBucket(bo.toStringMessage().toString());
	    int status = transportManager.getRequestProxy().postBusObj(bucket, "CwBO", false, name);
	    // Only for statuses 1 and -5 is the bucket's content, as the agent left it, copied into
	    // the item's object.
	    if (status == 1 || status == -5)
		new BusinessObject(new StringMessage(bucket.content, true)).copy(bo);
	    item.setStatus(status);
	    if (status < 0)
		item.setExceptionMsg("the agent " + name + " returned the status " + status);
	}
	finally
	{
	    synchronized (this)
	    {
		// Always undone, even when posting throws, or waitForPendingConsumes would never see 0.
		pendingConsumes--;
		notifyAll();
	    }
	}
	if (item.getReplyConsumer() != null)
	    item.getReplyConsumer().receiveAcknowledge(item);
    }

    /** no request is taken unless Active */
    private void checkActive() throws InterchangeExceptions
    {
	// Read once, so both checks see the same state while transitions replace it.
	ConnState state = currentState;
	if (state instanceof RecoveringState)
	    throw new BOMInRecoveryException(CxContext.msgs.generateMsg(14306, 6, name));
	if (!(state instanceof ActiveState))
	    throw new BOMInactiveException(CxContext.msgs.generateMsg(14307, 6, name));
    }

    public void receiveAcknowledge(DeliveryItem item)
    {
    }
}
