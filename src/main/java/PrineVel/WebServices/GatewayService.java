package PrineVel.WebServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.ClientPacketSyncDrvFormatter;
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
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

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
		HttpServer old = (HttpServer) listeners.remove(owner);
		if (old != null)
			old.stop(0);
		AgentGateway gateway = new AgentGateway(owner, agent, passPhrase, new GatewayControllerConfig(gatewayName));
		try {
			CxContext.updateTransportContext(owner, new ClientPacketSyncDrvFormatter(gateway, 1));
			HttpServer server;
			InetSocketAddress address = new InetSocketAddress("localhost", port);
			if (ssl) {
				server = HttpsServer.create(address, 0);
				((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			} else {
				server = HttpServer.create(address, 0);
			}
			server.createContext("/", exchange -> serve(gateway, exchange));
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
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

	private void serve(AgentGateway gateway, HttpExchange exchange) throws java.io.IOException
	{
		int code = 200;
		String answer = "";
		try {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (!gateway.getPassPhrase().equals(exchange.getRequestHeaders().getFirst(HttpConstants.PASS_PHRASE))) {
				code = 403;
				answer = "wrong pass phrase";
				gateway.logMsg("A post with a wrong pass phrase was refused", 1);
			} else {
				ClientPacketSyncDrvFormatter formatter =
						(ClientPacketSyncDrvFormatter) CxContext.getTransportContext(gateway.getName());
				if (Boolean.parseBoolean(exchange.getRequestHeaders().getFirst(HttpConstants.TYPED))) {
					BusObjMsgObject m = new BusObjMsgObject(new StringMessage(body));
					formatter.receiverCallback(m);
					answer = m.serialize();
				} else {
					UntypedMsgObject m = new UntypedMsgObject(new StringMessage(body));
					formatter.receiverCallback(m);
					answer = m.serialize();
				}
			}
		} catch (TransportException | RuntimeException e) {
			code = 500;
			answer = e.toString();
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
