package PrineVel.Messaging.Http;

import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.CwMalformedURLException;
import PrineVel.Exceptions.TransportException;
import PrineVel.Messaging.BusObjMsgObject;
import PrineVel.Messaging.PacketSyncDrvInterface;
import PrineVel.Messaging.SyncDriverCallback;
import PrineVel.Messaging.UntypedMsgObject;
import PrineVel.StringMessage;
import PrineVel.WebServices.CwHttpURL;
import PrineVel.WebServices.HttpConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * The agent's HTTP(S) transport (2, 3) to the controller gateway: each packet is a POST whose
 * body is the object's serialize() form, with headers naming the connector, whether the body is
 * a business object, and the pass phrase the controller gave; the answer is the changed object.
 * HTTPS uses the JVM's javax.net.ssl settings. A refused or failed post is a TransportException.
 */
public class CwHttpDriver implements PacketSyncDrvInterface
{
	/** the controller gateway holds MaintainConnection up to a minute */
	private static final int READ_TIMEOUT = 90000;

	private final CwHttpURL url;
	private final String connectorName;
	private volatile String passPhrase;

	public CwHttpDriver(String url, String passPhrase, String connectorName) throws CwMalformedURLException
	{
		this.url = new CwHttpURL(url, connectorName);
		this.passPhrase = passPhrase;
		this.connectorName = connectorName;
	}

	public void setPassPhrase(String passPhrase)
	{
		this.passPhrase = passPhrase;
	}

	/** the controller's calls reach the agent through the agent gateway, not here */
	public void createSession(SyncDriverCallback callback) throws TransportException
	{
	}

	public void stopSession() throws TransportException
	{
	}

	public void send(BusObjMsgObject m) throws TransportException
	{
		BusObjMsgObject answer = new BusObjMsgObject(new StringMessage(post(m.serialize(), true)));
		m.setMsg((String) answer.getMsg());
		m.setReturnObj(answer.getReturnObj());
		m.setStatus(answer.getStatus());
	}

	public void send(UntypedMsgObject m) throws TransportException
	{
		m.setMsg((String) new UntypedMsgObject(new StringMessage(post(m.serialize(), false))).getMsg());
	}

	public void maintainConnection(UntypedMsgObject m) throws TransportException
	{
		send(m);
	}

	public void exchangePassPhrase(UntypedMsgObject m) throws TransportException
	{
		send(m);
	}

	private String post(String body, boolean typed) throws TransportException
	{
		try {
			HttpURLConnection c = (HttpURLConnection) url.getURL().openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setConnectTimeout(15000);
			c.setReadTimeout(READ_TIMEOUT);
			c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			c.setRequestProperty(HttpConstants.CONNECTOR, connectorName);
			c.setRequestProperty(HttpConstants.TYPED, Boolean.toString(typed));
			if (passPhrase != null)
				c.setRequestProperty(HttpConstants.PASS_PHRASE, passPhrase);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				throw new TransportException(new CxExceptionObject("CwHttpDriver", 0, 0, "the gateway at "
						+ url.getURL() + " refused the post: " + code + " " + c.getResponseMessage()));
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(answer);
			}
			return answer.toString(StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new TransportException(new CxExceptionObject("CwHttpDriver", 0, 0, "post to " + url.getURL()
					+ " failed: " + e));
		}
	}
}
