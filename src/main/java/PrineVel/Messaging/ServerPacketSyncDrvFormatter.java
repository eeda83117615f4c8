package PrineVel.Messaging;

import Connector.AgentProxyConsumer;
import Connector.Controller;
import Connector.ControllerEndConfig;

import JalvoDor.StringBucket;

import PrineVel.Base64;
import PrineVel.BusinessObject;
import PrineVel.Connectors.ConnectorConstants;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.Http.CwHttpDriver;
import PrineVel.Messaging.jms.Session;
import PrineVel.ReturnStatusDescriptor;
import PrineVel.StringMessage;
import PrineVel.WebServices.CwHttpURL;
import PrineVel.WebServices.GatewayService;

import Server.InterchangeServerMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * The controller's end of the agent's packet transports: for JMS (4) the agent's jms.Session,
 * with the agent's queue names and the roles swapped. The agent's messages (those of
 * ClientPacketSyncDrvFormatter) go to the controller's consumer (receive, also for IIOP); the
 * controller's go to the agent as the ClientProxy's. HTTP(S) (2, 3): the controller gateway listens
 * on the port of the definition's http.ControllerGatewayURL (the agent's REMOTE_GATEWAY_URL) and
 * posts to the agent gateway at http.AgentGatewayURL with the pass phrase the agent posted; it
 * answers that post by giving the agent its own pass phrase, which the agent's posts must carry.
 */
public class ServerPacketSyncDrvFormatter extends ClientProxy implements RequestProxy, SyncDriverCallback
{
    private final AgentProxyConsumer consumer;
    private final int transport;
    private final PacketSyncDrvInterface session;
    private volatile String passPhrase;

    public ServerPacketSyncDrvFormatter(Controller owner, AgentProxyConsumer consumer, int transport)
	throws TransportException
    {
	this.consumer = consumer;
	this.transport = transport;
	headerInfo = owner.getName() + "Controller";
	ControllerEndConfig config = (ControllerEndConfig) owner.getConfig();
	// Every transport other than 4 takes the HTTP branch. transport == 3 makes the gateway listen
	// with HTTPS.
	if (transport != 4)
	{
	    try
	    {
		session = new CwHttpDriver(config.getProperty("http.AgentGatewayURL"), null, owner.getName());
		// A post is accepted if its phrase matches the current pass phrase, or if it is an untyped
		// PassPhrase message. Until the first exchange, or after an agent's shutdown, passPhrase
		// is null, so only PassPhrase gets through.
		GatewayService.listen(new CwHttpURL(config.getProperty("http.ControllerGatewayURL"), owner.getName())
		    .getURL().getPort(), transport == 3, this, (phrase, packet) -> phrase != null && phrase.equals(passPhrase)
		    || packet instanceof UntypedMsgObject && "PassPhrase".equals(((UntypedMsgObject) packet).getName()));
	    }
	    catch (Exception e)
	    {
		throw new TransportException(CxContext.msgs.generateMsg(17317, 6, owner.getName(), e.toString()));
	    }
	    // session is final and assigned on each branch. This return keeps the JMS setup below from
	    // running.
	    return;
	}
	// Upper-cased on both names, because both ends must build identical queue names.
	String cName = owner.getName().toUpperCase();
	String ichName = InterchangeServerMain.getServerName().toUpperCase();
	Session session = new Session();
	this.session = session;
	session.setLoggerTracer(new Session.LoggerTracer() {
	    public void trace(String msg) {
		owner.trace(msg);
	    }

	    public void log(String msg) {
		owner.logMsg(new CxExceptionObject(owner.getName(), 0, 6, msg));
	    }
	});
	// Requests travel both ways on the same AP and APA queues, and answers on IC and ICA. Each
	// side takes only requests whose sender is its peer, here Controller and Agent. A null
	// concurrency keeps the Session's default of 4.
	session.setNames("AP/" + cName + "/" + ichName, "IC/" + ichName + "/" + cName, "AP/" + cName + "/" + ichName,
	    "APA/" + cName + "/" + ichName, "ICA/" + ichName + "/" + cName, "APA/" + cName + "/" + ichName,
	    config.getProperty("jms.FactoryClassName"), config.getProperty("jms.BrokerName"), "Controller", "Agent",
	    config.getProperty("jms.UserName"), config.getProperty("jms.Password"), null);
	// Events are not delivered asynchronously, but with the APE queue set the Session still
	// listens on it.
	session.setAsyncMode(false, "APE/" + cName + "/" + ichName);
	// Waits for the agent's answers for up to 240000 ms, four minutes.
	session.setAdminTimeout(240000);
	// Connects at construction. Later createSession calls return at once while still connected.
	session.createSession(this);
    }

