package Server.RepositoryServices.XMLNodes;

import PrineVel.CxContext;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.PersistentServices.ConnectionCache;

import Server.RepositoryServices.ReposDBConnectionPoolManager;

import org.xml.sax.SAXException;

/**
 * XMLNodeDatabaseURLQuery writes the JDBC URL of the server's own database
 * (the connection cache's DATABASE_URL) as one element, DatabaseURL.
 */
public class XMLNodeDatabaseURLQuery extends XMLNodeQueryBase {

    public void queryRepository(StringBuffer repositoryXml) throws SAXException, InterchangeExceptions {
        String url = CxContext.config.getAttrValue(ConnectionCache.SUBSYSTEM_NAME, ConnectionCache.DATABASE_URL);
        repositoryXml.append("<DatabaseURL url=\"").append(ReposDBConnectionPoolManager.escape(url)).append("\"/>\n");
    }
}
