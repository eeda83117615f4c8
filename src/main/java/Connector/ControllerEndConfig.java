package Connector;

import static JalvoDor.AgentBusinessObjectManager.ACTIVE;

import PrineVel.Connectors.ConnectorConstants;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.Exceptions.StatePersistenceException;
import PrineVel.Tracing.TraceLevelChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A connector's definition in the repository, the properties file <name>.connector:
 * DeliveryTransport (a code 0-5 or its name), SupportedBusObjects (spec names, comma separated),
 * State (the state saved: 4, 6, 8), AutoRestartAgent and the agent's jms.* keys. Its trace
 * level is the TRACING key named after the connector.
 */
public class ControllerEndConfig implements TraceLevelChecker
{
    public static final String DELIVERY_TRANSPORT = "DeliveryTransport";
    public static final String SUPPORTED_BUS_OBJECTS = "SupportedBusObjects";
    public static final String STATE = "State";
    public static final String AUTO_RESTART_AGENT = "AutoRestartAgent";

    private final String name;
    private final File file;
    private final Properties props = new Properties();
    private int traceLevel = 0;

    public ControllerEndConfig(String name, File file) throws IOException
    {
	this.name = name;
	this.file = file;
	// The file is read only here; later changes to it are not seen, except State, which
	// persistStateChange sets both here and in the file.
	try (InputStream in = new FileInputStream(file))
	{
	    props.load(in);
	}
	try
	{
	    // A missing or non-numeric TRACING attribute leaves tracing off, at level 0.
	    traceLevel = Integer.parseInt(CxContext.config.getAttrValue("TRACING", name).trim());
	}
	catch (CxConfigException | NumberFormatException e)
	{
	    traceLevel = 0;
	}
    }

    public String getName()
    {
	return name;
    }

    /** the property's value, trimmed, or null when unset */
    public synchronized String getProperty(String key)
    {
	String value = props.getProperty(key);
	return value == null ? null : value.trim();
    }

    public synchronized java.util.Enumeration getPropertyNames()
    {
	// The names are copied, so a later State update does not change this enumeration.
	return new java.util.Vector(props.stringPropertyNames()).elements();
    }

    public int getDeliveryTransport()
    {
	String value = getProperty(DELIVERY_TRANSPORT);
	// When unset the transport is 1. A numeric value is used as it is; any other value is looked
	// up by name.
	if (value == null)
	    return 1;
	try
	{
	    return Integer.parseInt(value);
	}
	catch (NumberFormatException e)
	{
	    return ConnectorConstants.getTransportCode(value);
	}
    }

    /** the spec names the connector supports */
    public String[] getSupportedBusObjects()
    {
	String value = getProperty(SUPPORTED_BUS_OBJECTS);
	// getProperty trims the ends and the pattern takes the spaces around commas, so " A , B "
	// gives {"A", "B"}. Unset or empty gives no names.
	return value == null || value.length() == 0 ? new String[0] : value.split("\\s*,\\s*");
    }

    /** the state saved, 4 (active) if none */
    public int getSavedState()
    {
	String value = getProperty(STATE);
	// A value that is not a number throws NumberFormatException to the caller.
	return value == null ? ACTIVE : Integer.parseInt(value);
    }

    public boolean getAutoRestartAgent()
    {
	return "true".equalsIgnoreCase(getProperty(AUTO_RESTART_AGENT));
    }

    /** saves the state the connector is in, for its next boot: the file's State line */
    public synchronized void persistStateChange(int state) throws StatePersistenceException
    {
	// The value in memory is set first, so getSavedState returns the new state even when the file
	// write fails.
	props.setProperty(STATE, Integer.toString(state));
	try
	{
	    List lines = new ArrayList(Files.readAllLines(file.toPath()));
	    int at = lines.size();
	    // The scan keeps every match and runs from the end, so it finishes on the earliest State
	    // line. That line is overwritten in place and the other lines keep their order; with none,
	    // one is appended.
	    for (int i = lines.size() - 1; i >= 0; i--)
	    {
		if (((String) lines.get(i)).matches("\\s*" + STATE + "\\s*[=:].*"))
		    at = i;
	    }
	    if (at == lines.size())
		lines.add("");
	    lines.set(at, STATE + " = " + state);
	    Files.write(file.toPath(), lines);
	}
	catch (IOException e)
	{
	    throw new StatePersistenceException(new CxExceptionObject(name, 0, 6, e.toString()));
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
