package PrineVel.XMLServices.ConnectorUtilities;

import PrineVel.dom.DOMBuilder;
import PrineVel.dom.DOMException;
import PrineVel.dom.Namespace;

import java.io.IOException;
import java.io.StringWriter;

/**
 * A connector return status with a source, a destination, a status and an
 * error string, convertible to its XML form.
 *
 */
public class CwReturnDescriptorCmd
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

	public static final String CW_CONNECTOR_RETURN_STATUS_STR = "CwConnectorReturnStatus";

	/**
	 * This is the same element name as the private CONNECTOR_RETURN_STATUS_TXT. If one changes
	 * without the other, outside code looks for a different element than getContent writes.
	 */
	public static final String CONNECTOR_RETURN_STATUS = "Status";

	private static final String CONNECTOR_RETURN_STATUS_ROOT = "CwConnectorReturnStatus";

	private static final String CONNECTOR_RETURN_STATUS_SRC = "Source";

	private static final String CONNECTOR_RETURN_STATUS_DST = "Destination";

	private static final String CONNECTOR_RETURN_STATUS_TXT = "Status";

	private static final String CONNECTOR_ERROR_STRING_TXT= "ErrorString";

	private String m_source;

	private String m_destination;

	private String m_status;

	private String m_errorString;

	/**
	 * Kept as CW_URI_PREFIX followed by the root name, the same pattern the connector command
	 * namespace follows.
	 */
	private static final String CW_CONNECTOR_RETURN_STATUS_URI = "http://www.ibm.com/websphere/valredor/2002/CwConnectorReturnStatus";

	private static final String CW_CONNECTOR_RETURN_STATUS_SCHEMA_LOCATION = "http://www.ibm.com/websphere/valredor/2002/CwConnectorReturnStatus file:CwConnectorReturnStatus.xsd";


	/**
	 * Created on the first getContent call and reused afterwards. This class only produces XML and
	 * has no method that parses it back.
	 */
	private DOMBuilder m_builder;
	/**
	* Constructor for the connectorReturnDescriptorStatus object
	*/
	public CwReturnDescriptorCmd()
	{
        // empty constructor
	}

	/**
	* Constructor for the connectorReturnDescriptorStatus object
	*
	* @param src the status source
	* @param dst the status destination
	* @param status the status text
	* @param errorString the error string
	*/
	public CwReturnDescriptorCmd(String src, String dst, String status, String errorString)
	{
		m_source = src;
		m_destination = dst;
		m_status = status;
		m_errorString = errorString;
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

	public String getErrorString()
	{
		return m_errorString;
	}

	public void setErrorString(String value)
	{
		m_errorString = value;
	}

	public String getStatus()
	{
		return m_status;
	}

	public void setStatus(String value)
	{
		m_status = value;
	}

	/**
	* Serializes this return status to an XML document string.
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
		PrineVel.dom.Namespace nscwcr = Namespace.getNamespace(CW_CONNECTOR_RETURN_STATUS_URI);
		PrineVel.dom.Element items = doc.createRootElement(CONNECTOR_RETURN_STATUS_ROOT, nscwcr);

		PrineVel.dom.Namespace nsxsi = PrineVel.dom.Namespace.getNamespace(W3_INSTANCE_PREFIX, W3_INSTANCE_URI);
		items.addNamespaceDeclaration(nsxsi);
		// The xsi prefix is declared on the root before the schemaLocation attribute that uses it.
		items.setAttribute(W3_INSTANCE_SCHEMA_LOCATION, CW_CONNECTOR_RETURN_STATUS_SCHEMA_LOCATION, nsxsi);

		// Add the children
		addChildText(items, nscwcr, CONNECTOR_RETURN_STATUS_SRC, getSource());
		// Null fields are omitted, so a status with no error string produces no ErrorString
		// element. The order is always Source, Destination, Status, ErrorString.
		addChildText(items, nscwcr, CONNECTOR_RETURN_STATUS_DST, getDestination());
		addChildText(items, nscwcr, CONNECTOR_RETURN_STATUS_TXT, getStatus());
		addChildText(items, nscwcr, CONNECTOR_ERROR_STRING_TXT, getErrorString());

		// Return the document
		StringWriter writer = new StringWriter();
		doc.serialize(writer, true);
		writer.close();
		return writer.toString();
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
