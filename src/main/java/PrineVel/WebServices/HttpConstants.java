package PrineVel.WebServices;

import PrineVel.CxContext;
import PrineVel.Exceptions.CwMalformedURLException;
import PrineVel.Exceptions.InitGatewayFailedException;

/**
 * The HTTP transport's headers and the checks of a gateway's parameters.
 */
public class HttpConstants
{
	/** headers of a post: the connector, whether the body is a business object, the pass phrase */
	public static final String CONNECTOR = "X-Cw-Connector";
	public static final String TYPED = "X-Cw-Typed";
	public static final String PASS_PHRASE = "X-Cw-PassPhrase";

	/** the port is in range, the URL well formed, the gateway's name set; else InitGatewayFailedException */
	public static void verifyGatewayParameters(String connectorName, int port, String url, String gatewayName)
			throws InitGatewayFailedException
	{
		if (port < 1 || port > 65535)
			throw new InitGatewayFailedException(CxContext.msgs.generateMsg(35118, 6, Integer.toString(port)));
		try {
			new CwHttpURL(url, connectorName);
		} catch (CwMalformedURLException e) {
			throw new InitGatewayFailedException(e.getExceptionObject());
		}
		if (gatewayName == null || gatewayName.trim().length() == 0)
			throw new InitGatewayFailedException(CxContext.msgs.generateMsg(35119, 6, connectorName));
	}
}
