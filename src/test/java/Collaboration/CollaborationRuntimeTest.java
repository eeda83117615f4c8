package Collaboration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.BusObjPublisher;
import PrineVel.BusObjSpec;
import PrineVel.BusObjSubscriber;
import PrineVel.BusinessObject;
import PrineVel.DeliveryItem;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.FailedBeforeExecutingCollaborationException;
import PrineVel.Exceptions.FailedWhileExecutingCollaborationException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.SampleSpecs;
import PrineVel.SubscriptionItem;
import PrineVel.SystemManagement.GroupMonitor;
import PrineVel.SystemManagement.LongMonitor;
import Server.Engine;
import Server.TransactionServices.TransactionState;
import Server.TransactionServices.TransactionStep;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CollaborationRuntimeTest {

    /** A: sends the Customer through its port To and returns the reply */
    public static class Requesting extends BaseCollaboration {
        /**
         * The first test expects the returned CompanyName in capitals, so after send the wrapper
         * request holds B's reply rather than the object sent.
         */
        public BusinessObject execute(String verb, BusinessObject customer) throws Exception {
            BusObj request = new BusObj(customer);
            send("To", request);
            return request.getBusinessObject();
        }
    }

    /**
     * B: the CompanyName in capitals, ended in the order it came; "fail" fails,
     * "wait" waits for the test's latch, "slow" takes a while.
     */
    public static class Answering extends BaseCollaboration {
        /**
         * Synchronized because B's executions may run on different threads; it is never cleared,
         * so entries from every test pile up in it.
         */
        static final List<String> ended = Collections.synchronizedList(new Vector<String>());
        /**
         * Volatile so that a latch swapped in by the monitor test is seen by B's threads; with
         * count 0, await returns at once.
         */
        static volatile CountDownLatch latch = new CountDownLatch(0);

        public BusinessObject execute(String verb, BusinessObject customer) throws Exception {
            String companyName = (String) customer.getAttrValue("CompanyName");
            // "fail" throws before the latch and before ended, so a failing event is never
            // recorded as ended.
            if (companyName.equals("fail")) {
                throw new IllegalStateException("B refuses");
            }
            latch.await(5, TimeUnit.SECONDS);
            // The 300 ms pause makes "slow 1" finish after "fast 2" unless B runs the two events
            // one after the other.
            if (companyName.startsWith("slow")) {
                Thread.sleep(300);
            }
            ended.add(companyName);
            // A clone, so the incoming object keeps its lowercase name; the first test relies on
            // A's stored copy still reading "acme".
            BusinessObject result = (BusinessObject) customer.clone();
            result.setAttrValue("CompanyName", companyName.toUpperCase());
            return result;
        }
    }

    /** a connector's stand-in: keeps the subscriptions it is given */
    static class Publisher implements BusObjPublisher {
        /**
         * Filled while the engine starts, when P's port Feed, bound to "Pub", subscribes for
         * Customer.
         */
        final Vector<SubscriptionItem> subscriptions = new Vector<SubscriptionItem>();

        public void Subscribe(SubscriptionItem item) { subscriptions.add(item); }
        public boolean canSubscribe(SubscriptionItem item) { return true; }
        public boolean canSubscribe(String busObjName) { return true; }
        public boolean isSubscribed(SubscriptionItem item) { return subscriptions.contains(item); }
        public boolean isSubscribed(BusObjSubscriber subscriber, String busObjName) { return false; }
        public Enumeration getSubscribableSpecs() { return null; }
        public void SubscriberDying(BusObjSubscriber subscriber) { }
        public void updateSubscription(SubscriptionItem subItem, int operation) { }
        public boolean canConsume(BusObjSpec bo) { return false; }
        public boolean canConsume(String boName) { return false; }
        public void Consume(DeliveryItem item) { }
        public void ConsumeSync(DeliveryItem item) { }
        public void receiveAcknowledge(DeliveryItem item) { }
        /**
         * Must equal both the registry name used in start() and P's port binding.
         */
        public String getName() { return "Pub"; }
        public Enumeration getConsumableSpecs() { return null; }
    }

    /** collects the acknowledgements of deliveries */
    static class Replies extends Publisher {
        final LinkedBlockingQueue<DeliveryItem> items = new LinkedBlockingQueue<DeliveryItem>();

        /**
         * A blocking queue, so tests can wait with a timeout for acknowledgements that arrive
         * asynchronously.
         */
        public void receiveAcknowledge(DeliveryItem item) { items.add(item); }
    }

    @TempDir
    static Path dir;
    static Engine engine;
    static Publisher publisher = new Publisher();

    @BeforeAll
    static void start() throws Exception {
        // The config text sets EVENT_SEQUENCING to true, which the ordering test depends on.
        SampleSpecs.load(dir, "COLLABORATIONS\nEVENT_SEQUENCING == true\nEND\n");
        // A nested class is named Outer$Inner, the binary name that the template gives.
        String prefix = "template = " + CollaborationRuntimeTest.class.getName();
        Files.writeString(dir.resolve("repos/A.collaboration"),
            prefix + "$Requesting\nport.From = Customer External\nport.To = Customer B\n");
        Files.writeString(dir.resolve("repos/B.collaboration"), prefix + "$Answering\nport.In = Customer\n");
        Files.writeString(dir.resolve("repos/P.collaboration"),
            "template = UserCollaborations.CompanyNameUpper\nport.Feed = Customer Pub\n");
        engine = new Engine();
        EngineGlobals.setEngine(engine);
        // Registered before startCollaborations, so P's port can be bound to the publisher.
        engine.getRegistry().register("Pub", publisher);
        engine.startCollaborations();
        for (String name : new String[] {"A", "B", "P"}) {
            // Polls up to 100 × 50 ms, that is 5 s, per collaboration, then carries on even if it
            // is still inactive.
            for (int tries = 0; tries < 100 && !engine.getCollaboration(name).isActive(); tries++) {
                Thread.sleep(50);
            }
        }
    }

    /**
     * Each call builds a new sample Customer, so tests never share an object.
     */
    static DeliveryItem event(String companyName) throws Exception {
        BusinessObject customer = SampleSpecs.customer();
        customer.setAttrValue("CompanyName", companyName);
        DeliveryItem item = new DeliveryItem();
        item.setContent(customer);
        return item;
    }

    static String companyName(BusinessObject bo) throws Exception {
        return (String) bo.getAttrValue("CompanyName");
    }

    @Test
    void aRequestsBAndItsTransactionKeepsTheObjectSent() throws Exception {
        CollaborationManager a = engine.getCollaboration("A");
        assertEquals("ACME", companyName(a.executeCollaboration("Create", event("acme"))));

        // The transaction has one step, A's send to B, with sequence number 0.
        TransactionState txn = (TransactionState) a.getTransactionStates().nextElement();
        assertEquals("A", txn.collabName);
        assertEquals(1, txn.totalSteps);
        TransactionStep step = (TransactionStep) a.getTransactionSteps(txn.name).nextElement();
        assertEquals("B", step.connectorName);
        assertEquals(0, step.sequenceNumber);
        // Holds "acme" but not "ACME": the object as A sent it, not B's reply.
        String sent = a.getBusObjAndSpec(txn.name, 0, 0);
        assertTrue(sent.contains("acme") && !sent.contains("ACME"), sent);

        BusinessObject other = SampleSpecs.customer();
        other.setAttrValue("CompanyName", "other");
        // Replaces the stored object; reading it back shows the new name.
        a.setBusObjAndSpec(txn.name, 0, 0, other.toStringMessage().toString(), "Customer");
        assertTrue(a.getBusObjAndSpec(txn.name, 0, 0).contains("other"));
        // A step, index or transaction that does not exist raises InterchangeExceptions rather
        // than returning null.
        assertThrows(InterchangeExceptions.class, () -> a.getBusObjAndSpec(txn.name, 1, 0));
        assertThrows(InterchangeExceptions.class, () -> a.getBusObjAndSpec(txn.name, 0, 1));
        assertThrows(InterchangeExceptions.class, () -> a.getBusObjAndSpec("nosuch", 0, 0));
    }

    @Test
    void failuresAndRefusals() throws Exception {
        CollaborationManager a = engine.getCollaboration("A");
        // B failing: A's request raises the ConsumerException naming B; A fails while executing (-2)
        InterchangeExceptions e = assertThrows(FailedWhileExecutingCollaborationException.class,
            () -> a.executeCollaboration("Create", event("fail")));
        // The message carries code 11065, then the spec, the verb and the consumer B.
        assertTrue(e.getMessage().contains("11065: Customer, Create, B"), e.getMessage());
        // B's own status for it
        Replies replies = new Replies();
        DeliveryItem item = event("fail");
        item.setReplyConsumer(replies);
        engine.getCollaboration("B").ConsumeSync(item);
        // ConsumeSync leaves the failure in the item's status; getErrorSubType maps -2 to
        // FailedWhileExecuting.
        assertEquals(-2, item.getStatus());
        assertEquals("FailedWhileExecuting", BaseCollaboration.getErrorSubType(item.getStatus()));

        // another spec at the External port: 30005, refused before executing (-1)
        DeliveryItem address = new DeliveryItem();
        // An Address at a port whose spec is Customer is refused before A runs.
        address.setContent(new BusinessObject("Address"));
        e = assertThrows(FailedBeforeExecutingCollaborationException.class, () -> a.executeCollaboration("Create", address));
        assertTrue(e.getMessage().startsWith("30005"), e.getMessage());
        // a verb the port's spec lacks
        assertThrows(FailedBeforeExecutingCollaborationException.class, () -> a.executeCollaboration("Delete", event("x")));
        // an External event does not come in by B's internal port
        assertThrows(FailedBeforeExecutingCollaborationException.class,
            () -> engine.getCollaboration("B").executeCollaboration("Create", event("x")));
    }

    @Test
    void aPublishersDeliveryRunsTheSubscriber() throws Exception {
        // Non-empty only because start() registered Pub before starting the collaborations.
        assertFalse(publisher.subscriptions.isEmpty());
        SubscriptionItem subscription = publisher.subscriptions.get(0);
        assertEquals("Customer", subscription.getBusObjName());
        assertEquals("Create", subscription.getVerb());
        Replies replies = new Replies();
        DeliveryItem item = event("feed");
        item.setReplyConsumer(replies);
        // Calls the subscriber just as a publisher would deliver; the reply comes back later
        // through replies.
        subscription.getSubscriber().Consume(item);
        // poll returns null after 5 s, so a missing reply fails the assertion instead of hanging
        // the test.
        DeliveryItem reply = replies.items.poll(5, TimeUnit.SECONDS);
        assertNotNull(reply);
        assertEquals(0, reply.getStatus());
        assertEquals("FEED", companyName(reply.getContent()));
    }

    @Test
    void sequencedConsumesForOneKeyRunInOrder() throws Exception {
        CollaborationManager b = engine.getCollaboration("B");
        Replies replies = new Replies();
        // Both items are handed to B at once; "slow 1" can finish first only if B keeps them in
        // arrival order.
        for (String name : new String[] {"slow 1", "fast 2"}) {
            DeliveryItem item = event(name);
            item.setReplyConsumer(replies);
            b.Consume(item);
        }
        assertNotNull(replies.items.poll(5, TimeUnit.SECONDS));
        assertNotNull(replies.items.poll(5, TimeUnit.SECONDS));
        // ended keeps entries from other tests, so positions are looked up by name.
        int slow = Answering.ended.indexOf("slow 1");
        assertTrue(slow >= 0 && slow < Answering.ended.indexOf("fast 2"), Answering.ended.toString());
    }

    @Test
    void monitorsShowTheModeAndTheRunningEventsAndRequests() throws Exception {
        // A manager that was never started reports Recovery; the running A reports Normal.
        CollaborationManager idle = new CollaborationManager("Idle", Requesting.class.getName(), new Vector());
        assertEquals("Recovery", idle.getMonitorHandler().getRunningMode());
        CollaborationMonitorHandler handler = engine.getCollaboration("A").getMonitorHandler();
        assertEquals("Normal", handler.getRunningMode());
        long upTime = Long.parseLong(handler.getUpTime());
        Thread.sleep(20);
        // Uptime must grow over a 20 ms sleep.
        assertTrue(Long.parseLong(handler.getUpTime()) > upTime);

        // A latch with count 1 holds B inside execute, so A's event and its request to B stay
        // outstanding while the monitors are read.
        Answering.latch = new CountDownLatch(1);
        CompletableFuture<BusinessObject> running = CompletableFuture.supplyAsync(() -> {
            try {
                return engine.getCollaboration("A").executeCollaboration("Create", event("waiting"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        try {
            GroupMonitor events = (GroupMonitor) handler.getConcurrentEvents();
            // Waits up to 100 × 20 ms for the event to show, then 50 ms more so both elapsed times
            // reach at least 50.
            for (int tries = 0; tries < 100 && events.value.isEmpty(); tries++) {
                Thread.sleep(20);
            }
            Thread.sleep(50);
            events = (GroupMonitor) handler.getConcurrentEvents();
            assertEquals(1, events.value.size());
            GroupMonitor event = (GroupMonitor) events.value.elements().nextElement();
            assertTrue(((LongMonitor) event.value.get("CollabEventElapsedTime")).value >= 50);
            GroupMonitor requests = (GroupMonitor) event.value.get("CollabEventOutstandingRequests");
            GroupMonitor request = (GroupMonitor) requests.value.elements().nextElement();
            assertTrue(((LongMonitor) request.value.get("CollabRequestElapsedTime")).value >= 50);
        } finally {
            // Released in finally so that B is let go even when an assertion fails, and the later
            // get can return.
            Answering.latch.countDown();
        }
        assertEquals("WAITING", companyName(running.get(5, TimeUnit.SECONDS)));
        // Once the reply has come back, no concurrent events are left.
        assertTrue(((GroupMonitor) handler.getConcurrentEvents()).value.isEmpty());
    }
}
