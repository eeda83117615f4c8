package Collaboration;

import PrineVel.BusObjConsumer;
import PrineVel.BusObjPublisher;
import PrineVel.BusObjSpec;
import PrineVel.BusObjSubscriber;
import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.CxVersion;
import PrineVel.DeliveryItem;
import PrineVel.EngineGlobals;
import PrineVel.StringMessage;
import PrineVel.SubscriptionItem;
import PrineVel.xbom.model.BusObjSpecVerb;
import PrineVel.EventSequencing.EventSequencingDestination;
import PrineVel.EventSequencing.InstanceQueue;
import PrineVel.Exceptions.CxCollaborationInitFailedException;
import PrineVel.Exceptions.CxEngineObjectNotFound;
import PrineVel.Exceptions.FailedBeforeExecutingCollaborationException;
import PrineVel.Exceptions.FailedWhileExecutingCollaborationException;
import PrineVel.Exceptions.FailedWhileReturningFromCollaborationException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.SystemManagement.GroupMonitor;
import PrineVel.SystemManagement.LongMonitor;
import PrineVel.SystemManagement.StringMonitor;
import PrineVel.ThreadingServices.ThreadCallback;
import PrineVel.ThreadingServices.ThreadPool;
import PrineVel.Tracing.CxTrace;
import Server.RepositoryServices.ReposBusinessObjectReference;
import Server.TransactionServices.TransactionState;
import Server.TransactionServices.TransactionStep;

import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * A collaboration the engine holds: its name, its template (a class extending
 * BaseCollaboration, an instance per event) and its ports. It is activated at
 * boot by its RecoveringCollabThread, or by its group's head.
 */
public class CollaborationManager implements BusObjSubscriber, EventSequencingDestination {

    public static final String TRACE_SUBSYSTEM = "Collaboration";

    /** the most threads a collaboration runs events on at once */
    private static final int MAX_NUM_THREADS_UPPER_LIMIT = 32;
    private static final CxVersion VERSION = new CxVersion(4, 1, 0);
    /** getCollaborationState's bit for an activated collaboration (Recovery while unset) */
    static final int ACTIVATED = 8;

    /** the trace; a collaboration's level is the TRACING key named after it */
    public CxTrace traceObject = CxContext.trace;

    private final String name;
    private final Class template;
    private final Vector ports;
    private volatile boolean active = false;
    private volatile boolean recovering = true;

    // as a group's head: the members (itself too) and how many are still recovering
    private final Vector collabGroupElems = new Vector();
    private int collabGroupElemsInRecoveryCount = 0;

    private final ThreadPool threadPool;
    private final InstanceQueue instanceQueue;
    // port name to its CollaborationPortPublisher; to its ConnectedPort (bound to a registry name)
    private final Hashtable portPublishers = new Hashtable();
    private final Hashtable connectedPorts = new Hashtable();
    private final Vector subscriptions = new Vector();
    private final CollaborationMonitorHandler monitorHandler;
    private final GroupMonitor eventsMonitor = new GroupMonitor("CollabEventsMonitor");

    // the events run, as TransactionStates; per transaction name its TransactionSteps; per step the objects sent
    private final Vector transactionStates = new Vector();
    private final Hashtable transactionSteps = new Hashtable();
    private final Hashtable stepObjects = new Hashtable();
    private int eventCount = 0;

