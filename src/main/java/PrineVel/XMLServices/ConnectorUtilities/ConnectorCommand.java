package PrineVel.XMLServices.ConnectorUtilities;

import PrineVel.dom.DOMBuilder;
import PrineVel.dom.DOMException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * A connector command with a source, a destination and a command text,
 * convertible to and from its XML form.
 *
 */
public class ConnectorCommand
{
   public static final String copyrights1 = "Licensed Material - Property of Examplesoft " +
					  "Examplesoft(R) WebSphere(R) Business Integration Adapters, " +
					  "5724-D17. " +
					  "(C) Copyright Examplesoft 1997-2002 - All Rights Reserved. " +
					  "US Government Users Restricted Rights - " +
					  "Use, duplication or" + "disclosure restricted by " +
					  "GSA ADP Schedule Contract with Examplesoft.";
	public static final String copyrights =	"Licensed Material - Property of Examplesoft "  +
                 "Examplesoft(R) ValreDor(R) Servers(R) Version 4.0.1, " +
				 "5724-C10. " +
				 "(C) Copyright Examplesoft 1997-2002 - All Rights Reserved. " +
				 "US Government Users Restricted Rights - " +
				 "Use, duplication or" + "disclosure restricted by " +
				 "GSA ADP Schedule Contract with Examplesoft.";

	public static final String W3_INSTANCE_URI = "http://www.w3.org/2001/XMLSchema-instance";

	public static final String W3_INSTANCE_PREFIX = "xsi";

	public static final String W3_INSTANCE_SCHEMA_LOCATION = "schemaLocation";

	public static final String CW_URI_PREFIX = "http://www.ibm.com/websphere/valredor/2002/";

	public static final String CW_CONNECTOR_COMMAND_STR = "CwConnectorCommand";

	public static final String CONNECTOR_CMD_SHUTDOWN =	"Shutdown";

	private static final String CONNECTOR_COMMAND_ROOT = "CwConnectorCommand";

	private static final String CONNECTOR_COMMAND_SRC = "Source";

	private static final String CONNECTOR_COMMAND_DST = "Destination";

	private static final String CONNECTOR_COMMAND_TXT = "Command";

	private String m_source;

	private String m_destination;

	private String m_command;

	/**
	 * This must stay equal to CW_URI_PREFIX followed by the root name, because setContent rejects
	 * any document in another namespace.
	 */
	private static final String CW_CONNECTOR_COMMAND_URI = "http://www.ibm.com/websphere/valredor/2002/CwConnectorCommand";

	/**
	 * Pairs the namespace URI with the schema file, separated by a space, as xsi:schemaLocation
	 * requires.
	 */
	private static final String CW_CONNECTOR_COMMAND_SCHEMA_LOCATION = "http://www.ibm.com/websphere/valredor/2002/CwConnectorCommand file:CwConnectorCommand.xsd";

	/**
	 * Created lazily by getContent or setContent, then reused by later calls on this object.
	 */
	private DOMBuilder m_builder;

	/**
	* Constructor for the connectorCommand object
	*/
	public ConnectorCommand()
	{
	}

	/**
	* Constructor for the connectorCommand object
	*
	* @param src the command source
	* @param dst the command destination
	* @param cmd the command text
	*/
	public ConnectorCommand(String src, String dst, String cmd)
	{
		m_source = src;
		m_destination = dst;
		m_command = cmd;
	}

	public String getSource()
	{
		return m_source;
	}

	public void setSource(String value)
	{
		m_source = value;
	}

	public String getDestination()
	{
		return m_destination;
	}

	public void setDestination(String value)
	{
		m_destination = value;
	}

	public String getCommand()
	{
		return m_command;
	}

	public void setCommand(String value)
	{
		m_command = value;
	}

	/**
	* Serializes this command to an XML document string.
	*
	* @return the XML document
	* @exception IOException if writing the document fails
	* @exception DOMException if the document cannot be built
	*/
	public String getContent() throws IOException,
			DOMException
	{
		if (m_builder == null)
		{
			m_builder = PrineVel.dom.DOMBuilder.newInstance();
		}

		// Build the document
		PrineVel.dom.Document doc = m_builder.newDocument();
		PrineVel.dom.Namespace nscwcc = PrineVel.dom.Namespace.getNamespace(CW_CONNECTOR_COMMAND_URI);
		PrineVel.dom.Element items = doc.createRootElement(CONNECTOR_COMMAND_ROOT, nscwcc);

		PrineVel.dom.Namespace nsxsi = PrineVel.dom.Namespace.getNamespace(W3_INSTANCE_PREFIX, W3_INSTANCE_URI);
		items.addNamespaceDeclaration(nsxsi);
		// The xsi prefix is declared on the root before the attribute that uses it is set.
		items.setAttribute(W3_INSTANCE_SCHEMA_LOCATION, CW_CONNECTOR_COMMAND_SCHEMA_LOCATION, nsxsi);

		// Add the children
		addChildText(items, nscwcc, CONNECTOR_COMMAND_SRC, getSource());
		// Null fields produce no element, so an unset destination is absent rather than empty.
		// Children are always written in the order Source, Destination, Command.
		addChildText(items, nscwcc, CONNECTOR_COMMAND_DST, getDestination());
		addChildText(items, nscwcc, CONNECTOR_COMMAND_TXT, getCommand());

		// Return the document
		StringWriter writer = new StringWriter();
		doc.serialize(writer, true);
		writer.close();
		return writer.toString();
	}

	/**
	* Parses an XML document string and sets the source, destination and
	* command from it.
	*
	* @param text the XML document
	* @exception IOException if reading the document fails
	* @exception DOMException if the document is not a valid connector command
	*/
	public void setContent(String text) throws IOException,
			DOMException
	{
		try
		{
			if (m_builder == null)
			{
				m_builder = PrineVel.dom.DOMBuilder.newInstance();
			}

			// Build the element and namespace
			StringReader reader = new StringReader(text);
			PrineVel.dom.Document doc = m_builder.build(reader);
			PrineVel.dom.Element items = doc.getRootElement();
			// The name alone is not enough, because a root with the same name in another namespace
			// or none would otherwise pass. Both checks run before any field is set, so a document
			// rejected here leaves this object unchanged.
			if (!CONNECTOR_COMMAND_ROOT.equals(items.getName()))
			{
				throw new DOMException("Invalid connector command root");
			}
			PrineVel.dom.Namespace nscwcc = items.getNamespace();
			if (!CW_CONNECTOR_COMMAND_URI.equals(nscwcc.getURI()))
			{
				throw new DOMException("Invalid connector command namespace");
			}

			// Get the children
			setSource(items.getChildText(CONNECTOR_COMMAND_SRC, nscwcc));
			setDestination(items.getChildText(CONNECTOR_COMMAND_DST, nscwcc));
			setCommand(items.getChildText(CONNECTOR_COMMAND_TXT, nscwcc));
		}
		catch (NullPointerException e)
		{
			// Any NullPointerException raised while reading the document is reported as
			// DOMException, so callers see only the declared exceptions.
			throw new DOMException("Invalid connector command document");
		}
	}

	/**
	* Adds a child element with the given text, unless the text is null.
	*
	* @param parent the parent element
	* @param ns the namespace of the child
	* @param name the name of the child
	* @param text the text of the child
	* @exception DOMException if the child cannot be created
	*/
	private void addChildText(PrineVel.dom.Element parent, PrineVel.dom.Namespace ns, String name, String text) throws DOMException
	{
		// Null is skipped, but an empty string still produces an empty element.
		if (text != null)
		{
			parent.addContent(parent.createElement(name, ns).setText(text));
		}
	}
}
