/*
 * Parses an address with java.net.URL and accepts only the http or https protocol, in any case. A
 * null, malformed or other-protocol address raises CwMalformedURLException naming the connector.
 */
package PrineVel.WebServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.CwMalformedURLException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The HTTP(S) address of a gateway, for the connector named.
 */
public class CwHttpURL
{
	private final URL url;
	private final String connectorName;

	public CwHttpURL(String url, String connectorName) throws CwMalformedURLException
	{
		this.connectorName = connectorName;
		try {
			this.url = new URL(url);
		} catch (MalformedURLException | NullPointerException e) {
			// String.valueOf keeps a null address printable in the message.
			throw new CwMalformedURLException(CxContext.msgs.generateMsg(35117, 6, String.valueOf(url), connectorName));
		}
		// The protocol is checked only after parsing succeeded, so getProtocol always has a URL to
		// read.
		if (!getProtocol().equalsIgnoreCase("http") && !getProtocol().equalsIgnoreCase("https"))
			throw new CwMalformedURLException(CxContext.msgs.generateMsg(35117, 6, url, connectorName));
	}

	public String getProtocol()
	{
		return url.getProtocol();
	}

	public URL getURL()
	{
		return url;
	}
}
