/*
 * Connects an agent to its controller over a transport chosen by a numeric code. The constructor
 * builds an HTTP driver, a JMS Session or a WMQI session into the inherited syncGenericDriver and
 * registers this object as that driver's callback. Outbound requests such as log lines, state
 * changes, metadata queries, deliveries and synchronous consumes are StringMessage fields headed
 * by headerInfo; the driver sends each one and its reply is read back from the same request
 * object. Controller commands arrive through the two receiverCallback overloads, which dispatch on
 * the message name to the agent. A thread started by createSession runs run(), which reconnects
 * whenever the synchronized state is NOTCONNECTED and otherwise waits on
 * keepControllerThreadWaiting, the monitor that maintainConnection and stopSession notify and
 * maintainAgentConnection waits on.
 */
package PrineVel.Messaging;

import JalvoDor.Agent;
import JalvoDor.AgentBusinessObjectManager;
import JalvoDor.AppEnd;
import JalvoDor.AppEndConfig;
import JalvoDor.StringBucket;

import PrineVel.Base64;
import PrineVel.BusinessObject;
import PrineVel.Connectors.ConnectorConstants;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.CxLogging;
import PrineVel.Exceptions.CwMalformedURLException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.Http.CwHttpDriver;
import PrineVel.Messaging.Http.HttpAgentStart;
import PrineVel.Messaging.IIOP.IDLAgentServer;
import PrineVel.Messaging.jms.CMEHandler;
import PrineVel.Messaging.jms.CMEProxy;
import PrineVel.Messaging.jms.Session;
import PrineVel.Messaging.jms.WMQISession;
import PrineVel.ResourceManagement.ResourceInfo;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;
import PrineVel.ThreadingServices.MaxQueueDepthException;
import PrineVel.ThreadingServices.ThreadCallback;
import PrineVel.ThreadingServices.ThreadPool;
import PrineVel.WebServices.AgentGateway;

import PrideTia.IConnAgent;
import PrideTia.IConnAgentHelper;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import org.omg.PortableServer.POAPackage.ServantNotActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

/********************************************************************************************
 *          This class formats the commands that are sent to the controller.
 *          It also handles the commands that are received from the controller
 *          and replies to them directly.
 *
 **********************************************************************************************/