    /**
     * @param templateClass the template's class name
     * @param ports its ReposBusinessObjectReferences
     */
    public CollaborationManager(String name, String templateClass, Vector ports)
        throws CxCollaborationInitFailedException {
        this.name = name;
        this.ports = ports;
        try {
            // asSubclass throws ClassCastException when the class does not extend
            // BaseCollaboration, so a wrong template fails here with message 30001 and not at the
            // first event.
            template = Class.forName(templateClass).asSubclass(BaseCollaboration.class);
            for (Iterator i = ports.iterator(); i.hasNext();) {
                ReposBusinessObjectReference port = (ReposBusinessObjectReference) i.next();
                // Publishers are keyed by the port's name, the same name
                // SubscriptionInfo.scenarioName carries, which runEvent uses to find the port
                // again.
                portPublishers.put(port.getBusObjName(), new CollaborationPortPublisher(port));
            }
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new CxCollaborationInitFailedException(CxContext.msgs.generateMsg(30001, 6, name, e.toString()));
        } catch (CollaborationException e) {
            // A port publisher that cannot be built fails the whole collaboration with that
            // publisher's own message.
            throw new CxCollaborationInitFailedException(e.getExceptionObject());
        }
        traceObject.getMyTraceObject(name); // its entry in the trace listing, once its class has loaded
        // Its events run on at least one and at most 32 threads.
        threadPool = new ThreadPool(name, 1, getMaxNumThreadsUpperLimit());
        instanceQueue = new InstanceQueue(name);
        monitorHandler = new CollaborationMonitorHandler(this);
        monitorHandler.setMonitor(eventsMonitor.name, eventsMonitor);
    }

    public static int getMaxNumThreadsUpperLimit() {
        return MAX_NUM_THREADS_UPPER_LIMIT;
    }

    public String getName() {
        return name;
    }

    public Vector getPorts() {
        return ports;
    }

    public CxVersion getVersion() {
        return VERSION;
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }

    public CollaborationMonitorHandler getMonitorHandler() {
        return monitorHandler;
    }

    /** bit 8 set once activated */
    public int getCollaborationState() {
        return active ? ACTIVATED : 0;
    }

    /** nothing puts a collaboration in doubt */
    public boolean isInDoubt() {
        return false;
    }

    public boolean isActive() {
        return active;
    }

    /** nothing suspends a collaboration */
    public boolean isSuspended() {
        return false;
    }

    public void printTrace(String text) {
        traceObject.write(TRACE_SUBSYSTEM, name, text);
    }

    /**
     * Runs the template on an event that comes in by an External port.
     * @throws FailedBeforeExecutingCollaborationException no External port takes the object and its verb
     * @throws FailedWhileExecutingCollaborationException the template failed
     * @throws FailedWhileReturningFromCollaborationException the template gave no result, or it could not be mapped
     */
    public BusinessObject executeCollaboration(String verb, DeliveryItem item) throws InterchangeExceptions {
        return runEvent(SubscriptionInfo.ACCESS_PORT, verb, item);
    }

    private BusinessObject runEvent(int accessFlag, String verb, DeliveryItem item) throws InterchangeExceptions {
        BusinessObject busObj = item.getBusinessObject();
        // External events look only at ACCESS_PORT subscriptions, and consume's events only at
        // INTERNAL_PORT ones. With no match the event is refused before any template instance is
        // made.
        SubscriptionInfo info = findSubscription(accessFlag, busObj.getName(), verb);
        if (info == null) {
            throw new FailedBeforeExecutingCollaborationException(
                CxContext.msgs.generateMsg(30005, 6, busObj.getName(), verb, name));
        }
        CollaborationPortPublisher port = (CollaborationPortPublisher) portPublishers.get(info.scenarioName);
        try {
            // The object is mapped into the port's form before the template sees it. The result is
            // mapped back out through the same port at the end.
            busObj = port.mapInBoundBusinessObject(busObj, null);
        } catch (CollaborationException e) {
            throw new FailedBeforeExecutingCollaborationException(e.getExceptionObject());
        }
        ScenarioState state = new ScenarioState();
        state.name = info.scenarioName;
        state.event = item;
        state.startTime = new Date();
        state.thread = Thread.currentThread();
        BaseCollaboration collaboration;
        try {
            // A fresh template instance for each event, so events on different pool threads share
            // no state. The template needs a no-argument constructor.
            collaboration = (BaseCollaboration) template.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new FailedWhileExecutingCollaborationException(CxContext.msgs.generateMsg(30006, 6, name, e.toString()));
        }
        collaboration.name = name;
        collaboration.manager = this;
        // The transaction is recorded only after the instance exists, so an event whose template
        // cannot be built leaves no TransactionState.
        collaboration.transaction = startTransaction(state);
        BusinessObject result;
        try {
            result = collaboration.execute(verb, busObj);
        } catch (Exception e) {
            throw new FailedWhileExecutingCollaborationException(
                CxContext.msgs.generateMsg(30006, 6, name, e.toString()));
        } finally {
            // The event's monitor entry is removed whether the template succeeds or throws. Its
            // TransactionState and steps stay for later inspection.
            eventsMonitor.value.remove(collaboration.transaction.name);
        }
        // A null result counts as a failure while returning, which consume reports as status -3.
        if (result == null) {
            throw new FailedWhileReturningFromCollaborationException(CxContext.msgs.generateMsg(30007, 6, name));
        }
        try {
            return port.mapOutBoundBusinessObject(result, null);
        } catch (CollaborationException e) {
            throw new FailedWhileReturningFromCollaborationException(e.getExceptionObject());
        }
    }

