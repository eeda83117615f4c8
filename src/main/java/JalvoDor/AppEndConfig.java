package JalvoDor;

import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.Connectors.ConnectorConstants;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The agent's configuration: its properties are the config file's section named after
 * the connector; its trace level the TRACING key of that name.
 */
public class AppEndConfig
{
	private static AppEndConfig theConfig;

	/** the agent's trace level (0: off) */
	public static int traceLevel = 0;

	private final Properties props = new Properties();
	private Agent manager;

	/** @param connectorName the config's section that holds the properties (the agent gateway's: its name) */
	public AppEndConfig(String connectorName) throws CxConfigException
	{
		Enumeration keys = CxContext.config.getAttrs(connectorName);
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			props.setProperty(key, CxContext.config.getAttrValue(connectorName, key));
		}
		try {
			traceLevel = Integer.parseInt(CxContext.config.getAttrValue("TRACING", connectorName).trim());
		} catch (CxConfigException | NumberFormatException e) {
			traceLevel = 0;
		}
		theConfig = this;
	}

	public static AppEndConfig getConfig()
	{
		return theConfig;
	}

	/** @return the property's value, or null when it is not set */
	public synchronized String getConfigProp(String name)
	{
		return props.getProperty(name);
	}

	public synchronized void setConfigProp(String name, String value)
	{
		props.setProperty(name, value);
	}

	public void updateConfigProp(String name, String value)
	{
		setConfigProp(name, value);
	}

	public synchronized void deleteConfigProp(String name)
	{
		props.remove(name);
	}

	/** the delivery transport's code (ConnectorConstants), -1 when unknown */
	public int getDeliveryTransport()
	{
		return ConnectorConstants.getTransportCode(getConfigProp("DeliveryTransport"));
	}

	/** WMQI: the agent talks to a broker, there is no server */
	public boolean isStandAlone()
	{
		return getDeliveryTransport() == 5;
	}

	/** the agent, once it is ready */
	public synchronized Agent getManager()
	{
		return manager;
	}

	synchronized void setManager(Agent manager)
	{
		this.manager = manager;
	}

	/** the WMQI message set of the business object (the JMSType names it) */
	public String getMessageSetId(String boName)
	{
		return getConfigProp("MessageSetId");
	}
}
