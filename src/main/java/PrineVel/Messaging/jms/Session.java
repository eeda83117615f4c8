/*
 * Wires a JMS connection between two peers: the setters fill in queue names, credentials and
 * timeout, then createSession builds the connection, a worker pool, the Send used for outbound
 * requests and the Receive listeners, and starts delivery. Outbound calls go through sender(),
 * which fails unless connected. The connected flag, guarded by connectedLock, is raised by
 * createSession and dropped by stopSession or by the broker's exception callback. Dropping it
 * wakes maintainConnection, which then throws, so a caller blocked there learns the link is gone.
 * setNames, and setAsyncMode if events are used, must come before createSession.
 */
package PrineVel.Messaging.jms;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.MsgObject;
import PrineVel.Messaging.PacketSyncDrvInterface;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;

/**
 * The generic JMS transport (4) between a connector agent and its controller; both ends use it
 * with the same queue names and myName/theirName swapped. Requests go as TextMessages holding the
 * object's serialize() form, with the properties Sender (myName) and Typed (a business object or
 * not): business objects on the sync request queue (AP), untyped messages on the system request
 * queue (APA), async events on the async queue (APE, not answered). A side takes only its peer's
 * requests; it answers with the changed object on the response queue (IC, ICA), its correlation id
 * the request's id, and the sender waits for it up to the admin timeout.
 */
public class Session implements PacketSyncDrvInterface, ExceptionListener {

    /**
     * Property names put on and read from the TextMessages; Send sets Sender and Typed and reads
     * Error from an answer.
     */
    public static final String SENDER = "Sender";
    public static final String TYPED = "Typed";
    public static final String STATUS = "Status";
    public static final String ERROR = "Error";

    String outSyncRequest;
    String outSyncResponse;
    String inSyncRequest;
    String outSysRequest;
    String outSysResponse;
    String inSysRequest;
    String asyncQueue;
    String factoryClassName;
    String brokerName;
    String myName;
    String theirName;
    String userName;
    String password;
    /**
     * Size of the worker pool built in createSession; setNames replaces it only with a positive
     * value.
     */
    int concurrency = 4;
    /**
     * Answer wait in ms for Send.request; 0 waits without limit.
     */
    long timeout = 0;
    boolean asyncEventDelivery = false;
    boolean ackBusObjBeforeProcessing = true;

    LoggerTracer logAndTrace;
    SyncDriverCallback callback;
    Connection connection;
    ExecutorService workers;
    private Send send;
    /**
     * Guards connected and is the monitor that maintainConnection waits on and setConnected
     * notifies.
     */
    private final Object connectedLock = new Object();
    private boolean connected = false;

    public static interface LoggerTracer {
        public void trace(String msg);
        public void log(String msg);
    }

    public void setLoggerTracer(LoggerTracer logAndTrace) {
        this.logAndTrace = logAndTrace;
    }

    public void setNames(String outSyncRequest, String outSyncResponse, String inSyncRequest, String outSysRequest,
            String outSysResponse, String inSysRequest, String factoryClassName, String brokerName, String myName,
            String theirName, String userName, String password, Integer concurrency) {
        this.outSyncRequest = outSyncRequest;
        this.outSyncResponse = outSyncResponse;
        this.inSyncRequest = inSyncRequest;
        this.outSysRequest = outSysRequest;
        this.outSysResponse = outSysResponse;
        this.inSysRequest = inSysRequest;
        this.factoryClassName = factoryClassName;
        this.brokerName = brokerName;
        this.myName = myName;
        this.theirName = theirName;
        this.userName = userName;
        this.password = password;
        // A null or non-positive concurrency keeps the current value, which is 4 unless set
        // before.
        if (concurrency != null && concurrency.intValue() > 0) {
            this.concurrency = concurrency.intValue();
        }
        trace("Session.setNames: " + myName + " to " + theirName + " over " + brokerName + ", requests "
                + outSyncRequest + ", " + outSysRequest + ", answers " + outSyncResponse + ", " + outSysResponse);
    }

    public void setAsyncMode(boolean asyncEventDelivery, String asyncQueue) {
        this.asyncEventDelivery = asyncEventDelivery;
        this.asyncQueue = asyncQueue;
    }

    public void setAdminTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setAckBusObjBeforeProcessing(boolean ackBusObjBeforeProcessing) {
        this.ackBusObjBeforeProcessing = ackBusObjBeforeProcessing;
    }

