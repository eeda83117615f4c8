package JallaLin;

/**
 * Names the processor class (the handler) of each child tag a processor
 * knows. The x-tags are tags that nest in themselves (a Node in a Node);
 * since every element gets a new processor instance, both lists are served
 * alike. A tag whose handler is null gets no processor.
 */
public class XMLProcessorFactory
{
    private final String[] m_tags;
    private final String[] m_handlers;
    private final String[] m_xTags;
    private final String[] m_xHandlers;

    public XMLProcessorFactory(String[] tags, String[] handlers)
    {
        this(tags, handlers, null, null);
    }

    public XMLProcessorFactory(String[] tags, String[] handlers, String[] xTags, String[] xHandlers)
    {
        m_tags = tags;
        m_handlers = handlers;
        m_xTags = xTags;
        m_xHandlers = xHandlers;
    }

    /**
     * A new processor for the tag, its class the package prefix and the
     * tag's handler name; null when the tag has no processor.
     */
    public XMLBaseProcessor createProcessor(String tag, String packagePrefix) throws XMLProcessorFactoryException
    {
        String handler = findHandler(tag, m_tags, m_handlers);
        if (handler == null)
        {
            handler = findHandler(tag, m_xTags, m_xHandlers);
        }
        if (handler == null)
        {
            return null;
        }
        String className = (packagePrefix == null ? "" : packagePrefix) + handler;
        try
        {
            return (XMLBaseProcessor) Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException | LinkageError e)
        {
            throw new XMLProcessorFactoryException("Cannot create the processor " + className + " for <" + tag
                + ">: " + e);
        }
    }

    private static String findHandler(String tag, String[] tags, String[] handlers)
    {
        for (int i = 0; tags != null && i < tags.length; i++)
        {
            if (tags[i].equals(tag))
            {
                return handlers[i];
            }
        }
        return null;
    }
}