    /**
     * The subscription taking the object: of a port of the kind (access or
     * internal) with the object's spec, else of the first such port (its map
     * decides), with the verb; null if none.
     */
    private SubscriptionInfo findSubscription(int accessFlag, String spec, String verb) {
        // Pass one picks the port. It takes the first port of the kind, then each later one whose
        // spec equals the object's replaces it. For ports P1 (spec X) and P2 (spec Y), an object
        // of spec Y goes to P2 and one of spec Z goes to P1.
        String portName = null;
        for (Iterator i = subscriptions.iterator(); i.hasNext();) {
            SubscriptionInfo info = (SubscriptionInfo) i.next();
            if (info.accessFlag == accessFlag && (portName == null || info.busObjName.equals(spec))) {
                portName = info.scenarioName;
            }
        }
        // Pass two needs the verb on the chosen port. A verb that only another port lists gives
        // null.
        for (Iterator i = subscriptions.iterator(); i.hasNext();) {
            SubscriptionInfo info = (SubscriptionInfo) i.next();
            if (info.accessFlag == accessFlag && info.scenarioName.equals(portName) && info.verb.equals(verb)) {
                return info;
            }
        }
        return null;
    }

    /** records the event as a transaction and shows it in the events monitor */
    private TransactionState startTransaction(ScenarioState state) {
        TransactionState transaction = new TransactionState();
        transaction.collabName = name;
        // Numbering and registering share the lock, so names run name.1, name.2 and so on with no
        // repeats. The step list also exists before the template gets the transaction.
        synchronized (transactionStates) {
            transaction.name = name + "." + (++eventCount);
            transactionStates.addElement(transaction);
            transactionSteps.put(transaction.name, new Vector());
        }
        GroupMonitor event = new GroupMonitor(transaction.name);
        event.value.put("CollabEventStartTime", new LongMonitor("CollabEventStartTime", state.startTime.getTime()));
        event.value.put("CollabEventOutstandingRequests", new GroupMonitor("CollabEventOutstandingRequests"));
        eventsMonitor.value.put(transaction.name, event);
        return transaction;
    }

    /** the port's connection to what it is bound to, or null */
    ConnectedPort getConnectedPort(String portName) {
        return (ConnectedPort) connectedPorts.get(portName);
    }

    /**
     * A request of the collaboration's event through the port: a step of its
     * transaction, keeping the object sent, and a waiting request in its monitor.
     */
    TransactionStep requestStarted(BaseCollaboration collaboration, ConnectedPort port, BusinessObject busObj) {
        TransactionStep step = new TransactionStep();
        step.collabName = name;
        step.name = collaboration.transaction.name;
        step.connectorName = port.consumer.getName();
        Vector steps = (Vector) transactionSteps.get(step.name);
        synchronized (steps) {
            // The sequence number is the step's index in its transaction's list, and stepObjects
            // relies on this to find the step by seqNo. It is taken under the list's lock, so
            // concurrent requests of one event get distinct numbers.
            step.sequenceNumber = steps.size();
            steps.addElement(step);
            collaboration.transaction.totalSteps = steps.size();
        }
        Vector objects = new Vector();
        // A clone, so later changes the template makes to the object it sent do not alter the copy
        // kept for the step.
        objects.addElement(busObj.clone());
        stepObjects.put(step, objects);
        // Named like the step, e.g. Orders.3.0 for the first request of event 3 of Orders.
        // requestEnded removes the same key.
        GroupMonitor request = new GroupMonitor(step.name + "." + step.sequenceNumber);
        request.value.put("CollabRequestStartTime", new LongMonitor("CollabRequestStartTime", System.currentTimeMillis()));
        requestsMonitor(step).value.put(request.name, request);
        return step;
    }