public class ClientPacketSyncDrvFormatter extends BaseClientPacketSyncDrvFormatter implements ServerProxy,
        DeliveryProxy, AccessRequestProxy, MetaDataProxy, SyncDriverCallback, PassPhraseProxy, CMEProxy, Runnable
{
    public static final String copyrights1 = "Licensed Material - Property of Acme "
            + "Acme(R) Nimbus(R) Business Integration Adapters, 5724-D17. "
            + "(C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or"
            + "disclosure restricted by GSA ADP Schedule Contract "
            + "with Acme Corp.";

    public static final String copyrights = "Licensed Material - Property of Acme "
            + "Acme(R) Orbit(R) Servers(R) Version 4.1, 5724-C10. "
            + "(C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or"
            + "disclosure restricted by GSA ADP Schedule Contract "
            + "with Acme Corp.";

    /**
     * Status codes for errorStatus; NOERROR is also what both receiverCallback overloads' dispatch
     * paths return on success.
     */
    private static final int ERROR = -1;
    private static final int NOERROR = 0;
    /**
     * Set to ERROR by maintainConnection when the controller link is lost; maintainAgentConnection
     * reads it after waking, clears it and turns it into a TransportException for the waiting
     * controller call.
     */
    private int errorStatus = NOERROR;

    /**
     * May be null. In that case the constructor takes the header from the connector name and
     * creates no init thread, and trace and log do nothing.
     */
    private Agent agent;

    /**
     * Transport code given to the constructor: 2 or 3 builds the HTTP driver, 4 a JMS Session and
     * 5 a WMQI session; any other value leaves syncGenericDriver unset. consumeSync and
     * getCollabNames also branch on this code.
     */
    private int deliveryTransport;

    /**
     * Agent name followed by the suffix "Agent". Every outbound request puts it first, and every
     * inbound handler skips it as the first token of the body.
     */
    private String headerInfo;
    /**
     * Created only for transport 5 when ContainerManagedEvents is JMS; doTransaction calls through
     * it directly.
     */
    private CMEHandler cmeHandler;

    /**
     * Thresholds compared against AppEndConfig.traceLevel by isTraceEnabled; a higher number needs
     * a more verbose configured level.
     */
    private static final int TRACELEVEL1 = 1;
    private static final int TRACELEVEL2 = 2;
    private static final int TRACELEVEL3 = 3;
    private static final int TRACELEVEL4 = 4;
    private static final int TRACELEVEL5 = 5;

    /**
     * Character with code 2 that separates the fields of the controller's metadata replies parsed
     * by the query methods.
     */
    public static final char METADATADELIMITER = 2;

    /**
     * Runs run() on this object. It is created only when an agent is supplied, and createSession
     * starts it.
     */
    private Thread initThread;

    /**
     * Set by stopSession to end the loop in run(). The loop checks it once per pass, after each
     * wait of up to 60 seconds, and the interrupt in stopSession cuts that wait short.
     */
    private boolean stopInitThread = false;

    private final static int NOTCONNECTED = 0;
    private final static int CONNECTED = 1;
    /**
     * Either NOTCONNECTED or CONNECTED. It is read and written only through the synchronized
     * accessors, so run(), getController, maintainConnection and the request methods see a
     * consistent value.
     */
    private int state;

    /**
     * Size, delay and name of the one-thread pool that runs a Terminate command. The agent is shut
     * down on that thread after a 3000 ms pause, which lets receiverCallback return before the
     * shutdown begins.
     */
    private static final int MIN_MAX_THREADS_FOR_SHUTDOWN = 1;
    private static final int SLEEP_TIME_FOR_SHUTDOWN = 3000;
    private static final String TERMINATE_THREADPOOL_NAME = "TerminateThreadPool";

    /**
     * Attribute names read from the MESSAGING section for the WMQI client connection; each one is
     * optional.
     */
    public static final String HOST_NAME = "HOST_NAME";
    public static final String PORT = "PORT";
    public static final String CLIENT_CHANNEL = "CLIENT_CHANNEL";

    /**
     * Passed to the WMQI session as its factory class regardless of configuration.
     */
    String MQSeriesFactoryClass = "PrineVel.Messaging.jms.IBMMQSeriesFactory";

    /**
     * Default for optional WMQI connection settings that are absent from configuration.
     */
    String EMPTY_STRING = "";

    /*
     * A stash for the thread that needs to wait for events on the controller
     * connection.
     */
    private Object keepControllerThreadWaiting = new Object();

    /**
     * Derives headerInfo, creates the connection thread when there is an agent, marks the link
     * NOTCONNECTED and builds the transport driver. Each transport branch calls
     * createSession(this) on its driver, so this object becomes the driver's callback.
     * Configuration and driver errors are rethrown as TransportException.
     */
    public ClientPacketSyncDrvFormatter(Agent inAgent, int transport) throws TransportException
    {

        String attrValue = null;

        // Without an agent the header comes from the connector name; for example, connector
        // "Orders" gives "OrdersAgent".
        if (inAgent == null)
            headerInfo = AppEnd.getTheEnd().getConnectorName() + "Agent";
        else
            headerInfo = inAgent.getName() + "Agent";

        agent = inAgent;
        deliveryTransport = transport;

        if (agent != null)
        {
            initThread = new Thread(this, "ClientPacketSyncDrvFormatter" + agent.getName());
            if (isTraceEnabled(TRACELEVEL3))
            {
                trace(" Created the thread " + initThread.getName()
                        + " for maintaining connection to the controller ");
            }
        }
        // Start disconnected so that the first pass of run() calls getController.
        setConnectedState(NOTCONNECTED);

        // Codes other than 2 to 5 fall to the empty default and leave syncGenericDriver unset.
        switch (deliveryTransport)
        {
            case 2:
            case 3:
                attrValue = null;
                try
                {
                    // Both HTTP codes take the controller URL from the HTTP section. A missing
                    // attribute aborts construction as a TransportException.
                    attrValue = CxContext.config.getAttrValue("HTTP", "REMOTE_GATEWAY_URL");
                } catch (CxConfigException e)
                {
                    throw new TransportException(e.getExceptionObject());
                }

                // The pass phrase goes to the HTTP driver, and updateControllerPassPhrase can
                // replace it later.
                String passPhrase = AppEndConfig.getConfig().getConfigProp("ControllerPassPhrase");
                try
                {
                    syncGenericDriver = new CwHttpDriver(attrValue, passPhrase, AppEnd.getTheEnd().getConnectorName());
                } catch (CwMalformedURLException e)
                {
                    throw new TransportException(e.getExceptionObject());
                }
                syncGenericDriver.createSession(this);

                break;

            case 4:
                try
                {
                    // The JMS session reports through this object. Its trace output passes only at
                    // trace level 5 or above, and its log messages go to the agent at level 6.
                    syncGenericDriver = new Session();
                    ((Session) syncGenericDriver).setLoggerTracer(new Session.LoggerTracer()
                    {
                        public void trace(java.lang.String msg)
                        {
                            if (isTraceEnabled(TRACELEVEL5))
                                ClientPacketSyncDrvFormatter.this.trace(msg);
                        }

                        public void log(java.lang.String msg)
                        {
                            ClientPacketSyncDrvFormatter.this.log(msg, 6);
                        }
                    });

                    // Queue names are built from the upper-cased connector and interchange names.
                    // For example, connector "orders" and interchange "ich" give AP/ORDERS/ICH for
                    // sync requests, APE/ORDERS/ICH for async requests and IC/ICH/ORDERS for
                    // responses.
                    String cName = AppEnd.getTheEnd().getConnectorName().toUpperCase();
                    String ichName = AppEndConfig.getConfig().getConfigProp("InterchangeName").toUpperCase();

                    String outSyncRequest = "AP/" + cName + "/" + ichName;
                    String outASyncRequest = "APE/" + cName + "/" + ichName;
                    String outSyncResponse = "IC/" + ichName + "/" + cName;
                    // Incoming requests are read from the same queue names that are used for
                    // outgoing requests, for both the sync and the admin pair.
                    String inSyncRequest = outSyncRequest;
                    String outSysRequest = "APA/" + cName + "/" + ichName;
                    String outSysResponse = "ICA/" + ichName + "/" + cName;
                    String inSysRequest = outSysRequest;

                    attrValue = AppEndConfig.getConfig().getConfigProp("jms.FactoryClassName");
                    String brokerName = AppEndConfig.getConfig().getConfigProp("jms.BrokerName");

                    String userName = AppEndConfig.getConfig().getConfigProp("jms.UserName");
                    String password = AppEndConfig.getConfig().getConfigProp("jms.Password");
                    String concurrency = AppEndConfig.getConfig().getConfigProp("jms.ConcurrentRequests");
                    Integer currentReq = null;
                    // A missing or non-numeric jms.ConcurrentRequests value is ignored and leaves
                    // currentReq null for the session.
                    try
                    {
                        currentReq = new Integer(concurrency);
                    } catch (Exception ee)
                    {
                    }

                    ((Session) syncGenericDriver).setNames(outSyncRequest, outSyncResponse, inSyncRequest,
                            outSysRequest, outSysResponse, inSysRequest, attrValue, brokerName, "Agent", "Controller",
                            userName, password, currentReq);
                    ((Session) syncGenericDriver).setAsyncMode(false, outASyncRequest);
                    ((Session) syncGenericDriver).setAdminTimeout(240000);
                    ((Session) syncGenericDriver).setAckBusObjBeforeProcessing(true);
                    // The session is given its names, sync mode, a 240000 ms admin timeout and
                    // acknowledge-before-processing before it is opened here.
                    syncGenericDriver.createSession(this);
                } catch (Exception ex)
                {
                    // Any failure while setting up the JMS session is wrapped with its toString
                    // text only.
                    throw new TransportException(new CxExceptionObject("ClientPacketSyncDrvFormatter", 0, 0,
                            ex.toString()));
                }
                break;

            case 5:
                try
                {
                    // Same logger hookup as the JMS case: traces pass at level 5 or above, and
                    // logs go to the agent at level 6.
                    syncGenericDriver = new WMQISession();

                    ((WMQISession) syncGenericDriver).setLogTracer(new WMQISession.LogTracer()
                    {
                        public void trace(java.lang.String msg)
                        {
                            if (isTraceEnabled(TRACELEVEL5))
                                ClientPacketSyncDrvFormatter.this.trace(msg);
                        }

                        public void log(java.lang.String msg)
                        {
                            ClientPacketSyncDrvFormatter.this.log(msg, 6);
                        }
                    });

                    // The static flag is set once from the trace level in effect at construction;
                    // later changes to the level do not update it here.
                    WMQISession.traceEnabled = isTraceEnabled(TRACELEVEL5);

                    String cName = AppEnd.getTheEnd().getConnectorName().toUpperCase();

                    // WMQI queue names, credentials, concurrency and wire format all come from
                    // agent configuration properties.
                    String adminInQueue = AppEndConfig.getConfig().getConfigProp("AdminInQueue");
                    String adminOutQueue = AppEndConfig.getConfig().getConfigProp("AdminOutQueue");

                    String deliveryQueue = AppEndConfig.getConfig().getConfigProp("DeliveryQueue");
                    String requestQueue = AppEndConfig.getConfig().getConfigProp("RequestQueue");
                    String faultQueue = AppEndConfig.getConfig().getConfigProp("FaultQueue");

                    String factoryClass = MQSeriesFactoryClass;

                    // Only the WMQI broker type is accepted here.
                    String brokerType = AppEndConfig.getConfig().getConfigProp("BrokerType");
                    if (!brokerType.equals("WMQI"))
                        throw new TransportException(new CxExceptionObject("ClientPacketSyncDrvFormatter WMQI_JMS ",
                                0, 0, " Invalid BrokerType"));

                    String brokerName = AppEndConfig.getConfig().getConfigProp("QueueManager");

                    String userName = AppEndConfig.getConfig().getConfigProp("QueueManagerLogin");
                    String password = AppEndConfig.getConfig().getConfigProp("QueueManagerPassword");

                    String concurrency = AppEndConfig.getConfig().getConfigProp("ConcurrentRequests");

                    String wireFormat = AppEndConfig.getConfig().getConfigProp("WireFormat");

                    // The wire format must be CwXML or CwBO; any other value aborts construction.
                    if ((!wireFormat.equals("CwXML")) && (!wireFormat.equals("CwBO")))
                        throw new TransportException(new CxExceptionObject("ClientPacketSyncDrvFormatter WMQI_JMS ",
                                0, 0, " Invalid WireFormat"));

                    // The client host, channel and sync queues default to empty strings and the
                    // port to null when they are absent.
                    String hostName = EMPTY_STRING;
                    String clientChannel = EMPTY_STRING;

                    String syncRequestQueue = EMPTY_STRING;
                    String syncResponseQueue = EMPTY_STRING;
                    String timeout = "0";
                    Integer port = null;

                    try
                    {
                        hostName = CxContext.config.getAttrValue("MESSAGING", ClientPacketSyncDrvFormatter.HOST_NAME);
                    } catch (CxConfigException cce)
                    {
                    }

                    try
                    {
                        clientChannel = CxContext.config.getAttrValue("MESSAGING",
                                ClientPacketSyncDrvFormatter.CLIENT_CHANNEL);
                    } catch (CxConfigException cce)
                    {
                    }

                    try
                    {
                        String portStr = CxContext.config.getAttrValue("MESSAGING", ClientPacketSyncDrvFormatter.PORT);
                        // An empty PORT leaves port null, and a non-numeric value is ignored in
                        // the same way.
                        if (!portStr.equals(""))
                        {
                            try
                            {
                                port = new Integer(portStr);
                            } catch (Exception ee)
                            {
                            }
                        }
                    } catch (CxConfigException cce)
                    {
                    }

                    try
                    {
                        // The synchronous queues and Timeout are read only when
                        // SynchronousRequestQueue is set. Otherwise the queues stay empty and
                        // timeout stays "0".
                        if (AppEndConfig.getConfig().getConfigProp("SynchronousRequestQueue") != null)
                        {
                            syncRequestQueue = AppEndConfig.getConfig().getConfigProp("SynchronousRequestQueue");
                            syncResponseQueue = AppEndConfig.getConfig().getConfigProp("SynchronousResponseQueue");
                            timeout = AppEndConfig.getConfig().getConfigProp("Timeout");
                        }
                    } catch (Exception ee)
                    {
                    }

                    // A missing or unparsable timeout gives 0, which becomes the session's admin
                    // timeout.
                    long timeOut = 0L;
                    try
                    {
                        timeOut = new Long(timeout).longValue();
                    } catch (Exception ee)
                    {
                    }

                    Integer currentReq = null;
                    try
                    {
                        currentReq = new Integer(concurrency);
                    } catch (Exception ee)
                    {
                    }

                    ((WMQISession) syncGenericDriver).setNames(deliveryQueue, requestQueue, adminInQueue,
                            adminOutQueue, faultQueue, syncRequestQueue, syncResponseQueue, factoryClass, brokerName,
                            cName, brokerType, userName, password, currentReq, wireFormat, hostName, clientChannel,
                            port);

                    ((WMQISession) syncGenericDriver).setAsyncMode(false, deliveryQueue);
                    ((WMQISession) syncGenericDriver).setAdminTimeout(timeOut);
                    ((WMQISession) syncGenericDriver).setAckBusObjBeforeProcessing(true);
                    // The session is opened only after all of its names and modes have been set.
                    syncGenericDriver.createSession(this);

                    // Container-managed events are enabled only when ContainerManagedEvents is
                    // JMS, ignoring case and surrounding spaces. This requires a non-blank
                    // SourceQueue and builds a CMEHandler on the same session, with the fault
                    // queue and the data handler settings.
                    String messagingMechanismProp = AppEndConfig.getConfig().getConfigProp("ContainerManagedEvents");

                    if (messagingMechanismProp != null && messagingMechanismProp.trim().equalsIgnoreCase("JMS"))
                    {
                        String sourceQueue = AppEndConfig.getConfig().getConfigProp("SourceQueue");

                        if (sourceQueue == null || sourceQueue.trim().length() == 0)
                        {
                            throw new Exception("The SourceQueue is NOT specified!");
                        }

                        String pollQuantity = AppEndConfig.getConfig().getConfigProp("PollQuantity");

                        // PollQuantity defaults to 1. A non-numeric value throws and aborts
                        // construction through the catch below.
                        int pollQuantityInt = 1; // This will be our default value.

                        if (pollQuantity != null)
                        {
                            pollQuantityInt = Integer.parseInt(pollQuantity);
                        }

                        String dhClass = CxContext.config.getAttrValue("DATAHANDLERS", "DHClass");

                        String dhMT = CxContext.config.getAttrValue("DATAHANDLERS", "MimeType");

                        String dhCfgMoName = CxContext.config.getAttrValue("DATAHANDLERS", "DataHandlerConfigMOName");

                        //Create the CMEHandler object

                        cmeHandler = new CMEHandler(sourceQueue, pollQuantityInt, faultQueue,
                                (WMQISession) syncGenericDriver);

                        cmeHandler.setDataHandler(dhClass, dhMT, dhCfgMoName);

                    }

                } catch (Exception ex)
                {
                    // Every failure in the WMQI setup, including the TransportExceptions thrown by
                    // the checks above, reaches the caller as a new TransportException that
                    // carries only the message text.
                    throw new TransportException(new CxExceptionObject("ClientPacketSyncDrvFormatter WMQI_JMS ", 0, 0,
                            ex.toString()));
                }
                break;
            default:

        }
    }

    /**
     * Sends one log line to the controller as three fields: header, text and the level as a
     * decimal string. Unlike the state setters, a failed send propagates without changing the
     * connected state.
     */
    public void logMsg(String message, int level) throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("logMsg()");
        }
        StringMessage msg = new StringMessage(); // create a message

        msg.appendField(headerInfo); // append the agent name to the
        // message

        msg.appendField(message); // append the message to log
        msg.appendField(Integer.toString(level)); // append the log level

        // The third argument names the controller operation; every untyped request in this class
        // passes the literal "cookie" as the second.
        UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "LogMsgSeverity");
        syncGenericDriver.send(requestObject);

    }

    /**
     * Reports the application state to the controller. A failed send marks the link NOTCONNECTED
     * so that run() reconnects on its next pass, then rethrows.
     */
    public void setAppDomainState(int state) throws TransportException
    {
        try
        {
            if (isTraceEnabled(TRACELEVEL5))
            {
                trace("setAppDomainState");
            }

            StringMessage msg = new StringMessage(); // create a message

            msg.appendField(headerInfo); // append the agent name to the
            // message

            msg.appendField(Integer.toString(state)); // append the state to the
            // message
            UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "SetAppDomainState");
            syncGenericDriver.send(requestObject);
        } catch (TransportException e)
        {
            setConnectedState(NOTCONNECTED);
            throw e;
        }

    }

    /**
     * Works like setAppDomainState, except for a WMQI session in the SHUTDOWN state, which sends
     * an async Shutdown message instead of a synchronous SetClientDomainState.
     */
    public void setClientDomainState(int state) throws TransportException
    {
        try
        {
            if (isTraceEnabled(TRACELEVEL5))
            {
                trace("setClientDomainState");
            }

            StringMessage msg = new StringMessage(); // create a message

            msg.appendField(headerInfo); // append the agent name to the
            // message

            msg.appendField(Integer.toString(state)); // append the state to the
            // message
            UntypedMsgObject requestObject;
            if (syncGenericDriver instanceof WMQISession && state == AgentBusinessObjectManager.SHUTDOWN)
            {
                requestObject = new UntypedMsgObject(msg.toString(), "cookie", "Shutdown");
                ((WMQISession) syncGenericDriver).sendAsync(requestObject);
            }
            else
            {
                requestObject = new UntypedMsgObject(msg.toString(), "cookie", "SetClientDomainState");
                syncGenericDriver.send(requestObject);
            }
        } catch (TransportException e)
        {
            setConnectedState(NOTCONNECTED);
            throw e;
        }

    }

    /**
     * Starts the connection thread; calling it again while the thread runs does nothing. It needs
     * an agent, because initThread is created only when there is one.
     */
    public void createSession() throws TransportException
    {
        if (!initThread.isAlive())
        {
            initThread.start();
        }
    }

    /**
     * Stops the connection thread, wakes every thread waiting on the controller monitor, including
     * any in maintainAgentConnection, and then closes the driver if there is one.
     */
    public void stopSession() throws TransportException
    {
        if (initThread.isAlive())
        {
            stopInitThread = true;
            initThread.interrupt();
        }

        // The notify comes after the flag is set, so a waiting run() loop wakes and sees
        // stopInitThread at once.
        synchronized (keepControllerThreadWaiting)
        {
            keepControllerThreadWaiting.notifyAll();
        }

        if (syncGenericDriver != null)
        {
            syncGenericDriver.stopSession();
        }

    }

    /**
     * Sends SubscriptionListRequest and parses the reply. The reply is a count followed by a
     * business object name and a verb for each subscription; for example, count 2 followed by A,
     * Create, B, Update gives two entries. A null reply yields an empty array.
     */
    public CwConnectorSubInfo[] getAllSubscriptions() throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In getAllSubscriptions");
        }
        StringMessage msg = new StringMessage(); // create a message
        msg.appendField(headerInfo); // append the agent name to the
        // message

        UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "SubscriptionListRequest");
        // send leaves the controller's reply in the request object, so it is read back from the
        // same object.
        syncGenericDriver.send(requestObject);

        //  get the objects from the msgobj
        String messageStr = (String) requestObject.getMsg();

        // Now parse the contents of the message
        if (messageStr == null)
        {
            return new CwConnectorSubInfo[0];
        }
        StringMessage message = new StringMessage(messageStr);
        // Reply fields are split on METADATADELIMITER.
        message.setDelimiter(METADATADELIMITER);

        // read the number of objects
        int numObjs = (new Integer(message.nextToken())).intValue();

        CwConnectorSubInfo subInfo[] = new CwConnectorSubInfo[numObjs];
        for (int cnt = 0; cnt < numObjs; cnt++)
        {
            CwConnectorSubInfo aSubscription = new CwConnectorSubInfo();
            aSubscription.boName = message.nextToken();
            aSubscription.verb = message.nextToken();

            subInfo[cnt] = aSubscription;

        } // for cnt
        return subInfo;

    }

    /**
     * Loops, calling the driver's maintainConnection with a MaintainConnection request until it
     * throws, with the state CONNECTED throughout. On exit it logs the reason, records ERROR,
     * marks the link NOTCONNECTED, tells the agent and wakes the waiters. For any transport other
     * than 4 it then restarts the connections.
     */
    public void maintainConnection(int transport)
    {
        if (isTraceEnabled(TRACELEVEL3))
        {
            trace("Starting to maintain a connection to the controller.");
        }

        try
        {
            errorStatus = NOERROR;
            setConnectedState(CONNECTED);

            StringMessage msg = new StringMessage();
            msg.appendField(headerInfo);

            UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "MaintainConnection");

            while (true)
            {
                // Cleared before each round so that a completed round leaves no error behind.
                errorStatus = NOERROR;

                syncGenericDriver.maintainConnection(requestObject);
            }
        } catch (TransportException e)
        {
            agent.logMsg("Maintain connection returned. Reason: " + e.getMessage(), 1);
        } catch (Throwable t)
        {
            String errorMessage = CxLogging.getExceptionStringWithoutStackTrace(t);
            agent.logMsg(errorMessage, 1);
        }

        if (isTraceEnabled(TRACELEVEL3))
        {
            trace("Lost connection to the controller.");
        }

        // ERROR is set before the notify below, because waiters in maintainAgentConnection read it
        // as soon as they wake.
        errorStatus = ERROR;
        setConnectedState(NOTCONNECTED);

        agent.connectionDropped();

        synchronized (keepControllerThreadWaiting)
        {
            keepControllerThreadWaiting.notifyAll();
        }

        // Restart the agent connections unless the transport type is 4.
        if (transport != 4)
        {
            restartConnection();
        }
    }

    /**
     * Gets the agent's IDL listener through its transport manager, turns that servant into a CORBA
     * reference on the root POA, and passes the reference to HttpAgentStart.startConnections with
     * true. If the servant lookup fails, the error is logged and a null reference is passed.
     */
    private void restartConnection()
    {
        // Get a handle for HttpAgentStart and start the connections
        HttpAgentStart connStart = new HttpAgentStart(agent.getName());
        IDLAgentServer idlListener = (IDLAgentServer) ((ClientTransportManager) agent.getTransportManager())
                .getListener();
        IConnAgent theIDLAgent = null;
        try
        {
            theIDLAgent = IConnAgentHelper.narrow(CxCorbaConfig.getRootPOA().servant_to_reference(idlListener.theIDLAgent));
        } catch (ServantNotActive se)
        {
            CxContext.log.logMsg(se.getMessage());
        } catch (WrongPolicy we)
        {
            CxContext.log.logMsg(we.getMessage());
        }
        connStart.startConnections(theIDLAgent, true);
    }

    /**
     * getAllBusObjSpecs
     * Return a list of all Business Object Names
     */
    public String[] getAllBusObjSpecs() throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In getAllBusObjSpecs");
        }
        StringMessage msg = new StringMessage(); // create a message
        msg.appendField(headerInfo); // append the agent name to the
        // message
        UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "GetBusObjSpecs");
        // The reply is a count followed by that many names; a null reply gives an empty array.
        syncGenericDriver.send(requestObject);

        //  get the objects from the msgobj
        String messageStr = (String) requestObject.getMsg();

        // Now parse the contents of the message
        if (messageStr == null)
        {
            return new String[0];
        }
        StringMessage message = new StringMessage(messageStr);
        message.setDelimiter(METADATADELIMITER);

        // read the number of objects
        int numObjs = (new Integer(message.nextToken())).intValue();

        String objSpecs[] = new String[numObjs];
        for (int cnt = 0; cnt < numObjs; cnt++)
        {
            objSpecs[cnt] = message.nextToken();
        }
        return objSpecs;

    }

    /**
     * Sends the header and business object name as GetAllProperties, then parses name and value
     * pairs after a count. A value equal to ConnectorConstants.CW_EMPTY_STRING is mapped back to
     * an empty string, and a null reply gives an empty array.
     */
    public CwProperty[] getAllProperties(String boName) throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In getAllProperties");
        }
        StringMessage msg = new StringMessage(); // create a message
        msg.appendField(headerInfo); // append the agent name to the
        // message
        msg.appendField(boName);
        UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "GetAllProperties");
        syncGenericDriver.send(requestObject);

        //  get the objects from the msgobj
        String messageStr = (String) requestObject.getMsg();

        // Now parse the contents of the message
        if (messageStr == null)
        {
            return new CwProperty[0];
        }
        StringMessage message = new StringMessage(messageStr);
        message.setDelimiter(METADATADELIMITER);

        // read the number of objects
        int numObjs = (new Integer(message.nextToken())).intValue();

        CwProperty properties[] = new CwProperty[numObjs];
        CwProperty aProperty = null;
        for (int cnt = 0; cnt < numObjs; cnt++)
        {
            aProperty = new CwProperty();
            aProperty.name = message.nextToken();
            String rawValue = message.nextToken();
            if ((rawValue != null) && (rawValue.equals(ConnectorConstants.CW_EMPTY_STRING)))
                aProperty.value = "";
            else
                aProperty.value = rawValue;
            properties[cnt] = aProperty;
            aProperty = null;
        }
        return properties;

    }

    /**
     * Delegates to the CMEHandler, which exists only for a WMQI session configured for JMS
     * container-managed events.
     */
    public void doTransaction() throws TransportException
    {

        cmeHandler.doTransaction();

    }

    /**
     * Sends a business object string as SubscriptionDelivery: async on JMS and WMQI sessions,
     * synchronous otherwise. Returns -1 only when a return object is present with an error string
     * and a non-zero status; otherwise it returns 0, including when there is no return object.
     */
    public int deliverBusObj(String boString) throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("Delivering subscription delivery " + boString);
        }

        BusObjMsgObject boObject = new BusObjMsgObject(boString, "SubscriptionDelivery");
        if (syncGenericDriver instanceof Session)
            ((Session) syncGenericDriver).sendAsync(boObject);
        else if (syncGenericDriver instanceof WMQISession)
            ((WMQISession) syncGenericDriver).sendAsync(boObject);
        else
            syncGenericDriver.send(boObject);

        int status = 0;
        if (boObject.getReturnObj() != null && boObject.getReturnObj().getErrorString() != null
                && boObject.getReturnObj().getStatus() != 0)
        {
            status = -1;
        }

        return status;
    }

    /**
     * consumeSync
     * Sends the business object to the controller synchronously and copies
     * the returned status and business object back.
     *
     */

    public void consumeSync(String boName, BusinessObject bo, ReturnStatusDescriptor status)
            throws InterchangeExceptions
    {
        // Only transports 4 and 5 support this call. For any other transport the status gets -1
        // and an error string, and bo is left unchanged.
        if ((deliveryTransport == 4)
                || (deliveryTransport == 5))
        {
            if (isTraceEnabled(TRACELEVEL5))
            {
                trace("consumeSync()");
            }

            // The request carries the business object's string form, tagged ConsumeSync, along
            // with its name.
            BusObjMsgObject requestObject = new BusObjMsgObject(bo.toStringMessage().toString(), "ConsumeSync", boName);

            syncGenericDriver.send(requestObject);

            // The status and the business object from the reply overwrite the caller's status and
            // bo.
            status.fromStringMessage(requestObject.getReturnObj().toStringMessage());

            requestObject.getBusinessObject().copy(bo);
        }

        else
        {
            status.setStatus(-1);
            status
                    .setErrorString(" The synchronous calls are not supported for this transport.");
        }

    }

    /**
     * Only the JMS Session transport (4) queries collaboration names; every other transport gets
     * an empty array without a send. A failed send marks the link NOTCONNECTED and rethrows.
     */
    public String[] getCollabNames() throws TransportException
    {

        if (deliveryTransport != 4)
        {
            return new String[0];
        }

        try
        {
            if (isTraceEnabled(TRACELEVEL5))
            {
                trace("getCollabNames()");
            }
            StringMessage msg = new StringMessage(); // create a message
            msg.appendField(headerInfo); // append the agent name to the
            // message

            UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "GetCollabNames");
            syncGenericDriver.send(requestObject);

            //  get the objects from the msgobj

            String messageStr = (String) requestObject.getMsg();

            // Now parse the contents of the message
            if (messageStr == null)
            {
                return new String[0];
            }
            StringMessage message = new StringMessage(messageStr);
            message.setDelimiter(METADATADELIMITER);

            // read the number of objects
            int numObjs = (new Integer(message.nextToken())).intValue();

            String collabNames[] = new String[numObjs];
            for (int cnt = 0; cnt < numObjs; cnt++)
            {
                collabNames[cnt] = message.nextToken();
            }
            return collabNames;

        } catch (TransportException e)
        {
            setConnectedState(NOTCONNECTED);
            throw e;
        }
    }

    /**
     * Left empty; connecting is done by getController on the connection thread.
     */
    public void connect()
    {

    }

    /**
     * Closes only JMS or WMQI sessions. For the HTTP driver it does nothing, whereas stopSession
     * stops any driver.
     */
    public void disconnect() throws TransportException
    {
        if (syncGenericDriver instanceof Session)
            ((Session) syncGenericDriver).stopSession();
        else if (syncGenericDriver instanceof WMQISession)
            ((WMQISession) syncGenericDriver).stopSession();
    }

    /**
     * Called for the controller's MaintainConnection command on an AgentBusinessObjectManager. It
     * holds the call for up to 60 seconds or until notified, then throws message 17314 if
     * maintainConnection recorded a lost link, clearing the flag first.
     */
    public void maintainAgentConnection() throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("Controller connection received by agent " + "in maintainAgentConnection");
        }

        synchronized (keepControllerThreadWaiting)
        {
            try
            {
                // A timeout, a notify or an interrupt all end the wait; the error check below
                // decides the outcome.
                keepControllerThreadWaiting.wait(60000);
            } catch (InterruptedException ie)
            {
                //Ignore this exception.
            }
        }

        if (errorStatus == ERROR)
        {
            errorStatus = NOERROR;
            if (isTraceEnabled(TRACELEVEL5))
            {
                trace("Controller connection getting an exception " + "from the agent.");
            }
            throw new TransportException(CxContext.msgs.generateMsg(17314, 6));
        }
    }

    /**
     * This is the main point at which the agent is contacted by the controller
     */
    public int receiverCallback(UntypedMsgObject message) throws TransportException
    {
        // Each recognised command returns NOERROR, and unknown names are logged and also return
        // NOERROR. Failures inside the handlers propagate as exceptions rather than as a status.
        int status = ERROR;

        String msgBody = (String) message.getMsg();
        String msgName = message.getName();

        // We have received a new subscription
        if (msgName.equals("Subscribe"))
        {
            gotNewSubscription(msgBody);
        }
        else if (msgName.equals("CancelSub"))
        {
            gotCancelSub(msgBody);
        }
        else if (msgName.equals("InitDone"))
        {
            initDone(msgBody);
        }
        else if (msgName.equals("Suspend"))
        {
            agent.suspend();
        }
        else if (msgName.equals("Resume"))
        {
            agent.resume();
        }
        else if (msgName.equals("Activate"))
        {
            agent.activate();
        }
        else if (msgName.equals("Deactivate"))
        {
            agent.deactivate();
        }
        else if (msgName.equals("GetAppConnStatus"))
        {
            // Query commands such as GetAppConnStatus, GetAgentConfigProp and GetAgentMonitors
            // write their answer into the incoming message object rather than sending a new one.
            getAppConnStatus(message);
        }
        else if (msgName.equals("Terminate"))
        {
            // Terminate is ignored when there is no agent. Otherwise the shutdown is scheduled on
            // a fresh one-thread pool, so this callback returns at once.
            if (agent != null)
            {
                ThreadPool terminateThreadPool = new ThreadPool(agent.getName() + TERMINATE_THREADPOOL_NAME,
                        MIN_MAX_THREADS_FOR_SHUTDOWN, MIN_MAX_THREADS_FOR_SHUTDOWN);

                try
                {
                    terminateThreadPool.callFromOtherThread(new ThreadCallback()
                    {
                        public void callback()
                        {
                            try
                            {
                                Thread.sleep(SLEEP_TIME_FOR_SHUTDOWN);
                                agent.shutDown();
                            } catch (Exception e)
                            {
                                CxContext.log.logMsg(e);
                            }
                        }
                    });
                } catch (MaxQueueDepthException maxQueueDepEx)
                {
                }
            }
        }
        else if (msgName.equals("UpdateSubscription"))
        {
            updateSubscription(msgBody);
        }
        else if (msgName.equals("NewBusObjSpec"))
        {
            newBusObjSpec(msgBody);
        }
        else if (msgName.equals("DeleteAgentConfigProp"))
        {
            deleteAgentConfigProp(msgBody);
        }
        else if (msgName.equals("UpdateAgentConfigProp"))
        {
            updateAgentConfigProp(msgBody);
        }
        else if (msgName.equals("GetAgentConfigProp"))
        {
            // The lookup is separate from the reply: getAgentConfigPropValue returns "Error" for a
            // gateway agent, and that text is sent back as the value.
            String propValue = getAgentConfigPropValue(msgBody);
            getAgentConfigProp(message, propValue);
        }
        else if (msgName.equals("GetAgentMonitors"))
        {
            getAgentMonitors(message);
        }
        else if (msgName.equals("UpdateResources"))
        {
            updateResources(msgBody);
        }
        else if (msgName.equals("MaintainConnection"))
        {
            // A gateway agent keeps the connection itself, and a business object manager blocks
            // here in maintainAgentConnection; any other agent type returns at once.
            if (agent instanceof AgentGateway)
            {
                ((AgentGateway) agent).maintainConnection();
            }
            else if (agent instanceof AgentBusinessObjectManager)
            {
                maintainAgentConnection();
            }
        }
        else if (msgName.equals("PassPhrase"))
        {
            gotControllerPassPhrase(msgBody);
        }
        else
        {
            agent.logMsg("Received unknow header from the controller. Header: " + msgName, 1);
            return NOERROR; // ignore any other messages
        }
        status = NOERROR;
        return status;
    }

    /**
     * The body is the header followed by the pass phrase. Only a gateway agent receives it; other
     * agents ignore it.
     */
    private void gotControllerPassPhrase(String msgBody) throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In gotControllerPassPhrase: ");
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        String passPhrase = subMsg.nextToken();

        if (agent instanceof AgentGateway)
        {
            ((AgentGateway) agent).postPassPhrase(passPhrase);
        }

    }

    /**
     * The body is the header followed by the property name. Only an agent outside the gateway
     * process deletes it, from its local configuration.
     */
    private void deleteAgentConfigProp(String msgBody)
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In DeleteAgentConfigProp " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        String name = subMsg.nextToken();

        // if not in agent gateway process, make change to local repository.
        if (!(agent instanceof AgentGateway))
        {
            ((AppEndConfig) agent.getConfig()).deleteConfigProp(name);

        }
        return;
    }

    /**
     * The body is header, name and value, and the CW_EMPTY_STRING marker becomes an empty value. A
     * gateway forwards the change; any other agent applies it to its local configuration.
     */
    private void updateAgentConfigProp(String msgBody)
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In updateAgentConfigProp " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        String name = subMsg.nextToken();

        String value = subMsg.nextToken();
        if ((value != null) && (value.equals(ConnectorConstants.CW_EMPTY_STRING)))
            value = "";

        // If in agent gateway, pass to the gateway.
        // Else make change to local repository.
        if (agent instanceof AgentGateway)
        {
            ((AgentGateway) agent).updateConfigProp(name, value);
        }
        else
        {
            ((AppEndConfig) agent.getConfig()).updateConfigProp(name, value);
        }

    }

    /**
     * Returns "Error" for a gateway agent; otherwise it returns the named property from the
     * agent's local configuration.
     */
    private String getAgentConfigPropValue(String msgBody)
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In getAgentConfigPropValue " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        String name = subMsg.nextToken();
        String value = "Error";

        if (agent instanceof AgentGateway)
        {
            return value;
        }

        value = ((AppEndConfig) agent.getConfig()).getConfigProp(name);

        return value;
    }

    /**
     * The body is header, business object name, verb and an integer event index. A non-numeric
     * index throws NumberFormatException out of receiverCallback.
     */
    private void gotNewSubscription(String msgBody)
    {

        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In gotNewSubscription " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        String boName = subMsg.nextToken();
        String verb = subMsg.nextToken();
        int eventIndex = Integer.parseInt(subMsg.nextToken());

        agent.SubscribeTo(boName, verb, eventIndex);
        return;
    }

    /**
     * The body is header, name and verb; the third argument to CancelSub is passed as null.
     */
    private void gotCancelSub(String msgBody)
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In gotCancelSub " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        String boName = subMsg.nextToken();
        String verb = subMsg.nextToken();

        agent.CancelSub(boName, verb, null);
        return;
    }

    /**
     * The body is header, name, verb, then an integer type and a batch size, passed to the agent
     * in that order.
     */
    private void updateSubscription(String msgBody)
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In updateSubscription " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        String boName = subMsg.nextToken();
        String verb = subMsg.nextToken();

        int type = (new Integer(subMsg.nextToken())).intValue();
        int batchSize = (new Integer(subMsg.nextToken())).intValue();
        agent.updateSubscription(boName, verb, type, batchSize);
        return;

    }

    private void newBusObjSpec(String msgBody)
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In newBusObjSpec " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        String objName = subMsg.nextToken();

        return;
    }

    /**
     * Answers in place with the header followed by the agent's connection state and application
     * state, both as decimal strings.
     */
    private void getAppConnStatus(UntypedMsgObject message)
    {
        StringMessage msg = new StringMessage(); // create a message

        msg.appendField(headerInfo); // append the agent name to the message
        msg.appendField(Integer.toString(agent.getConnState()));
        msg.appendField(Integer.toString(agent.getAppState()));

        message.setMsg(msg.toString());
        return;
    }

    /**
     * The body is the header followed by a Base64 resource blob; the decoded bytes go to the agent
     * unchanged.
     */
    private void updateResources(String msgBody) throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In updateResources " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken();

        byte[] decodedBuf = Base64.decode(subMsg.nextToken(), false);

        // Now hand over the bits to the agent
        agent.updateResources(decodedBuf);

        return;
    }

    /**
     * Replies in place with the agent's serialized monitors in Base64. Unlike the other in-place
     * replies, this one has no header field.
     */
    private void getAgentMonitors(UntypedMsgObject message) throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In getAgentMonitors " + message);
        }

        message.setMsg(Base64.encode(agent.getSerializedAgentMonitors(), true));

        return;
    }

    /**
     * The reply is the header followed by the value that was looked up.
     */
    private void getAgentConfigProp(UntypedMsgObject message, String propValue)
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In getAgentConfigProp: " + message);
        }

        StringMessage msg = new StringMessage(); // create a message

        msg.appendField(headerInfo); // append the agent name to the message
        msg.appendField(propValue);

        message.setMsg(msg.toString());
        return;
    }

    /**
     * The body is the header followed by an integer status, which is forwarded to agent.initDone.
     */
    private void initDone(String msgBody)
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In initDone " + msgBody);
        }
        StringMessage subMsg = new StringMessage(msgBody);
        subMsg.nextToken(); // extract out headerInfo

        int status = (new Integer(subMsg.nextToken())).intValue();
        agent.initDone(status);
        return;

    }

    //
    // Returns the delta support properties of the agent's business objects.
    //
    public CwProperty[] getDeltaSupportForAgentBOs() throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In getDeltaSupportForAgentBOs");
        }

        StringMessage msg = new StringMessage(); // create a message
        msg.appendField(headerInfo); // append the agent name to the
        // message

        UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "GetDeltaProperties");

        // The reply is a count followed by name and value pairs. Unlike getAllProperties, the
        // values are copied without mapping the empty-string marker.
        syncGenericDriver.send(requestObject);

        //  get the objects from the msgobj
        String messageStr = (String) requestObject.getMsg();

        // Now parse the contents of the message
        if (messageStr == null)
        {
            return new CwProperty[0];
        }
        StringMessage message = new StringMessage(messageStr);
        message.setDelimiter(METADATADELIMITER);

        // read the number of objects
        int numObjs = (new Integer(message.nextToken())).intValue();

        CwProperty properties[] = new CwProperty[numObjs];
        CwProperty aProperty = null;

        for (int cnt = 0; cnt < numObjs; cnt++)
        {
            aProperty = new CwProperty();
            aProperty.name = message.nextToken();
            aProperty.value = message.nextToken();
            properties[cnt] = aProperty;
        }
        return properties;
    }

    /**
     * Handles a business object request from the controller. A magic id of DummyBO, in any case,
     * returns 0 at once; otherwise DoVerbFor processes the body in a StringBucket. The message
     * then gets back the status descriptor, the detail status and, for detail status 1 or -5, the
     * changed business object.
     */
    public int receiverCallback(BusObjMsgObject message) throws TransportException
    {
        boolean transaction = message.isTranObj();
        String agentConnName = message.getMagicId();
        // A dummy business object needs no processing, so return fast.
        if (agentConnName != null && agentConnName.equalsIgnoreCase("DummyBO"))
        {
            return 0;
        }
        String msgBody = (String) message.getMsg();
        String msgCookie = message.getTag();

        StringBucket boBucket = new StringBucket(msgBody);
        ReturnStatusDescriptor status = new ReturnStatusDescriptor();
        int detailStatus = agent.DoVerbFor(boBucket, agentConnName, transaction, msgCookie, status);

        // Running standalone
        if (AppEndConfig.getConfig().isStandAlone())
            status.setStatus(detailStatus);

        // For these statuses the processed business object is sent back
        if (detailStatus == 1 || detailStatus == -5)
            message.setMsg(boBucket.content);
        // Copy the status object to the message
        message.setReturnObj(status);

        // set status on the BOD object
        message.setStatus(detailStatus);

        return detailStatus;
    }

    /**
     * The reply is a Base64 string holding a serialized ResourceInfo array, and a null decode
     * gives an empty array. Any decode or read failure becomes TransportException message 17310.
     */
    public ResourceInfo[] getAllResourceInfo() throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In getAllResources");
        }

        StringMessage msg = new StringMessage(); // create a message
        msg.appendField(headerInfo); // append the agent name to the
        // message

        UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "GetAllResources");

        syncGenericDriver.send(requestObject);

        try
        {
            //  get the objects from the msgobj

            String encodedBuf = (String) requestObject.getMsg();

            byte[] decodedBuf = Base64.decode(encodedBuf, false);
            if (decodedBuf == null)
                return new ResourceInfo[0];

            ByteArrayInputStream bao = new ByteArrayInputStream(decodedBuf);
            ObjectInputStream obj = new ObjectInputStream(bao);
            // The filter is installed before readObject, so any class it rejects is refused while
            // the array is read.
            obj.setObjectInputFilter(AgentBusinessObjectManager.RESOURCES_FILTER);
            ResourceInfo[] resInfoArr = (ResourceInfo[]) obj.readObject();
            obj.close();
            bao.close();
            return resInfoArr;
        } catch (Exception ex)
        {
            throw new TransportException(CxContext.msgs.generateMsg(17310, 6, ex.getMessage()));
        }

    }

    /**
     * Sends a PassPhrase request whose only field is the header, through the driver's
     * exchangePassPhrase call rather than send.
     */
    public void exchangePassPhrase() throws TransportException
    {
        if (isTraceEnabled(TRACELEVEL5))
        {
            trace("In exchangepass phrase ");
        }

        StringMessage msg = new StringMessage(); // create a message
        msg.appendField(headerInfo); // append the agent name to the
        // message

        UntypedMsgObject requestObject = new UntypedMsgObject(msg.toString(), "cookie", "PassPhrase");

        syncGenericDriver.exchangePassPhrase(requestObject);

        return;
    }

    /**
     * Body of the connection thread. In standalone mode it polls every 1.5 seconds until a manager
     * is configured, reports connectionEstablished once and ends. Otherwise it reconnects whenever
     * the state is NOTCONNECTED, then waits up to 60 seconds or until notified, and repeats until
     * stopSession sets stopInitThread.
     */
    public void run()
    {

        try
        {
            if (isTraceEnabled(TRACELEVEL1))
                trace("ClientPacketSynDrvFormatter thread to maintain connection to controller is started");

            //don't look for controller in stand alone mode.
            if (AppEndConfig.getConfig().isStandAlone())
            {
                boolean done = false;
                while (!done)
                {
                    if (AppEndConfig.getConfig().getManager() == null)
                    {
                        try
                        {
                            Thread.currentThread().sleep(1500);
                        } catch (InterruptedException e)
                        {
                            // It's fine if we are interrupted.
                        }
                    }
                    else
                    {
                        agent.connectionEstablished();
                        done = true;
                    }
                }
                return;
            }

            while (!stopInitThread)
            {
                // getController sets CONNECTED before opening the session and resets it on
                // failure, so the second check below reports success only when createSession did
                // not throw.
                if (getConnectedState() == NOTCONNECTED)
                {
                    getController();
                    if (isTraceEnabled(TRACELEVEL1))
                        trace("Connected to connector controller successfully");

                    if (getConnectedState() == CONNECTED)
                        agent.connectionEstablished();
                } // if state
                synchronized (keepControllerThreadWaiting)
                {
                    try
                    {
                        keepControllerThreadWaiting.wait(60000);
                    } catch (InterruptedException ie)
                    {
                    }
                }

            } // while
            return;
        } catch (OutOfMemoryError ome)
        {
            try
            {
                CxContext.log.logMsg(ome);
            } catch (OutOfMemoryError e1)
            {
            }
            System.exit(-1);

        } catch (Throwable t)
        {
            // Any other throwable is logged, and the thread ends without reconnecting.
            CxContext.log.logMsg(t);
        }
    }

    /**
     * Marks the link CONNECTED and opens the driver session. If createSession throws
     * TransportException, the state returns to NOTCONNECTED and the agent is told the connection
     * dropped.
     */
    private void getController()
    {
        try
        {
            setConnectedState(CONNECTED);
            syncGenericDriver.createSession(this);
        } catch (TransportException e)
        {

            setConnectedState(NOTCONNECTED);
            agent.connectionDropped();
        }
    }

    /**
     * Synchronized on this object, because run(), controller callbacks and request threads all
     * change the state.
     */
    private synchronized int getConnectedState()
    {
        return state;
    }

    private synchronized void setConnectedState(int state)
    {
        this.state = state;
    }

    /**
     * Only the HTTP driver keeps a pass phrase; for other transports the new value is dropped.
     */
    public void updateControllerPassPhrase(String newPassPhrase)
    {
        if (syncGenericDriver != null && syncGenericDriver instanceof CwHttpDriver)
        {
            ((CwHttpDriver) syncGenericDriver).setPassPhrase(newPassPhrase);
        }
    }

    /**
     * True when configuration exists and its global trace level is at least the given level. For
     * example, a configured level of 3 enables levels 1 to 3 but not 5.
     */
    public boolean isTraceEnabled(int level)
    {
        if (AppEndConfig.getConfig() != null)
            return AppEndConfig.traceLevel >= level;
        else
            return false;
    }

    /**
     * Routes the text to the agent's trace and does nothing when there is no agent.
     */
    public void trace(String message)
    {
        if (agent != null)
            agent.trace(message);
    }

    /**
     * Routes the text to the agent's log at the given level and does nothing when there is no
     * agent.
     */
    public void log(String message, int level)
    {
        if (agent != null)
            agent.logMsg(message, level);
    }

}
