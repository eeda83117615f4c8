package Server.RepositoryServices.XMLNodes;

/**
 * XMLNodeHandlerFactory maps the tags of a node's child elements to the
 * classes that handle them (named in this package) and makes a new handler
 * for a tag. It is shared by all the nodes of one class.
 */
public class XMLNodeHandlerFactory {

    private final String[] m_tags;
    private final String[] m_classNames;
    private final Class[] m_classes;
    private boolean m_initialized = false;

    public XMLNodeHandlerFactory(String[] tags, String[] classNames) {
        m_tags = tags;
        m_classNames = classNames;
        m_classes = new Class[tags.length];
    }

    /**
     * Loads the handler classes, and those of their children's factories.
     */
    public synchronized void initialize() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (m_initialized) {
            return;
        }
        m_initialized = true;
        for (int i = 0; i < m_tags.length; i++) {
            newHandler(i).initializeNodeHandlerFactory();
        }
    }

    /**
     * @return a new handler for the tag, or null if this factory lists no such tag
     */
    public XMLNodeBase newHandler(String tag) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        for (int i = 0; i < m_tags.length; i++) {
            if (m_tags[i].equals(tag)) {
                return newHandler(i);
            }
        }
        return null;
    }

    private synchronized XMLNodeBase newHandler(int i) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (m_classes[i] == null) {
            m_classes[i] = Class.forName(getClass().getPackage().getName() + "." + m_classNames[i]);
        }
        return (XMLNodeBase) m_classes[i].newInstance();
    }
}
