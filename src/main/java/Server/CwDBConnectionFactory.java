package Server;

import PrineVel.Exceptions.InterchangeExceptions;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * JDBC connections to the databases that the repository names.
 */
public class CwDBConnectionFactory {

    /**
     * Opens and closes one connection to url as user.
     *
     * @throws InterchangeExceptions naming the URL and the driver's message if it cannot connect
     */
    public static void testConnectionURL(String url, String user, String password, boolean flag)
        throws InterchangeExceptions {
        try {
            DriverManager.getConnection(url, user, password).close();
        } catch (SQLException e) {
            throw new InterchangeExceptions("Cannot connect to " + url + ": " + e.getMessage());
        }
    }
}