    public void createSession() throws TransportException
    {
	session.createSession(this);
    }

    public void stopSession() throws TransportException
    {
	session.stopSession();
    }

    protected void sendToAgent(UntypedMsgObject m) throws TransportException
    {
	session.send(m);
    }

    public int receiverCallback(UntypedMsgObject msg) throws TransportException
    {
	StringMessage fields = new StringMessage((String) msg.getMsg());
	fields.nextToken(); // the agent's name
	if (msg.getName().equals("PassPhrase"))
	{
	    // the agent bound at its gateway: the controller's posts carry its pass phrase, its posts the controller's
	    consumer.newConnection();
	    ((CwHttpDriver) session).setPassPhrase(fields.nextToken());
	    // The new phrase is stored before it is posted, so the agent's next post, which may follow
	    // at once, is accepted.
	    passPhrase = GeneratePassPhrase.generatePassPhrase();
	    postPassPhrase(passPhrase);
	    return 0;
	}
	// an agent shutting down (client state 10) is heard again once it has bound and posted its pass phrase
	// anew: its MaintainConnection, posted again until it exits, is no new contact
	if (msg.getName().equals("SetClientDomainState") && "10".equals(fields.nextToken()))
	    passPhrase = null;
	receive(consumer, transport, msg);
	return 0;
    }

    public int receiverCallback(BusObjMsgObject msg) throws TransportException
    {
	return receive(consumer, msg);
    }

    /** an agent's event (SubscriptionDelivery); its synchronous requests are not served */
    public static int receive(AgentProxyConsumer consumer, BusObjMsgObject msg) throws TransportException
    {
	ReturnStatusDescriptor rsd = new ReturnStatusDescriptor();
	if ("SubscriptionDelivery".equals(msg.getMagicId()))
	{
	    // The event's text goes to the consumer as it is, and its result becomes the status.
	    rsd.setStatus(consumer.deliverBusObj((String) msg.getMsg()));
	}
	else if ("ConsumeSync".equals(msg.getMagicId()) && consumer instanceof AccessRequestProxy)
	{
	    // Text that cannot be parsed throws IllegalArgumentException, which the catch below does
	    // not take.
	    BusinessObject bo = msg.getBusinessObject();
	    try
	    {
		((AccessRequestProxy) consumer).consumeSync(msg.getTag(), bo, rsd);
		// The changed object goes back as text in the same message.
		msg.setMsg(bo.toStringMessage().toString());
	    }
	    catch (InterchangeExceptions e)
	    {
		rsd.setStatus(-1);
		rsd.setErrorString(e.getMessage());
	    }
	}
	else
	{
	    rsd.setStatus(-1);
	    rsd.setErrorString("The controller takes no synchronous request " + msg.getMagicId());
	}
	// Status and descriptor are written into the message itself, because the transport answers
	// with it.
	msg.setReturnObj(rsd);
	msg.setStatus(rsd.getStatus());
	return rsd.getStatus();
    }

