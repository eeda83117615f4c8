package Server.RepositoryServices.XMLNodes;

import PrineVel.Exceptions.InterchangeExceptions;

import org.xml.sax.SAXException;

/**
 * XMLNodeQueryBase is the base class for other XMLNode classes supporting
 * queries of the repository.
 */
public class XMLNodeQueryBase extends XMLNodeBase {

    public XMLNodeQueryBase() {
        super();
    }

    public XMLNodeQueryBase(XMLNodeHandlerFactory handlerFactory) {
        super(handlerFactory);
    }

    /**
     * Query the repository by passing the buffer on to every child node that
     * supports querying.
     *
     * @param  repositoryXml    The buffer to write the XML result to.
     */
    public void queryRepository(StringBuffer repositoryXml) throws SAXException, InterchangeExceptions {
        if (m_childNodes == null) {
            return;
        }
        for (int i = 0; i < m_childNodes.size(); i++) {
            Object obj = m_childNodes.get(i);
            if (obj instanceof XMLNodeQueryBase) {
                ((XMLNodeQueryBase) obj).queryRepository(repositoryXml);
            }
        }
    }
}
