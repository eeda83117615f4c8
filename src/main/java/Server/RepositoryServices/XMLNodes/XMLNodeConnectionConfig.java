package Server.RepositoryServices.XMLNodes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * XMLNodeConnectionConfig holds the JDBC connection settings of a User
 * Connection: the attributes jdbcUrl, username and password.
 *
 * @see XMLNodeUserConnection
 */
public class XMLNodeConnectionConfig extends XMLNodeUpdateBase {

    private String m_jdbcUrl;
    private String m_username;
    private String m_password;

    public void initAttributes(Attributes atts) throws SAXException {
        m_jdbcUrl = atts.getValue("jdbcUrl");
        m_username = atts.getValue("username");
        m_password = atts.getValue("password");
    }

    public String getJdbcUrl() {
        return m_jdbcUrl;
    }

    public String getUsername() {
        return m_username;
    }

    public String getPassword() {
        return m_password;
    }
}
