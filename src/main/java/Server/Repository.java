/*
 * Loads the repository folder into memory and keeps it and the files in step. The constructor
 * reads the users first, then loads the spec, collaboration and connector files of the top folder
 * in name order, then the project files of the projects subfolder. A file that fails to load is
 * logged and skipped, so one bad file does not stop startup. Specs go into the shared spec
 * directory, and the rest into maps held here. Save and delete methods change the file and these
 * maps, user methods rewrite users.properties after each change, and most public methods
 * synchronize on the instance.
 */
package Server;

import JallaLin.XMLReposEntities.XMLProjectProcessor;
import PrideTia.ICxServerError;
import PrineVel.BusObjSpec;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxVersion;
import PrineVel.Exceptions.BusObjDuplicateSpecNameException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Exceptions.XMLException;
import PrineVel.Grammar.BusObjSpecGrammar;
import PrineVel.Grammar.GrammarException;
import PrineVel.Grammar.SymbolLineReader;
import PrineVel.PersistentServices.AuthenticationInfo;
import PrineVel.xbom.model.BusObjSpecAttribute;
import PrineVel.xbom.model.BusObjSpecDefinition;
import PrineVel.xbom.model.BusObjSpecVerb;
import Connector.ControllerEndConfig;
import Server.RepositoryServices.ReposBusinessObjectReference;
import Server.RepositoryServices.ReposProject;
import Server.RepositoryServices.ReposProjectWriter;
import Server.RepositoryServices.ReposBenchMark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The repository: the folder that FOLDER in the config's REPOSITORY section
 * names, and its users, kept in the file users.properties there as
 * user=password lines, the password as written (read as before) or, as the
 * server writes it, hashed: {PBKDF2}salt$hash. Its business object specs are
 * the files *.txt there, one spec a file in the repository text form that BusObjSpecGrammar parses;
 * they are loaded into the spec directory (CxContext.getSpecDir()) at start.
 * Its projects are the files *.xml in its folder projects, one project a file
 * in the project XML form (<Project>), read at start.
 * Its collaborations are the files <name>.collaboration there, properties:
 * template=<class>, port.<port>=<spec> [<binding>].
 * Its connectors are the files <name>.connector there (Connector.ControllerEndConfig).
 */
public class Repository {

    public static final String SUBSYSTEM_NAME = "REPOSITORY";
    public static final String FOLDER = "FOLDER";
    public static final String USERS_FILE = "users.properties";
    /**
     * Prefix that marks a hashed password value; values without it are compared as written through
     * `AuthenticationInfo`.
     */
    private static final String HASHED = "{PBKDF2}";
    public static final String SPEC_FILE_SUFFIX = ".txt";
    public static final String PROJECTS_FOLDER = "projects";
    public static final String PROJECT_FILE_SUFFIX = ".xml";
    public static final String COLLABORATION_FILE_SUFFIX = ".collaboration";
    public static final String CONNECTOR_FILE_SUFFIX = ".connector";
    public static final String TEMPLATE = "template";
    public static final String PORT_PREFIX = "port.";
    public static final String BENCHMARK_SUFFIX = ".benchmark";

    public static final String VERSION = "4.1.0";

    private final File folder;
    private final File usersFile;
    private final Properties users = new Properties();
    // spec name -> the file that holds it
    private final Map specFiles = new HashMap();
    private final File projectsFolder;
    // project name -> ReposProject, and the file that holds it
    private final Map projects = new HashMap();
    private final Map projectFiles = new HashMap();
    // collaboration name -> its definition
    private final Map collaborations = new TreeMap();
    // connector name -> its definition
    private final Map connectors = new TreeMap();