    /** an agent's untyped message: the consumer's call, its answer in the message */
    public static void receive(AgentProxyConsumer consumer, int transport, UntypedMsgObject msg)
	throws TransportException
    {
	StringMessage in = new StringMessage((String) msg.getMsg());
	in.nextToken(); // the agent's name
	String name = msg.getName();
	StringMessage out = new StringMessage();
	out.setDelimiter(ClientPacketSyncDrvFormatter.METADATADELIMITER);
	if (name.equals("LogMsgSeverity"))
	{
	    String text = in.nextToken();
	    consumer.logMsg(text, Integer.parseInt(in.nextToken()));
	    // These calls return with the message left as received.
	    return;
	}
	else if (name.equals("SetAppDomainState"))
	{
	    consumer.setAppDomainState(Integer.parseInt(in.nextToken()));
	    return;
	}
	else if (name.equals("SetClientDomainState"))
	{
	    consumer.setClientDomainState(Integer.parseInt(in.nextToken()));
	    return;
	}
	else if (name.equals("MaintainConnection"))
	{
	    // over JMS the agent's session holds the connection itself: the answer goes at once
	    if (transport != 4)
		consumer.maintainConnection(transport);
	    else
		new Thread("MaintainConnection") {
		    public void run() {
			consumer.maintainConnection(transport);
		    }
		}.start();
	    return;
	}
	else if (name.equals("SubscriptionListRequest"))
	{
	    CwConnectorSubInfo[] subs = consumer.getAllSubscriptions();
	    // The count comes first, then the pairs: two subscriptions give "2", bo1, verb1, bo2,
	    // verb2.
	    out.appendField(Integer.toString(subs.length));
	    for (int i = 0; i < subs.length; i++)
	    {
		out.appendField(subs[i].boName);
		out.appendField(subs[i].verb);
	    }
	}
	else if (name.equals("GetBusObjSpecs") || name.equals("GetCollabNames"))
	{
	    String[] specs = name.equals("GetBusObjSpecs") ? consumer.getAllBusObjSpecs()
		: consumer instanceof AccessRequestProxy ? ((AccessRequestProxy) consumer).getCollabNames() : new String[0];
	    out.appendField(Integer.toString(specs.length));
	    for (int i = 0; i < specs.length; i++)
		out.appendField(specs[i]);
	}
	else if (name.equals("GetAllProperties") || name.equals("GetDeltaProperties"))
	{
	    // Only GetAllProperties reads a further field as its argument.
	    CwProperty[] props = name.equals("GetAllProperties") ? consumer.getAllProperties(in.nextToken())
		: consumer.getDeltaSupportForAgentBOs();
	    out.appendField(Integer.toString(props.length));
	    for (int i = 0; i < props.length; i++)
	    {
		out.appendField(props[i].name);
		// Null and non-empty values go as they are. An empty value goes as CW_EMPTY_STRING.
		out.appendField(props[i].value == null || props[i].value.length() > 0 ? props[i].value
		    : ConnectorConstants.CW_EMPTY_STRING);
	    }
	}
	else if (name.equals("GetAllResources"))
	{
	    try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		 ObjectOutputStream objects = new ObjectOutputStream(bytes))
	    {
		objects.writeObject(consumer.getAllResourceInfo());
		objects.flush();
		// The resource info goes as Java serialization in Base64, in place of the field list, and
		// returns before the end of the method.
		msg.setMsg(Base64.encode(bytes.toByteArray(), false));
	    }
	    catch (IOException e)
	    {
		throw new TransportException(CxContext.msgs.generateMsg(17310, 6, e.toString()));
	    }
	    return;
	}
	else
	{
	    // Unknown names are logged at severity 1, and the message is left unchanged.
	    consumer.logMsg("Received an unknown message from the agent: " + name, 1);
	    return;
	}
	msg.setMsg(out.toString());
    }

    public void postBusObj(BusinessObject bo, String mimeType, String destination) throws TransportException
    {
	postBusObj(bo.toStringMessage().toString(), mimeType, destination);
    }

    public void postBusObj(String msg, String mimeType, String destination) throws TransportException
    {
	postBusObj(new StringBucket(msg), mimeType, false, destination);
    }

    /** a request to the agent (DoVerbFor); the bucket gets the processed object back on 1 and -5 */
    public int postBusObj(StringBucket sb, String mimeType, boolean useDefaultFormatting, String destination)
	throws TransportException
    {
	// The destination becomes the magic id and the MIME type becomes the tag.
	BusObjMsgObject request = new BusObjMsgObject(sb.content, destination, mimeType);
	session.send(request);
	// Only statuses 1 and -5 bring back the object. Otherwise the bucket keeps the request.
	if (request.getStatus() == 1 || request.getStatus() == -5)
	    sb.content = (String) request.getMsg();
	return request.getStatus();
    }
}