    void requestEnded(TransactionStep step) {
        requestsMonitor(step).value.remove(step.name + "." + step.sequenceNumber);
    }

    private GroupMonitor requestsMonitor(TransactionStep step) {
        GroupMonitor event = (GroupMonitor) eventsMonitor.value.get(step.name);
        return (GroupMonitor) event.value.get("CollabEventOutstandingRequests");
    }

    /** the transactions (events) run, TransactionStates */
    public Enumeration getTransactionStates() {
        // A copy, so callers enumerate a snapshot while new events keep being added.
        return ((Vector) transactionStates.clone()).elements();
    }

    /** the TransactionSteps of the transaction (none for one it does not hold) */
    public Enumeration getTransactionSteps(String txnName) {
        Vector steps = (Vector) transactionSteps.get(txnName);
        return steps == null ? new Vector().elements() : ((Vector) steps.clone()).elements();
    }

    /** the object the step holds at childIndex, as text (its StringMessage form) */
    public String getBusObjAndSpec(String txnName, int childIndex, int seqNo) throws InterchangeExceptions {
        Vector objects = stepObjects(txnName, childIndex, seqNo);
        return ((BusinessObject) objects.get(childIndex)).toStringMessage().toString();
    }

    /** replaces the object the step holds at childIndex with the one of that spec written as text */
    public void setBusObjAndSpec(String txnName, int childIndex, int seqNo, String busObj, String busObjSpec)
        throws InterchangeExceptions {
        Vector objects = stepObjects(txnName, childIndex, seqNo);
        BusinessObject replacement;
        try {
            // A parse failure already thrown as InterchangeExceptions passes through unchanged.
            // Any other exception is wrapped in message 30021.
            replacement = new BusinessObject(new StringMessage(busObj, true));
        } catch (InterchangeExceptions e) {
            throw e;
        } catch (Exception e) {
            throw new InterchangeExceptions(CxContext.msgs.generateMsg(30021, 6, name, busObjSpec, e.toString()));
        }
        // The text must describe an object of the named spec. Otherwise the step keeps its object.
        if (!replacement.getName().equals(busObjSpec)) {
            throw new InterchangeExceptions(CxContext.msgs.generateMsg(30021, 6, name, busObjSpec, replacement.getName()));
        }
        objects.set(childIndex, replacement);
    }

    private Vector stepObjects(String txnName, int childIndex, int seqNo) throws InterchangeExceptions {
        Vector steps = (Vector) transactionSteps.get(txnName);
        // Both indexes are range-checked. An unknown transaction, or a step or child out of range,
        // all give message 30020.
        if (steps != null && seqNo >= 0 && seqNo < steps.size()) {
            Vector objects = (Vector) stepObjects.get(steps.get(seqNo));
            if (childIndex >= 0 && childIndex < objects.size()) {
                return objects;
            }
        }
        throw new InterchangeExceptions(CxContext.msgs.generateMsg(30020, 6, name, txnName, String.valueOf(seqNo), String.valueOf(childIndex)));
    }

    // ---- BusObjConsumer: requests of other collaborations and deliveries of publishers

    public boolean canConsume(BusObjSpec spec) {
        return canConsume(spec.getName());
    }

    public boolean canConsume(String boName) {
        for (Iterator i = ports.iterator(); i.hasNext();) {
            // Matched on the port's object type, not on the port's name.
            if (((ReposBusinessObjectReference) i.next()).getBusObjType().equals(boName)) {
                return true;
            }
        }
        return false;
    }