    public Repository() throws CxConfigException, IOException {
        folder = new File(CxContext.config.getAttrValue(SUBSYSTEM_NAME, FOLDER));
        // No FOLDER entry throws `CxConfigException`, and a path that is not a directory throws
        // `IOException`; either way construction fails.
        if (!folder.isDirectory()) {
            throw new IOException("Repository folder " + folder + " not found");
        }
        usersFile = new File(folder, USERS_FILE);
        // Without a users file the user set starts empty; the first `createUser` writes the file.
        if (usersFile.exists()) {
            try (InputStream in = new FileInputStream(usersFile)) {
                users.load(in);
            }
        }
        File[] files = folder.listFiles();
        // Sorted so the load order does not depend on the file system. If the spec directory
        // rejects a second spec of the same name with `BusObjDuplicateSpecNameException`, that
        // later file is logged and skipped.
        Arrays.sort(files);
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().endsWith(SPEC_FILE_SUFFIX)) {
                loadSpec(files[i]);
            } else if (files[i].getName().endsWith(COLLABORATION_FILE_SUFFIX)) {
                loadCollaboration(files[i]);
            } else if (files[i].getName().endsWith(CONNECTOR_FILE_SUFFIX)) {
                loadConnector(files[i]);
            }
        }
        projectsFolder = new File(folder, PROJECTS_FOLDER);
        files = projectsFolder.listFiles();
        // `listFiles` returns null when the projects folder is absent, and the null check turns
        // that into no projects. These files are not sorted, so if two files declare one project
        // name, the one kept depends on listing order.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(PROJECT_FILE_SUFFIX)) {
                loadProject(files[i]);
            }
        }
    }

    private void loadProject(File file) {
        ReposProject project = new ReposProject();
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            XMLProjectProcessor.createInstance(project).parse(in);
            // A project without a name goes down the `IOException` path and is logged, not kept.
            if (project.getProjectName() == null) {
                throw new IOException("no <Project name>");
            }
            projects.put(project.getProjectName(), project);
            projectFiles.put(project.getProjectName(), file);
        } catch (InterchangeExceptions | IOException e) {
            CxContext.log.logMsg("Project file " + file + " not loaded: " + e.getMessage());
        }
    }

    /** the project, or null */
    public synchronized ReposProject getProject(String name) {
        return (ReposProject) projects.get(name);
    }

    public synchronized Vector getProjectNames() {
        Vector names = new Vector(projects.keySet());
        Collections.sort(names);
        return names;
    }

    /** Writes the project to its file and keeps it under its name. */
    public synchronized void saveProject(ReposProject project) throws IOException, XMLException {
        // The XML is built before any file is touched, so an `XMLException` leaves the file and
        // both maps unchanged.
        String xml = new ReposProjectWriter(project).convertDOMtoString();
        File file = (File) projectFiles.get(project.getProjectName());
        // A new project gets `<name>.xml` in the projects folder, created if needed; a loaded
        // project keeps the file it came from.
        if (file == null) {
            projectsFolder.mkdirs();
            file = new File(projectsFolder, project.getProjectName() + PROJECT_FILE_SUFFIX);
        }
        Files.writeString(file.toPath(), xml, StandardCharsets.UTF_8);
        projects.put(project.getProjectName(), project);
        projectFiles.put(project.getProjectName(), file);
    }

    public synchronized void deleteProject(String name) throws IOException {
        // The project leaves both maps even when the delete then fails and throws; its file stays
        // on disk and is loaded again at the next start.
        File file = (File) projectFiles.remove(name);
        projects.remove(name);
        if (file != null && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    private void loadCollaboration(File file) {
        Properties definition = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            definition.load(in);
            if (definition.getProperty(TEMPLATE) == null) {
                throw new IOException("no " + TEMPLATE);
            }
            String name = file.getName();
            // The name is the file name without the suffix, e.g. `orders.collaboration` gives
            // `orders`.
            collaborations.put(name.substring(0, name.length() - COLLABORATION_FILE_SUFFIX.length()), definition);
        } catch (IOException e) {
            CxContext.log.logMsg("Collaboration file " + file + " not loaded: " + e.getMessage());
        }
    }

    private void loadConnector(File file) {
        String name = file.getName();
        name = name.substring(0, name.length() - CONNECTOR_FILE_SUFFIX.length());
        try {
            // The `ControllerEndConfig` constructor reads the file itself; an `IOException` from
            // it skips this connector.
            connectors.put(name, new ControllerEndConfig(name, file));
        } catch (IOException e) {
            CxContext.log.logMsg("Connector file " + file + " not loaded: " + e.getMessage());
        }
    }

    public synchronized Vector getConnectorNames() {
        return new Vector(connectors.keySet());
    }

    /** the connector's definition */
    public synchronized ControllerEndConfig getConnectorConfig(String name) {
        return (ControllerEndConfig) connectors.get(name);
    }

    /** the names of the connectors that support the spec */
    public synchronized Vector getConnectorsSupporting(String specName) {
        Vector names = new Vector();
        for (Iterator i = connectors.values().iterator(); i.hasNext();) {
            ControllerEndConfig connector = (ControllerEndConfig) i.next();
            // The scan goes over the `TreeMap` values, and each name added is the map key, so the
            // result is sorted by connector name.
            if (Arrays.asList(connector.getSupportedBusObjects()).contains(specName)) {
                names.add(connector.getName());
            }
        }
        return names;
    }

    public synchronized Vector getCollaborationNames() {
        return new Vector(collaborations.keySet());
    }

    /** the class name of the collaboration's template */
    public synchronized String getCollaborationTemplate(String name) {
        // The name must be a loaded collaboration; for an unknown one, `get` returns null and this
        // throws `NullPointerException`.
        return ((Properties) collaborations.get(name)).getProperty(TEMPLATE).trim();
    }

    /** the collaboration's ports, ReposBusinessObjectReferences, by port name */
    public synchronized Vector getCollaborationPorts(String name) {
        Properties definition = (Properties) collaborations.get(name);
        Vector ports = new Vector();
        // Copied into a `TreeMap` so keys are visited in sorted order, which yields the ports
        // sorted by port name.
        for (Iterator i = new TreeMap(definition).keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.startsWith(PORT_PREFIX)) {
                // The value is split on whitespace: the first token is the spec and an optional
                // second is the binding, and further tokens are ignored. For example, `port.From =
                // Customer ToSap` gives port From, spec Customer, binding ToSap.
                String[] value = definition.getProperty(key).trim().split("\\s+");
                ports.addElement(new ReposBusinessObjectReference(name, key.substring(PORT_PREFIX.length()),
                    value[0], value.length > 1 ? value[1] : null));
            }
        }
        return ports;
    }

    private void loadSpec(File file) {
        try (Reader in = new FileReader(file)) {
            BusObjSpecGrammar grammar = new BusObjSpecGrammar(new SymbolLineReader(in));
            grammar.Parse();
            BusObjSpec spec = grammar.getParsedBoSpec();
            CxContext.getSpecDir().insert(spec);
            // Recorded only after the insert succeeded, so a rejected spec gets no file entry.
            specFiles.put(spec.getName(), file);
        } catch (GrammarException | BusObjDuplicateSpecNameException | IOException e) {
            CxContext.log.logMsg("Spec file " + file + " not loaded: " + e.getMessage());
        }
    }

    /** the newest version of the spec, or null */
    public BusObjSpec getSpec(String name) {
        // Not synchronized; it reads the shared spec directory directly.
        return CxContext.getSpecDir().find(name, CxVersion.LATESTVERSION);
    }

    public Vector getSpecNames() {
        return CxContext.getSpecDir().getNames();
    }

    /** the names of the specs that have an attribute of the spec's type */
    public synchronized Vector getReferrers(String name) {
        Vector referrers = new Vector();
        for (Iterator i = getSpecNames().iterator(); i.hasNext();) {
            BusObjSpec spec = getSpec((String) i.next());
            // A spec is never counted as its own referrer, and names whose latest version is not
            // found are skipped.
            if (spec != null && !spec.getName().equals(name)
                && spec.getDefinition().getChildBusObjTypes().contains(name)) {
                referrers.addElement(spec.getName());
            }
        }
        return referrers;
    }

    /**
     * Writes the spec to its file and puts it in the spec directory in place
     * of the versions held there.
     */
    public synchronized void saveSpec(BusObjSpec spec) throws IOException, BusObjDuplicateSpecNameException {
        // A known spec keeps its file; a new one gets `<name>.txt` in the top folder.
        File file = (File) specFiles.get(spec.getName());
        if (file == null) {
            file = new File(folder, spec.getName() + SPEC_FILE_SUFFIX);
        }
        // `FileWriter` truncates the file and writes in the platform default charset.
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            writeSpec(spec.getDefinition(), out);
        }
        specFiles.put(spec.getName(), file);
        // Deleting first makes this spec replace every version held under its name. The file is
        // already rewritten at this point, so if the insert throws, the name is left out of the
        // directory until the next load.
        CxContext.getSpecDir().delete(spec.getName());
        CxContext.getSpecDir().insert(spec);
    }

    /**
     * Deletes the spec's file and, with updateDir, takes it out of the spec directory.
     */
    public synchronized void deleteSpec(String name, boolean updateDir) throws IOException {
        // The file entry is dropped even when the delete fails and throws; with updateDir false,
        // the spec stays in the directory.
        File file = (File) specFiles.remove(name);
        if (file != null && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
        if (updateDir) {
            CxContext.getSpecDir().delete(name);
        }
    }

    /** the name of the benchmark defined in the folder (the file <name>.benchmark), or null */
    public String getBenchmarkName() {
        String[] names = folder.list();
        // Sorted, so with several benchmark files the alphabetically first wins, e.g.
        // `a.benchmark` and `b.benchmark` give `a`.
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++) {
            if (names[i].endsWith(BENCHMARK_SUFFIX)) {
                return names[i].substring(0, names[i].length() - BENCHMARK_SUFFIX.length());
            }
        }
        return null;
    }

    public ReposBenchMark getBenchmark(String name) throws CxConfigException {
        // The file is not checked here; `ReposBenchMark` receives the path as given.
        return new ReposBenchMark(name, new File(folder, name + BENCHMARK_SUFFIX));
    }

    /**
     * Writes a section per definition, attribute and verb, each closed by `[End]`, with fields as
     * `Name = value` lines. Attributes come before verbs, and a final `[End]` closes the
     * definition.
     */
    private static void writeSpec(BusObjSpecDefinition def, PrintWriter out) {
        out.println("[BusinessObjectDefinition]");
        writeField(out, "Name", def.getName());
        writeField(out, "Version", def.getVersion());
        writeField(out, "AppSpecificInfo", def.getAppSpecInfo());
        for (Iterator i = def.getAttributes().iterator(); i.hasNext();) {
            BusObjSpecAttribute attr = (BusObjSpecAttribute) i.next();
            out.println("[Attribute]");
            writeField(out, "Name", attr.getName());
            writeField(out, "Type", attr.getTypeDesc());
            writeField(out, "Cardinality", attr.getCardinality());
            writeField(out, "MaxLength", Integer.toString(attr.getMaxLength()));
            writeField(out, "IsKey", String.valueOf(attr.isKey()));
            writeField(out, "IsForeignKey", String.valueOf(attr.isForeignKey()));
            writeField(out, "IsRequired", String.valueOf(attr.isRequired()));
            writeField(out, "AppSpecificInfo", attr.getAppSpecInfo());
            writeField(out, "DefaultValue", attr.getDefaultValue());
            writeField(out, "ContainedObjectVersion", attr.getChildBOVersion());
            writeField(out, "Relationship", attr.getRelationship());
            writeField(out, "IsRequiredServerBound", String.valueOf(attr.isRequiredServerBound()));
            writeField(out, "Comments", attr.getComments());
            out.println("[End]");
        }
        for (Iterator i = def.getVerbs().iterator(); i.hasNext();) {
            BusObjSpecVerb verb = (BusObjSpecVerb) i.next();
            out.println("[Verb]");
            writeField(out, "Name", verb.getName());
            writeField(out, "AppSpecificInfo", verb.getAppSpecInfo());
            out.println("[End]");
        }
        out.println("[End]");
    }

    private static void writeField(PrintWriter out, String name, String value) {
        // Null and empty values are left out, so a field cleared to an empty string is absent from
        // the file.
        if (value != null && value.length() > 0) {
            out.println(name + " = " + value);
        }
    }

    public synchronized boolean authenticate(String user, String password) {
        String known = findUser(user);
        String kept = known == null ? null : users.getProperty(known);
        // For a hashed value, the salt is the Base64 text between the prefix and `$`. The given
        // password is hashed again with that salt, and the whole rebuilt string is compared with
        // the stored one. For example, stored `{PBKDF2}S$H` decodes S, and `hash` yields
        // `{PBKDF2}S$H2`, which matches only when H2 equals H. `MessageDigest.isEqual` takes time
        // independent of where bytes differ, and a null password fails.
        if (kept != null && kept.startsWith(HASHED)) {
            return password != null && MessageDigest.isEqual(kept.getBytes(StandardCharsets.UTF_8), hash(password,
                Base64.getDecoder().decode(kept.substring(HASHED.length(), kept.indexOf('$')))).getBytes(StandardCharsets.UTF_8));
        }
        // Unhashed values go through `AuthenticationInfo`, using the stored spelling of the user
        // name; an unknown user gives false.
        return known != null && new AuthenticationInfo(SUBSYSTEM_NAME, known, users.getProperty(known))
                .authenticate(new AuthenticationInfo(SUBSYSTEM_NAME, user, password));
    }

    public synchronized void createUser(String user, String password) throws ICxServerError {
        // Names are checked case-insensitively, so `Admin` is rejected while `admin` exists. A
        // null password is stored as the hash of the empty string.
        if (user == null || user.length() == 0 || findUser(user) != null) {
            throw new ICxServerError("Cannot create user " + user + ": the name is empty or taken", 0);
        }
        users.setProperty(user, hash(password == null ? "" : password, null));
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
        // `authenticate` succeeded, so `findUser` returns the stored spelling; the new hash
        // replaces the value under that key rather than adding a case variant. A password kept as
        // written becomes hashed here.
        users.setProperty(findUser(user), hash(newPassword == null ? "" : newPassword, null));
        saveUsers();
    }

    /** the password hashed as users.properties keeps it, with the salt given or a new one */
    private static String hash(String password, byte[] salt) {
        // A fresh 16-byte random salt for each new hash, so the same password gives a different
        // stored value each time.
        if (salt == null) {
            salt = new byte[16];
            new SecureRandom().nextBytes(salt);
        }
        try {
            // 100000 iterations and a 256-bit key. These are not stored in the value, so changing
            // them would stop existing stored passwords from matching.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 100000, 256)).getEncoded();
            return HASHED + Base64.getEncoder().encodeToString(salt) + "$" + Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String findUser(String user) {
        for (Iterator i = users.keySet().iterator(); i.hasNext();) {
            String known = (String) i.next();
            // Returns the first case-insensitive match in the `Properties` key iteration order; a
            // null user matches nothing.
            if (known.equalsIgnoreCase(user)) {
                return known;
            }
        }
        return null;
    }

    private void saveUsers() throws ICxServerError {
        try (OutputStream out = new FileOutputStream(usersFile)) {
            // Rewrites the whole file. The in-memory change is already made, so when saving fails,
            // memory and file differ until a later save succeeds.
            users.store(out, "repository users");
        } catch (IOException e) {
            throw new ICxServerError("Cannot save " + usersFile + ": " + e.getMessage(), 0);
        }
    }
}
