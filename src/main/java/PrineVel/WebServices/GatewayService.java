package PrineVel.WebServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.ClientPacketSyncDrvFormatter;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;

import PrideTia.IConnAgent;
import PrideTia.ICwServerException;
import PrideTia.IGatewayPOA;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiPredicate;

import javax.net.ssl.SSLContext;

/**
 * The agent gateway's IGateway servant: for each agent bound, its AgentGateway, the formatter that
 * takes the controller's packets (registered with CxContext.updateTransportContext under the agent's
 * name) and an HTTP(S) listener on the agent's port. A post must carry the agent's pass phrase, else
 * it is refused (403); HTTPS uses the JVM's javax.net.ssl keystore settings.
 */
public class GatewayService extends IGatewayPOA
{
	private final String gatewayName;
	private final Map agents = new HashMap();
	private final Map listeners = new HashMap();

	public GatewayService(String gatewayName)
	{
		this.gatewayName = gatewayName;
	}

	public synchronized void IbindAgent(int port, String passPhrase, String owner, IConnAgent agent, boolean ssl,
			boolean anonymous) throws ICwServerException
	{
		// Any listener of the same owner is stopped at once, which frees its port before the new
		// one binds.
		HttpServer old = (HttpServer) listeners.remove(owner);
		if (old != null)
			old.stop(0);
		AgentGateway gateway = new AgentGateway(owner, agent, passPhrase, new GatewayControllerConfig(gatewayName));
		try {
			ClientPacketSyncDrvFormatter formatter = new ClientPacketSyncDrvFormatter(gateway, 1);
			CxContext.updateTransportContext(owner, formatter);
			// The check reads the gateway's pass phrase at each post rather than capturing
			// passPhrase here.
			HttpServer server = listen(port, ssl, formatter, (phrase, packet) -> gateway.getPassPhrase().equals(phrase));
			// The maps are filled only once the listener is up. On failure the owner has no entry
			// in either map, and any old listener stays stopped.
			agents.put(owner, gateway);
			listeners.put(owner, server);
		} catch (Exception e) {
			throw new ICwServerException("Cannot listen for " + owner + " at port " + port + ": " + e, 35120, 6);
		}
		CxContext.log.logMsg("Agent " + owner + " bound at the gateway " + gatewayName + ", port " + port
				+ (ssl ? " (https)" : " (http)"));
	}

	public synchronized void Irebind(String owner, String passPhrase, IConnAgent agent)
	{
		AgentGateway gateway = (AgentGateway) agents.get(owner);
		if (gateway != null)
			gateway.rebind(agent, passPhrase);
	}

	/**
	 * An HTTP(S) listener on the port of localhost (HTTPS with the JVM's javax.net.ssl settings): each
	 * post's packet goes to the callback and the answer is the changed packet; a post whose pass phrase
	 * (with its packet) the check refuses is refused (403) and logged.
	 */
	public static HttpServer listen(int port, boolean ssl, SyncDriverCallback callback,
			BiPredicate<String, Object> accepts) throws Exception
	{
		HttpServer server;
		// Bound to localhost, so only connections from this host reach it. A backlog of 0 takes
		// the system default.
		InetSocketAddress address = new InetSocketAddress("localhost", port);
		if (ssl) {
			server = HttpsServer.create(address, 0);
			((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} else {
			server = HttpServer.create(address, 0);
		}
		server.createContext("/", exchange -> serve(callback, accepts, exchange));
		// Each exchange runs on a thread of an unbounded cached pool.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	private static void serve(SyncDriverCallback callback, BiPredicate<String, Object> accepts, HttpExchange exchange)
			throws java.io.IOException
	{
		int code = HttpURLConnection.HTTP_OK;
		String answer;
		try {
			StringMessage body = new StringMessage(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// A missing header parses as false, so the post is read as untyped.
			boolean typed = Boolean.parseBoolean(exchange.getRequestHeaders().getFirst(HttpConstants.TYPED));
			Object packet = typed ? new BusObjMsgObject(body) : new UntypedMsgObject(body);
			// The packet is built before the check because the check receives it too.
			if (!accepts.test(exchange.getRequestHeaders().getFirst(HttpConstants.PASS_PHRASE), packet)) {
				code = HttpURLConnection.HTTP_FORBIDDEN;
				answer = "wrong pass phrase";
				CxContext.log.logMsg("A post with a wrong pass phrase was refused at port " + exchange.getLocalAddress().getPort());
			} else if (typed) {
				callback.receiverCallback((BusObjMsgObject) packet);
				answer = ((BusObjMsgObject) packet).serialize();
			} else {
				callback.receiverCallback((UntypedMsgObject) packet);
				answer = ((UntypedMsgObject) packet).serialize();
			}
		} catch (TransportException | RuntimeException e) {
			code = HttpURLConnection.HTTP_INTERNAL_ERROR;
			answer = e.toString();
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		// The length is in bytes, not characters. An empty answer (length 0) makes the server send
		// a chunked body.
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