    public Enumeration getConsumableSpecs() {
        Vector specs = new Vector();
        for (Iterator i = ports.iterator(); i.hasNext();) {
            String spec = ((ReposBusinessObjectReference) i.next()).getBusObjType();
            // Several ports may share a type, so each type is listed once, in port order.
            if (!specs.contains(spec)) {
                specs.addElement(spec);
            }
        }
        return specs.elements();
    }

    /** runs the event on the thread pool; with sequencing on, after the events before it for the same object */
    public void Consume(final DeliveryItem item) throws InterchangeExceptions {
        final SimpleSequencedElement elem = sequenced(item);
        if (elem != null) {
            // The place in the instance queue is taken in the caller's thread before the pool runs
            // the event. This keeps events for one object in arrival order, whatever pool thread
            // picks them up.
            instanceQueue.sequenceRequest(elem, false);
        }
        try {
            threadPool.callFromOtherThread(new ThreadCallback() {
                public void callback() {
                    consume(item, elem);
                }
            });
        } catch (InterchangeExceptions e) {
            // The event never reached the pool, so its queue place is given up before the failure
            // goes back to the caller.
            if (elem != null) {
                instanceQueue.finishRequest(elem);
            }
            throw e;
        }
    }

    /** runs the event in the caller's thread */
    public void ConsumeSync(DeliveryItem item) throws InterchangeExceptions {
        SimpleSequencedElement elem = sequenced(item);
        if (elem != null) {
            instanceQueue.sequenceRequest(elem, true);
        }
        consume(item, elem);
    }

    private SimpleSequencedElement sequenced(DeliveryItem item) {
        return CxContext.isEventSequencingEnabled() ? new SimpleSequencedElement(this, item.getBusinessObject()) : null;
    }

    /** runs an event of an internal port: its result, or its failure as status below 0, on the item, acknowledged */
    private void consume(DeliveryItem item, SimpleSequencedElement elem) {
        try {
            if (elem != null) {
                // Holds the pool thread until the events queued before it for the same object are
                // done.
                instanceQueue.waitForTurn(elem);
                instanceQueue.assignRequest(elem);
            }
            // Checked when the event actually runs, after any wait, not when it was queued.
            if (!active) {
                throw new FailedBeforeExecutingCollaborationException(CxContext.msgs.generateMsg(30003, 6, name));
            }
            item.setContent(runEvent(SubscriptionInfo.INTERNAL_PORT, item.getBusinessObject().getVerb(), item));
            item.setStatus(0);
        } catch (InterchangeExceptions e) {
            // The status gives the stage that failed. -1 means before running (inactive or
            // unmatched too), -2 means in the template, and -3 means on return or outbound
            // mapping.
            item.setStatus(e instanceof FailedWhileReturningFromCollaborationException ? -3
                : e instanceof FailedWhileExecutingCollaborationException ? -2 : -1);
            item.setExceptionMsg(e.getMessage());
        } finally {
            // The queue place is given up before the acknowledgement, so the next event for the
            // object does not wait on the reply consumer.
            if (elem != null) {
                instanceQueue.finishRequest(elem);
            }
        }
        if (item.getReplyConsumer() != null) {
            item.getReplyConsumer().receiveAcknowledge(item);
        }
    }

    /** a consumer's acknowledgement goes to the item's reply consumer; none comes to the manager itself */
    public void receiveAcknowledge(DeliveryItem item) {
    }

    /** nothing keeps events over a stop: ends the recovery phase */
    public void recoverEventsDuringBootup() {
        recovering = false;
    }

