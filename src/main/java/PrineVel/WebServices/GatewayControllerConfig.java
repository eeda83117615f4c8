package PrineVel.WebServices;

import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.Tracing.TraceLevelChecker;

/**
 * The agent gateway's configuration for one agent: its trace level is the TRACING key
 * named after the gateway.
 */
public class GatewayControllerConfig implements TraceLevelChecker
{
	private int traceLevel = 0;

	public GatewayControllerConfig(String gatewayName)
	{
		try {
			traceLevel = Integer.parseInt(CxContext.config.getAttrValue("TRACING", gatewayName).trim());
		} catch (CxConfigException | NumberFormatException e) {
			traceLevel = 0;
		}
	}

	public boolean isTraceEnabled()
	{
		return traceLevel > 0;
	}

	public boolean isTraceEnabled(int level)
	{
		return traceLevel >= level;
	}
}
