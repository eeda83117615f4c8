package Server;

import PrideTia.ICxServerError;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.PersistentServices.AuthenticationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * The repository: the folder that FOLDER in the config's REPOSITORY section
 * names, and its users, kept in the file users.properties there as
 * user=password lines.
 */
public class Repository {

    public static final String SUBSYSTEM_NAME = "REPOSITORY";
    public static final String FOLDER = "FOLDER";
    public static final String USERS_FILE = "users.properties";

    public static final String VERSION = "4.1.0";
    // the collaboration model's current object version (Model.ModelElement)
    public static final String MODEL_VERSION = "1";

    private final File usersFile;
    private final Properties users = new Properties();

    public Repository() throws CxConfigException, IOException {
        File folder = new File(CxContext.config.getAttrValue(SUBSYSTEM_NAME, FOLDER));
        if (!folder.isDirectory()) {
            throw new IOException("Repository folder " + folder + " not found");
        }
        usersFile = new File(folder, USERS_FILE);
        if (usersFile.exists()) {
            try (InputStream in = new FileInputStream(usersFile)) {
                users.load(in);
            }
        }
    }

    public synchronized boolean authenticate(String user, String password) {
        String known = findUser(user);
        return known != null && new AuthenticationInfo(SUBSYSTEM_NAME, known, users.getProperty(known))
                .authenticate(new AuthenticationInfo(SUBSYSTEM_NAME, user, password));
    }

    public synchronized void createUser(String user, String password) throws ICxServerError {
        if (user == null || user.length() == 0 || findUser(user) != null) {
            throw new ICxServerError("Cannot create user " + user + ": the name is empty or taken", 0);
        }
        users.setProperty(user, password == null ? "" : password);
        saveUsers();
    }

    public synchronized void deleteUser(String user) throws ICxServerError {
        String known = findUser(user);
        if (known == null) {
            throw new ICxServerError("No user " + user, 0);
        }
        users.remove(known);
        saveUsers();
    }

    public synchronized void changePassword(String user, String oldPassword, String newPassword)
        throws ICxServerError {
        if (!authenticate(user, oldPassword)) {
            throw new ICxServerError("Wrong user name or password for " + user, 0);
        }
        users.setProperty(findUser(user), newPassword == null ? "" : newPassword);
        saveUsers();
    }

    private String findUser(String user) {
        for (Iterator i = users.keySet().iterator(); i.hasNext();) {
            String known = (String) i.next();
            if (known.equalsIgnoreCase(user)) {
                return known;
            }
        }
        return null;
    }

    private void saveUsers() throws ICxServerError {
        try (OutputStream out = new FileOutputStream(usersFile)) {
            users.store(out, "repository users");
        } catch (IOException e) {
            throw new ICxServerError("Cannot save " + usersFile + ": " + e.getMessage(), 0);
        }
    }
}