    /**
     * Connects the ports bound to registry names (what they send to, the
     * publishers they subscribe to), lists its subscriptions and goes active.
     */
    public void activateWithUndo(boolean undo) {
        // Rebuilt on each activation, so activating again does not double the entries.
        // connectedPorts is keyed by port name, so its entries are overwritten.
        subscriptions.clear();
        for (Iterator i = ports.iterator(); i.hasNext();) {
            ReposBusinessObjectReference port = (ReposBusinessObjectReference) i.next();
            Object bound = null;
            // External ports are never looked up. A bound internal port whose name finds no
            // consumer in the registry is logged (30010) and gets no ConnectedPort.
            if (port.getBinding() != null && !port.isExternal()) {
                bound = EngineGlobals.getEngine().getRegistry().find(port.getBinding());
                if (bound instanceof BusObjConsumer) {
                    connectedPorts.put(port.getBusObjName(), new ConnectedPort((BusObjConsumer) bound, port.getBusObjName()));
                } else {
                    CxContext.log.logMsg(CxContext.msgs.generateMsg(30010, 6, name, port.getBusObjName(), port.getBinding()));
                }
            }
            // Unbound and External ports subscribe with no publisher. A bound port subscribes only
            // if what it is bound to is a publisher, so a name that finds nothing gets no
            // subscriptions.
            if (port.getBinding() == null || port.isExternal() || bound instanceof BusObjPublisher) {
                subscribe(port, (BusObjPublisher) (bound instanceof BusObjPublisher ? bound : null));
            }
        }
        monitorHandler.setMonitor("CollabStartTime", new StringMonitor("CollabStartTime",
            DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(new Date())));
        // Set last, so consume refuses events until the subscriptions they are matched against are
        // in place.
        active = true;
        CxContext.log.logMsg("Collaboration " + name + " is active");
    }

    /** a SubscriptionInfo per verb of the port's spec; to a publisher, a SubscriptionItem each */
    private void subscribe(ReposBusinessObjectReference port, BusObjPublisher publisher) {
        // Always the spec's latest version. A spec not found is logged (30011) and the port gets
        // no subscription at all.
        BusObjSpec spec = CxContext.getSpecDir().find(port.getBusObjType(), CxVersion.LATESTVERSION);
        if (spec == null) {
            CxContext.log.logMsg(CxContext.msgs.generateMsg(30011, 6, name, port.getBusObjName(), port.getBusObjType()));
            return;
        }
        for (Iterator v = spec.getDefinition().getVerbs().iterator(); v.hasNext();) {
            SubscriptionInfo info = new SubscriptionInfo();
            info.accessFlag = port.isExternal() ? SubscriptionInfo.ACCESS_PORT : SubscriptionInfo.INTERNAL_PORT;
            info.scenarioName = port.getBusObjName();
            info.publisherName = port.getBinding();
            info.busObjName = port.getBusObjType();
            info.verb = ((BusObjSpecVerb) v.next()).getName();
            if (publisher != null) {
                info.subscriptionItem = new SubscriptionItem(this, info.busObjName, info.verb);
                try {
                    publisher.Subscribe(info.subscriptionItem);
                } catch (InterchangeExceptions e) {
                    CxContext.log.logMsg(e.getExceptionObject());
                    // A verb the publisher refuses is left out of the list, so events with that
                    // verb find no subscription.
                    continue;
                }
            }
            subscriptions.addElement(info);
        }
    }

    /** at start, for each member of the group this one heads */
    public synchronized void addCollabGroupElem(CollaborationManager member) {
        collabGroupElems.addElement(member);
        // Each member added counts as recovering until it calls
        // decCollabGroupElemsInRecoveryCount.
        collabGroupElemsInRecoveryCount++;
    }

    public synchronized void decCollabGroupElemsInRecoveryCount() {
        collabGroupElemsInRecoveryCount--;
        // Wakes activateCollabGroup to check the count again.
        notifyAll();
    }

    /** waits until the group's members have recovered, then activates them all */
    public synchronized void activateCollabGroup() throws InterruptedException {
        while (collabGroupElemsInRecoveryCount > 0) {
            // wait gives up the lock, so members can decrement while the head waits. An interrupt
            // ends the wait with no member activated.
            wait();
        }
        // Members, the head included, are activated in the order they were added, all while the
        // head's lock is held.
        for (Iterator i = collabGroupElems.iterator(); i.hasNext();) {
            ((CollaborationManager) i.next()).activateWithUndo(true);
        }
    }
}