    /** connects to the broker and listens for the peer's requests, unless connected already */
    public synchronized void createSession(SyncDriverCallback callback) throws TransportException {
        if (isConnected()) {
            return;
        }
        this.callback = callback;
        try {
            // The factory class is loaded by name and must have a public constructor taking the
            // broker name as a String and must implement ConnectionFactory; otherwise the
            // exception ends in the catch below.
            Object factory = Class.forName(factoryClassName).getConstructor(String.class).newInstance(brokerName);
            // A null or blank user name connects without credentials.
            if (userName != null && userName.trim().length() > 0) {
                connection = ((ConnectionFactory) factory).createConnection(userName, password);
            } else {
                connection = ((ConnectionFactory) factory).createConnection();
            }
            // Registered before start so that a broker failure reaches onException and drops the
            // connected flag.
            connection.setExceptionListener(this);
            workers = Executors.newFixedThreadPool(concurrency);
            send = new Send(this);
            // Listeners are set up before connection.start, so no message is delivered until all
            // of them exist.
            new Receive(this, inSyncRequest, outSyncResponse);
            new Receive(this, inSysRequest, outSysResponse);
            // The async listener is built only when setAsyncMode gave a queue name.
            if (asyncQueue != null) {
                new ReceiveAsync(this, asyncQueue);
            }
            connection.start();
            // Marked connected only after start succeeds, so sender() refuses requests during
            // setup.
            setConnected(true);
        } catch (Exception e) {
            log("Session.createSession could not connect to " + brokerName + ": " + e);
            // A failure at any step releases what was built and leaves connected false, so a later
            // createSession starts from scratch.
            closeQuietly();
            throw new TransportException(new CxExceptionObject("Session.createSession", 0, 0,
                    "failed to create session to " + brokerName + ": " + e));
        }
    }

    public void stopSession() throws TransportException {
        // Cleared first so a thread held in maintainConnection wakes and sender() refuses new
        // requests before the connection goes.
        setConnected(false);
        closeQuietly();
    }

    private synchronized void closeQuietly() {
        if (workers != null) {
            // shutdownNow interrupts the pool's threads; nulling the fields lets a later
            // createSession rebuild them.
            workers.shutdownNow();
            workers = null;
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (JMSException e) {
                log("Session.stopSession: " + e);
            }
            connection = null;
        }
    }

    public void send(BusObjMsgObject m) throws TransportException {
        // The reply's text, return object and status are copied into m, so the caller reads the
        // result from the object it passed.
        BusObjMsgObject reply = (BusObjMsgObject) sender().request(outSyncRequest, outSyncResponse, m, true);
        m.setMsg((String) reply.getMsg());
        m.setReturnObj(reply.getReturnObj());
        m.setStatus(reply.getStatus());
    }

    public void send(UntypedMsgObject m) throws TransportException {
        // Only the answer's text is copied back for an untyped message.
        MsgObject answer = sender().request(outSysRequest, outSysResponse, m, false);
        m.setMsg((String) answer.getMsg());
    }

    /** an event: on the async queue, not answered */
    public void sendAsync(BusObjMsgObject m) throws TransportException {
        sender().post(asyncQueue, m);
    }

    /** tells the peer this side is there, then holds while connected; throws when the connection ends */
    public void maintainConnection(UntypedMsgObject m) throws TransportException {
        send(m);
        synchronized (connectedLock) {
            // Waits until stopSession or onException clears the flag; an interrupt also ends the
            // wait, and in every case the method then throws rather than returns.
            while (connected) {
                try {
                    connectedLock.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        throw new TransportException(new CxExceptionObject("Session.maintainConnection", 0, 0,
                "the connection to " + brokerName + " ended"));
    }

    public void exchangePassPhrase(UntypedMsgObject m) throws TransportException {
        send(m);
    }

    private Send sender() throws TransportException {
        // Read once into a local so the null check and the return see the same reference.
        Send s = send;
        if (s == null || !isConnected()) {
            throw new TransportException(new CxExceptionObject("Session", 0, 0, "not connected to " + brokerName));
        }
        return s;
    }

    public void onException(JMSException e) {
        log("Session lost the connection to " + brokerName + ": " + e);
        // Only flags the loss and wakes waiters; the connection and pool are released by
        // stopSession.
        setConnected(false);
    }

    public boolean isConnected() {
        synchronized (connectedLock) {
            return connected;
        }
    }

    private void setConnected(boolean state) {
        synchronized (connectedLock) {
            connected = state;
            // notifyAll wakes every thread waiting in maintainConnection so each rechecks the
            // flag.
            connectedLock.notifyAll();
        }
    }

    void trace(String msg) {
        if (logAndTrace != null) {
            logAndTrace.trace(msg);
        }
    }

    void log(String msg) {
        // Without a LoggerTracer, log lines go to stderr while trace lines are dropped.
        if (logAndTrace == null) {
            System.err.println(msg);
        } else {
            logAndTrace.log(msg);
        }
    }
}
