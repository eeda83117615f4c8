package JallaLin;

import PrineVel.Exceptions.InterchangeExceptions;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The base of the processors that read an entity's XML form. A processor
 * stands for one element. Each child element that its factory names gets a
 * new processor (class: the package prefix and the handler name), which
 * receives reset, setAttribute for each attribute, open, its own children,
 * close and removeDelegate. The text of a child element named among the
 * property tags goes to setProperty; other child elements are skipped.
 * The processor that parse is called on stands above the document's root
 * element, which is its child.
 *
 * A processor fills a delegate object; getDelegate is its own delegate if it
 * has one, else its parent processor's.
 */
public class XMLBaseProcessor
{
    private XMLProcessorFactory m_factory;
    private String[] m_propertyTags;
    private String m_packagePrefix;
    private XMLBaseProcessor m_parent;
    private Object m_delegate;

    public XMLBaseProcessor(XMLProcessorFactory factory)
    {
        this(factory, null);
    }

    public XMLBaseProcessor(XMLProcessorFactory factory, String[] propertyTags)
    {
        m_factory = factory;
        m_propertyTags = propertyTags;
    }

    public void reset()
    {
    }

    public void setAttribute(String attributeName, String attributeValue) throws InterchangeExceptions
    {
    }

    public void setProperty(String propertyName, String propertyValue) throws InterchangeExceptions
    {
    }

    public void open() throws InterchangeExceptions
    {
    }

    public void close() throws InterchangeExceptions
    {
    }

    /** a followed by b; either may be null */
    public static String append(String a, String b)
    {
        if (a == null) return b;
        if (b == null) return a;
        return a + b;
    }

    /** the number the text holds, 0 when it is null or no number */
    public static int parseSafeInt(String text)
    {
        try
        {
            return text == null ? 0 : Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public void setDelegate(Object delegate)
    {
        m_delegate = delegate;
    }

    public void removeDelegate()
    {
        m_delegate = null;
    }

    public Object getDelegate()
    {
        if (m_delegate == null && m_parent != null)
        {
            return m_parent.getDelegate();
        }
        return m_delegate;
    }

    /**
     * The package prefix of the handler classes of this processor's
     * children (and of theirs).
     */
    public void initializeNodeProcessorFactory(String packagePrefix)
    {
        m_packagePrefix = packagePrefix;
    }

    /**
     * Reads the document; its root element is a child of this processor.
     * A document that is not well-formed raises InterchangeExceptions.
     */
    public void parse(Reader in) throws InterchangeExceptions, IOException
    {
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.newSAXParser().parse(new InputSource(in), new Handler());
        }
        catch (SAXException e)
        {
            if (e.getException() instanceof InterchangeExceptions)
            {
                throw (InterchangeExceptions) e.getException();
            }
            throw new InterchangeExceptions("XML error: " + e.getMessage());
        }
        catch (ParserConfigurationException e)
        {
            throw new InterchangeExceptions("XML error: " + e.getMessage());
        }
    }

    private class Handler extends DefaultHandler
    {
        private XMLBaseProcessor current = XMLBaseProcessor.this;
        // depth of the skipped elements (or those inside a property) open now
        private int skipped = 0;
        private String property = null;
        private StringBuilder text = new StringBuilder();

        public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
        {
            if (skipped > 0 || property != null)
            {
                skipped++;
                return;
            }
            try
            {
                XMLBaseProcessor child = current.m_factory == null ? null
                    : current.m_factory.createProcessor(qName, current.m_packagePrefix);
                if (child != null)
                {
                    child.m_parent = current;
                    child.m_packagePrefix = current.m_packagePrefix;
                    child.reset();
                    for (int i = 0; i < attrs.getLength(); i++)
                    {
                        child.setAttribute(attrs.getQName(i), attrs.getValue(i));
                    }
                    child.open();
                    current = child;
                }
                else if (current.m_propertyTags != null && Arrays.asList(current.m_propertyTags).contains(qName))
                {
                    property = qName;
                    text.setLength(0);
                }
                else
                {
                    skipped++;
                }
            }
            catch (InterchangeExceptions e)
            {
                throw new SAXException(e);
            }
        }

        public void characters(char[] ch, int start, int length)
        {
            if (property != null && skipped == 0)
            {
                text.append(ch, start, length);
            }
        }

        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            try
            {
                if (skipped > 0)
                {
                    skipped--;
                }
                else if (property != null)
                {
                    current.setProperty(property, text.toString());
                    property = null;
                }
                else
                {
                    current.close();
                    current.removeDelegate();
                    current = current.m_parent;
                }
            }
            catch (InterchangeExceptions e)
            {
                throw new SAXException(e);
            }
        }
    }
}
