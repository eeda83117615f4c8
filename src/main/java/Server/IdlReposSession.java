/*
 * Serves one logged-in user's repository session. Business object specs, projects, users,
 * collaboration names and ports, connector names and the benchmark are delegated to the
 * Repository. Every other kind of entity throws an error made by one of the three helper
 * factories. Each object handed out (spec, project, string enumeration, benchmark, dependency
 * generator) is a new servant registered through OrbObjActivator. IaddBusObjSpec, IsaveBO and
 * IsavePrj turn the client's reference back into that servant through the root POA, so they accept
 * only objects registered in this process. Engine.IgetRepositorySession calls Iopen before
 * registering the session, and Iclose deactivates it.
 */
package Server;

import PrideTia.CollabAndDescription;
import PrideTia.CollabAndPortForSpec;
import PrideTia.CollabId;
import PrideTia.CollaborationDetailedDescription;
import PrideTia.ICwServerException;
import PrideTia.ICxServerError;
import PrideTia.IDependencyGeneration;
import PrideTia.IDependencyGenerationHelper;
import PrideTia.IPersistentScheduler;
import PrideTia.IReposBenchmark;
import PrideTia.IReposBenchmarkHelper;
import PrideTia.IReposBlob;
import PrideTia.IReposBusObjSpec;
import PrideTia.IReposBusObjSpecEnum;
import PrideTia.IReposBusObjSpecEnumHelper;
import PrideTia.IReposBusObjSpecHelper;
import PrideTia.IReposCollTemplateEnum;
import PrideTia.IReposCollabEnum;
import PrideTia.IReposCollaboration;
import PrideTia.IReposCollaborationTemplate;
import PrideTia.IReposConnector;
import PrideTia.IReposConnectorEnum;
import PrideTia.IReposMercatorMapDefinition;
import PrideTia.IReposNativeMapDefinition;
import PrideTia.IReposProject;
import PrideTia.IReposProjectHelper;
import PrideTia.IReposRelationshipDefinition;
import PrideTia.IReposRelationshipDefinitionGlobalDefaults;
import PrideTia.IReposSessionPOA;
import PrideTia.IReposStringEnum;
import PrideTia.IReposStringEnumHelper;
import PrideTia.IResource;
import PrideTia.IStringEnumeration;
import PrideTia.IobjectUpdateCallback;
import PrideTia.MercatorMapInstanceAttributes;
import PrideTia.NativeMapId;
import PrideTia.NativeMapInstanceAttributes;
import PrideTia.NativeMapWithState;
import PrideTia.RelationshipDefinitionId;
import PrideTia.RelationshipDefinitionInstanceAttributes;
import PrineVel.BusObjSpec;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.CxVersion;
import PrineVel.Exceptions.BusObjDuplicateSpecNameException;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Exceptions.CxVersionFormatException;
import PrineVel.Exceptions.XMLException;
import PrineVel.XMLServices.ConnectorUtilities.ConnectorCommand;
import PrineVel.XMLServices.ConnectorUtilities.CwReturnDescriptorCmd;
import PrineVel.dom.DOMException;
import PrineVel.xbom.BusObjDocumentException;
import PrineVel.xbom.bx.BusObjSpecXMLReader;
import PrineVel.xbom.bx.BusObjSpecXMLWriter;
import PrineVel.xbom.model.BusObjSchema;
import PrineVel.xbom.model.BusObjSpecDefinition;
import Model.ModelElement;
import Server.RepositoryServices.ReposBusinessObjectReference;
import Server.RepositoryServices.ReposProject;
import Server.RepositoryServices.XMLNodes.XMLNodeRepository;
import Server.RepositoryServices.XMLNodes.XMLNodeRepositoryQuery;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.UserException;

/**
 * A user's session with the repository, handed out by the engine after login.
 * The operations of entity kinds that the repository does not keep raise
 * their declared exception (NO_IMPLEMENT where they declare none).
 */
public class IdlReposSession extends IReposSessionPOA {

    /**
     * Labels for groups of unsupported operations, placed into the "does not support this for"
     * messages. Each unsupported operation names its group.
     */
    private static final String COLLABORATIONS = "collaborations";
    private static final String TEMPLATES = "collaboration templates";
    private static final String CONNECTORS = "connectors";
    private static final String MAPS = "maps";
    private static final String RELATIONSHIPS = "relationships";
    private static final String PERSISTENCE = "persistence services (blobs, job scheduler)";
    private static final String UPDATES = "repository update notification";
    private static final String ADMINISTRATION = "repository administration";

    /**
     * Shared with the engine and every other session. This field is the session's only state; no
     * user name is kept.
     */
    private final Repository repository;

    public IdlReposSession(Repository repository) {
        this.repository = repository;
    }

    /**
     * Returns the error rather than throwing it, so callers write "throw unsupported(...)". The
     * compiler then sees that a method with a return type ends there.
     */
    private static ICxServerError unsupported(String kind) {
        return new ICxServerError("The repository does not support this for " + kind, 0);
    }

    /**
     * The same as unsupported, for operations whose IDL declares ICwServerException instead of
     * ICxServerError.
     */
    private static ICwServerException cwUnsupported(String kind) {
        return new ICwServerException("The repository does not support this for " + kind, 0, 6);
    }

    /**
     * NO_IMPLEMENT is an unchecked CORBA system exception, used for operations that declare no
     * user exception.
     */
    private static NO_IMPLEMENT noImplement(String kind) {
        return new NO_IMPLEMENT("The repository does not support this for " + kind);
    }

    // the repository and its users

    public void Iopen(String userName, String password) throws ICxServerError {
        // Only checks the credentials. Nothing about the user is recorded, so later calls are not
        // tied to this user name.
        if (!repository.authenticate(userName, password)) {
            throw new ICxServerError("Login failed: wrong user name or password for " + userName, 0);
        }
    }

    public void Iclose() {
        try {
            // servant_to_id finds this servant's object id in the root POA, and deactivating it
            // ends calls on the client's reference. Any failure is logged, because Iclose declares
            // no exception.
            CxCorbaConfig.getRootPOA().deactivate_object(CxCorbaConfig.getRootPOA().servant_to_id(this));
        } catch (Exception e) {
            CxContext.log.logMsg(e);
        }
    }

    public String IgetRepositoryVersion() throws ICxServerError {
        // A constant of the Repository class, not a value read from the stored repository.
        return Repository.VERSION;
    }

    public String IgetModelVersion() {
        // The model's current version number, written as decimal text.
        return Integer.toString(ModelElement.getCurrentVersion());
    }

    public void IcreateUser(String userName, String password) throws ICxServerError {
        // No check is made here; the repository's own method decides what happens for an existing
        // name.
        repository.createUser(userName, password);
    }

    public void IdeleteUser(String userName) throws ICxServerError {
        repository.deleteUser(userName);
    }

    public void IchangePassword(String userName, String oldPassword, String newPassword) throws ICxServerError {
        // The old password is passed along; this method does not compare it.
        repository.changePassword(userName, oldPassword, newPassword);
    }

    public void ICreateRepository() throws ICxServerError {
        throw unsupported(ADMINISTRATION);
    }

    public void IDeleteRepository() throws ICxServerError {
        throw unsupported(ADMINISTRATION);
    }

    public void InotifyDropRepository() {
        throw noImplement(ADMINISTRATION);
    }

    public void IsubscribeUpdate(String name, IobjectUpdateCallback callback) {
        throw noImplement(UPDATES);
    }

    public void IunSubscribeUpdate(IobjectUpdateCallback callback) {
        throw noImplement(UPDATES);
    }

    // business object specs

    public IReposBusObjSpec IcreateEmptyBusObjSpec(String name) throws ICxServerError {
        // Only saved specs are checked. An empty spec created here is not stored, so two calls
        // with the same new name both succeed until one of them is saved.
        if (repository.getSpec(name) != null) {
            throw new ICxServerError("The business object spec " + name + " exists already", 0);
        }
        // The version 1.0.0 is set both as the definition's header text and as the CxVersion. The
        // spec reaches the repository only through IaddBusObjSpec or IsaveBO.
        return register(new BusObjSpec(new BusObjSpecDefinition(name, "1.0.0", null), new CxVersion(1, 0, 0)));
    }

    public void IaddBusObjSpec(IReposBusObjSpec spec) throws ICxServerError {
        // mustBeNew is true here, so an existing name is refused. IsaveBO passes false and saves
        // over it or creates it.
        save(spec, true);
    }

    public void IsaveBO(IReposBusObjSpec spec) throws ICxServerError {
        save(spec, false);
    }

    private void save(IReposBusObjSpec ref, boolean mustBeNew) throws ICxServerError {
        BusObjSpec spec;
        try {
            // reference_to_servant gives back the local servant only for a reference activated in
            // this process's root POA. A reference it cannot resolve raises a UserException, and a
            // servant of another kind raises ClassCastException; both are reported as
            // ICxServerError.
            spec = ((IdlReposBusObjSpec) CxCorbaConfig.getRootPOA().reference_to_servant(ref)).getSpec();
        } catch (UserException | ClassCastException e) {
            throw new ICxServerError("Not a business object spec of this repository: " + e, 0);
        }
        if (mustBeNew && repository.getSpec(spec.getName()) != null) {
            throw new ICxServerError("The business object spec " + spec.getName() + " exists already", 0);
        }
        // the repository text form holds at least one attribute
        if (spec.getAttributeCount() == 0) {
            // A spec just made by IcreateEmptyBusObjSpec is refused here until the client adds an
            // attribute to it.
            throw new ICxServerError("The business object spec " + spec.getName() + " has no attribute", 0);
        }
        try {
            repository.saveSpec(spec);
        } catch (IOException | BusObjDuplicateSpecNameException e) {
            throw new ICxServerError("Cannot save the business object spec " + spec.getName() + ": " + e, 0);
        }
    }

    public void IdeleteBusObjSpec(String name) throws ICwServerException {
        // Any name the repository reports as using the spec blocks the delete. The Vector is
        // printed in the message, for example "[Order, Invoice]".
        Vector referrers = repository.getReferrers(name);
        if (!referrers.isEmpty()) {
            throw new ICwServerException("The business object spec " + name + " is used by " + referrers, 0, 6);
        }
        delete(name, true);
    }

    public void IdeleteBusObjSpecWithRefs(String name) throws ICwServerException {
        // Skips the referrer check. The referring objects are left as they are.
        delete(name, true);
    }

    public void IdeleteBusObjSpecNoDirUpdate(String name) throws ICwServerException {
        // The only difference from the other deletes is the false flag passed to deleteSpec.
        delete(name, false);
    }

    private void delete(String name, boolean updateDir) throws ICwServerException {
        // Checked first, so a missing name gives this message whatever deleteSpec would do with
        // it.
        if (repository.getSpec(name) == null) {
            throw new ICwServerException("No business object spec " + name, 0, 6);
        }
        try {
            repository.deleteSpec(name, updateDir);
        } catch (IOException e) {
            throw new ICwServerException(e.getMessage(), 0, 6);
        }
    }

    public IReposBusObjSpec IgetBusObjSpec(String name) throws ICxServerError {
        BusObjSpec spec = repository.getSpec(name);
        if (spec == null) {
            throw new ICxServerError("No business object spec " + name, 0);
        }
        // Each call registers a new servant, so two calls for one name give two distinct
        // references.
        return register(spec);
    }

    private IReposBusObjSpec register(BusObjSpec spec) throws ICxServerError {
        try {
            return IReposBusObjSpecHelper.narrow(OrbObjActivator.registerObject(new IdlReposBusObjSpec(spec)));
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    public IReposBusObjSpecEnum IgetAllBusObjSpecs() throws ICxServerError {
        Vector specs = new Vector();
        for (Iterator i = repository.getSpecNames().iterator(); i.hasNext();) {
            // Specs are listed in the order of getSpecNames.
            specs.addElement(repository.getSpec((String) i.next()));
        }
        try {
            return IReposBusObjSpecEnumHelper.narrow(OrbObjActivator.registerObject(new IdlReposBusObjSpecEnum(specs)));
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    public IReposStringEnum IgetAllBusObjSpecNames() throws ICxServerError {
        try {
            return stringEnum(repository.getSpecNames());
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    /**
     * Shared by the name listings. Each caller turns CorbaActiveObjException into the exception
     * type it declares.
     */
    private static IReposStringEnum stringEnum(Vector strings) throws CorbaActiveObjException {
        return IReposStringEnumHelper.narrow(OrbObjActivator.registerObject(new IdlReposStringEnum(strings)));
    }

    /**
     * The specs of the framework's own messages (connector commands and
     * their return status) are special: they are no user's business objects.
     */
    public boolean IisSpecialBusObjSpec(String name) {
        // The constant is on the left, so a null name gives false instead of an exception.
        return ConnectorCommand.CW_CONNECTOR_COMMAND_STR.equals(name)
            || CwReturnDescriptorCmd.CW_CONNECTOR_RETURN_STATUS_STR.equals(name);
    }

    /**
     * The XSD of the spec, then the XSDs of every spec it holds, at any depth.
     * @param flag indent the XSDs
     */
    public IReposStringEnum IgetBusinessObjectSchema(String name, boolean flag) throws ICwServerException {
        // The schema collects the definitions of the named spec and of every spec it holds. Each
        // XSD below is written against this whole schema.
        BusObjSchema schema = new BusObjSchema();
        Vector names = new Vector();
        names.addElement(name);
        Vector xsds = new Vector();
        try {
            // A breadth-first walk over a list that grows as it runs. An index loop is used
            // because adding to a Vector while iterating over it would throw
            // ConcurrentModificationException. Example: A holds B and C, and B holds C; names
            // becomes [A, B, C] and C is visited once.
            for (int i = 0; i < names.size(); i++) {
                BusObjSpec spec = repository.getSpec((String) names.elementAt(i));
                if (spec == null) {
                    // One missing spec, at any depth, aborts the whole call. This exception is not
                    // in the catch list below, so it passes through unchanged.
                    throw new ICwServerException("No business object spec " + names.elementAt(i), 0, 6);
                }
                schema.addBusObjSpecDefinition(spec.getDefinition());
                for (Iterator c = spec.getDefinition().getChildBusObjTypes().iterator(); c.hasNext();) {
                    Object child = c.next();
                    // The contains check keeps each type once, which also stops a spec that holds
                    // itself, directly or not, from looping forever.
                    if (!names.contains(child)) {
                        names.addElement(child);
                    }
                }
            }
            // Writing starts only after every definition is in the schema. The XSDs come out in
            // names order, with the requested spec first.
            for (int i = 0; i < names.size(); i++) {
                StringWriter xsd = new StringWriter();
                new BusObjSpecXMLWriter(schema).write((String) names.elementAt(i), xsd, flag);
                xsds.addElement(xsd.toString());
            }
            return stringEnum(xsds);
        } catch (IOException | DOMException | BusObjDocumentException | CorbaActiveObjException e) {
            throw new ICwServerException("Cannot write the schema of " + name + ": " + e.getMessage(), 0, 6);
        }
    }

    /**
     * Saves every business object spec that the XSD defines.
     */
    public void IsaveBusinessObjectSchema(String schema, boolean flag) throws ICwServerException {
        try {
            // The reader gives back every definition found in the XSD text.
            Set defs = new BusObjSpecXMLReader().read(new StringReader(schema));
            for (Iterator i = defs.iterator(); i.hasNext();) {
                // Specs are saved one at a time. If one save fails, the ones already saved stay,
                // the rest are skipped, and the error is reported.
                repository.saveSpec(new BusObjSpec((BusObjSpecDefinition) i.next()));
            }
        } catch (IOException | DOMException | BusObjDocumentException | CxVersionFormatException
                 | BusObjDuplicateSpecNameException e) {
            throw new ICwServerException("Cannot save the schema: " + e.getMessage(), 0, 6);
        }
    }

    // projects

    /** a new project, kept in the repository when it is saved */
    public IReposProject IcreateProject(String name) throws ICwServerException {
        // Only saved projects are checked. The new project is stored only when IsavePrj is called
        // with it.
        if (repository.getProject(name) != null) {
            throw new ICwServerException("The project " + name + " exists already", 0, 6);
        }
        ReposProject project = new ReposProject();
        project.setProjectName(name);
        // The timestamp is the moment of creation, not of saving.
        project.setTimeStamp(new Date());
        // The register overload is chosen by argument type; this one wraps a ReposProject and
        // declares ICwServerException.
        return register(project);
    }

    public IReposProject IgetProject(String name) throws ICwServerException {
        ReposProject project = repository.getProject(name);
        if (project == null) {
            throw new ICwServerException("No project " + name, 0, 6);
        }
        return register(project);
    }

    private IReposProject register(ReposProject project) throws ICwServerException {
        try {
            return IReposProjectHelper.narrow(OrbObjActivator.registerObject(new IdlReposProject(project)));
        } catch (CorbaActiveObjException e) {
            throw new ICwServerException(e.getMessage(), 0, 6);
        }
    }

    public void IdeleteProject(String name) throws ICwServerException {
        if (repository.getProject(name) == null) {
            throw new ICwServerException("No project " + name, 0, 6);
        }
        try {
            repository.deleteProject(name);
        } catch (IOException e) {
            throw new ICwServerException(e.getMessage(), 0, 6);
        }
    }

    public String[] IgetAllProjectNames() throws ICwServerException {
        // toArray with an empty String array returns a new array of the right size, in the
        // repository's order.
        return (String[]) repository.getProjectNames().toArray(new String[0]);
    }

    public void IsavePrj(IReposProject ref) throws ICwServerException {
        ReposProject project;
        try {
            // The same reference-to-servant mapping as save, here expecting an IdlReposProject.
            project = ((IdlReposProject) CxCorbaConfig.getRootPOA().reference_to_servant(ref)).getProject();
        } catch (UserException | ClassCastException e) {
            throw new ICwServerException("Not a project of this repository: " + e, 0, 6);
        }
        try {
            // Saves the ReposProject wrapped by the servant, with whatever changes the client made
            // through it.
            repository.saveProject(project);
        } catch (IOException | XMLException e) {
            throw new ICwServerException("Cannot save the project " + project.getProjectName() + ": " + e.getMessage(), 0, 6);
        }
    }

    // collaborations

    public IReposCollaboration IcreateCollaboration(String name, String otherName) throws ICxServerError {
        throw unsupported(COLLABORATIONS);
    }

    public IReposCollaboration IgetCollaboration(String name) throws ICxServerError {
        throw unsupported(COLLABORATIONS);
    }

    public void IdeleteCollaboration(String name) throws ICxServerError {
        throw unsupported(COLLABORATIONS);
    }

    public IReposCollabEnum IgetAllCollaborations() throws ICxServerError {
        throw unsupported(COLLABORATIONS);
    }

    public void IsaveCollab(IReposCollaboration collaboration) throws ICwServerException {
        throw cwUnsupported(COLLABORATIONS);
    }

    public CollaborationDetailedDescription[] IgetAllCollaborationDescriptions() throws ICxServerError {
        throw unsupported(COLLABORATIONS);
    }

    public CollabId[] IgetAllCollaborationNames() throws ICwServerException {
        Vector names = repository.getCollaborationNames();
        // One CollabId per name, in the order getCollaborationNames gives them.
        CollabId[] ids = new CollabId[names.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new CollabId((String) names.get(i));
        }
        return ids;
    }

    public IReposStringEnum IgetAllCollaborationNamesOnly() throws ICxServerError {
        try {
            return stringEnum(repository.getCollaborationNames());
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    /** the names of the collaborations with a port of the spec */
    public String[] IgetCollabsThatSupportSpec(String specName) throws ICxServerError {
        Vector names = new Vector();
        // Built from the port list, so only collaborations with a port of this spec are named.
        CollabAndPortForSpec[] ports = IgetCollabsAndPortsForSpec(specName);
        for (int i = 0; i < ports.length; i++) {
            // Removes duplicates and keeps the order of first appearance. Example: ports in C1, C1
            // and C2 give [C1, C2].
            if (!names.contains(ports[i].IcollabName)) {
                names.add(ports[i].IcollabName);
            }
        }
        return (String[]) names.toArray(new String[0]);
    }

    /** each port of the spec, with its collaboration */
    public CollabAndPortForSpec[] IgetCollabsAndPortsForSpec(String specName) throws ICxServerError {
        Vector found = new Vector();
        // Scans every port of every collaboration, so the cost grows with the total number of
        // ports.
        for (Iterator i = repository.getCollaborationNames().iterator(); i.hasNext();) {
            for (Iterator p = repository.getCollaborationPorts((String) i.next()).iterator(); p.hasNext();) {
                ReposBusinessObjectReference port = (ReposBusinessObjectReference) p.next();
                // An exact, case-sensitive match. A null specName never matches, because
                // equals(null) is false.
                if (port.getBusObjType().equals(specName)) {
                    // One entry per matching port, so a collaboration with two such ports appears
                    // twice.
                    found.add(new CollabAndPortForSpec(port.getKey(), port.getBusObjName()));
                }
            }
        }
        return (CollabAndPortForSpec[]) found.toArray(new CollabAndPortForSpec[0]);
    }

    // collaboration templates

    public IReposCollaborationTemplate IcreateCollaborationTemplate(String name) throws ICxServerError {
        throw unsupported(TEMPLATES);
    }

    public IReposCollaborationTemplate IgetCollaborationTemplate(String name) throws ICwServerException {
        throw cwUnsupported(TEMPLATES);
    }

    public void IdeleteCollaborationTemplate(String name) throws ICxServerError {
        throw unsupported(TEMPLATES);
    }

    public void IdeleteCollaborationTemplateClmOption(String name, boolean flag) throws ICxServerError {
        throw unsupported(TEMPLATES);
    }

    public IReposCollTemplateEnum IgetAllCollaborationTemplates() throws ICxServerError {
        throw unsupported(TEMPLATES);
    }

    public IReposCollTemplateEnum IgetCollaborationTemplates(boolean flag) throws ICxServerError {
        throw unsupported(TEMPLATES);
    }

    public CollabAndDescription[] IgetCollaborationTemplateInfo() throws ICxServerError {
        throw unsupported(TEMPLATES);
    }

    public CollabAndDescription IgetTemplateInfo(String name) throws ICwServerException {
        throw cwUnsupported(TEMPLATES);
    }

    public CollabId[] IgetAllCollabTemplateNames() throws ICwServerException {
        throw cwUnsupported(TEMPLATES);
    }

    public IReposStringEnum IgetAllCollabTemplateNamesOnly() throws ICxServerError {
        throw unsupported(TEMPLATES);
    }

    public void IsaveTemplate(IReposCollaborationTemplate template) throws ICwServerException {
        throw cwUnsupported(TEMPLATES);
    }

    public IStringEnumeration IcompileTemplate(IReposCollaborationTemplate template) throws ICwServerException {
        throw cwUnsupported(TEMPLATES);
    }

    // connectors

    public IReposConnector IcreateConnector(String name) throws ICxServerError {
        throw unsupported(CONNECTORS);
    }

    public IReposConnector IgetConnector(String name) throws ICxServerError {
        throw unsupported(CONNECTORS);
    }

    public void IdeleteConnector(String name) throws ICxServerError {
        throw unsupported(CONNECTORS);
    }

    public IReposConnectorEnum IgetAllConnectors() throws ICxServerError {
        throw unsupported(CONNECTORS);
    }

    public IReposStringEnum IgetAllConnectorNames() throws ICxServerError {
        try {
            return stringEnum(repository.getConnectorNames());
        } catch (CorbaActiveObjException e) {
            throw new ICxServerError(e.getMessage(), 0);
        }
    }

    public void IsaveConn(IReposConnector connector) throws ICxServerError {
        throw unsupported(CONNECTORS);
    }

    public String[] IgetConnsThatSupportSpec(String specName) throws ICxServerError {
        // The repository decides which connectors support the spec.
        return (String[]) repository.getConnectorsSupporting(specName).toArray(new String[0]);
    }

    public IResource[] IgetDefaultConnectorResources() throws ICwServerException {
        throw cwUnsupported(CONNECTORS);
    }

    // maps

    public IReposNativeMapDefinition IcreateNativeMapDefinition(NativeMapInstanceAttributes attributes)
        throws ICxServerError {
        throw unsupported(MAPS);
    }

    public IReposNativeMapDefinition IcreateEmptyNativeMapDefinition(String name, String value) throws ICxServerError {
        throw unsupported(MAPS);
    }

    public IReposNativeMapDefinition IgetNativeMapDefinition(NativeMapId id) throws ICwServerException {
        throw cwUnsupported(MAPS);
    }

    public NativeMapInstanceAttributes IgetNativeMapDescription(NativeMapId id) throws ICxServerError {
        throw unsupported(MAPS);
    }

    public NativeMapInstanceAttributes[] IgetNativeMapDescriptions() throws ICxServerError {
        throw unsupported(MAPS);
    }

    public void IdeleteNativeMap(NativeMapId id) throws ICxServerError {
        throw unsupported(MAPS);
    }

    public NativeMapId[] IgetAllNativeMapNames() throws ICxServerError {
        throw unsupported(MAPS);
    }

    public NativeMapWithState[] IgetAllNativeMapsWithState() throws ICxServerError {
        throw unsupported(MAPS);
    }

    public NativeMapId[] IgetRelatedMapNames(String name, int kind) throws ICxServerError {
        throw unsupported(MAPS);
    }

    public void IsaveMap(IReposNativeMapDefinition map) throws ICwServerException {
        throw cwUnsupported(MAPS);
    }

    public void IsaveMapProperties(IReposNativeMapDefinition map) throws ICwServerException {
        throw cwUnsupported(MAPS);
    }

    public IStringEnumeration IcompileMap(IReposNativeMapDefinition map) throws ICwServerException {
        throw cwUnsupported(MAPS);
    }

    public IReposMercatorMapDefinition IcreateMercatorMapDefinition(MercatorMapInstanceAttributes attributes)
        throws ICxServerError {
        throw unsupported(MAPS);
    }

    public IReposMercatorMapDefinition IgetMercatorMapDefinition(String name) throws ICxServerError {
        throw unsupported(MAPS);
    }

    public IReposMercatorMapDefinition IcreateEmptyMercatorMapDefinition(String name) throws ICxServerError {
        throw unsupported(MAPS);
    }

    public IReposMercatorMapDefinition IgetBaseMercatorMapDefinition() throws ICxServerError {
        throw unsupported(MAPS);
    }

    public MercatorMapInstanceAttributes IgetMercatorMapDescription(String name) throws ICxServerError {
        throw unsupported(MAPS);
    }

    public MercatorMapInstanceAttributes[] IgetMercatorMapDescriptions() throws ICxServerError {
        throw unsupported(MAPS);
    }

    public void IdeleteMercatorMap(String name) throws ICxServerError {
        throw unsupported(MAPS);
    }

    public String[] IgetAllMercatorMapNames() throws ICxServerError {
        throw unsupported(MAPS);
    }

    public String IgetMercBaseMapName() {
        throw noImplement(MAPS);
    }

    // relationships

    public IReposRelationshipDefinition IcreateEmptyRelationshipDefinition(RelationshipDefinitionId id)
        throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public IReposRelationshipDefinition IcreateRelationshipDefinition(RelationshipDefinitionInstanceAttributes attributes)
        throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public IReposRelationshipDefinition IgetRelationshipDefinition(RelationshipDefinitionId id) throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public RelationshipDefinitionInstanceAttributes IgetRelationshipDefinitionDescription(RelationshipDefinitionId id)
        throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public int IgetRelationshipDefinitionState(RelationshipDefinitionId id) throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public RelationshipDefinitionInstanceAttributes[] IgetRelationshipDefinitionDescriptions() throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public void IdeleteRelationshipDefinition(RelationshipDefinitionId id) throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public IReposRelationshipDefinitionGlobalDefaults IgetRelationshipDefinitionGlobalDefaults() throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public IReposRelationshipDefinitionGlobalDefaults IgetExistingRelationshipGlobalDefaults(boolean flag)
        throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    public void IsaveRel(IReposRelationshipDefinition definition, boolean flag) throws ICxServerError {
        throw unsupported(RELATIONSHIPS);
    }

    // benchmarks, runtime configuration, dependency generation, persistence services

    public IReposBenchmark IgetBenchmark() throws ICwServerException {
        // Checked first, so a repository with no benchmark gives this message instead of failing
        // inside getBenchmark.
        String name = repository.getBenchmarkName();
        if (name == null) {
            throw new ICwServerException("No benchmark is defined in the repository", 0, 6);
        }
        try {
            // A new servant is made on each call, wrapping the definition read from the
            // repository.
            return IReposBenchmarkHelper.narrow(OrbObjActivator.registerObject(
                new IdlReposBenchmark(repository.getBenchmark(name))));
        } catch (CxConfigException | CorbaActiveObjException e) {
            throw new ICwServerException(e.getMessage(), 0, 6);
        }
    }

    // runtime configuration: name is an XML document, <RuntimeEntitiesQuery> or <RuntimeEntities>

    public String IgetRuntimeEntityConfig(String name, boolean flag) throws ICwServerException {
        try {
            XMLNodeRepositoryQuery query = new XMLNodeRepositoryQuery();
            // The query is initialized before it parses the XML text, then writes its answer into
            // the buffer.
            query.initialize();
            query.parse(name);
            StringBuffer answer = new StringBuffer();
            query.queryRepository(answer);
            return answer.toString();
        } catch (Exception e) {
            // Any failure, including an XML parse error, is reported with its message as
            // ICwServerException.
            throw new ICwServerException(e.getMessage(), 0, 6);
        }
    }

    public void IsetRuntimeEntityConfig(String name, boolean flag) throws ICwServerException {
        try {
            XMLNodeRepository update = new XMLNodeRepository();
            update.initialize();
            update.parse(name);
            // The parsed document is applied to the repository, with null as updateRepository's
            // argument.
            update.updateRepository(null);
        } catch (Exception e) {
            throw new ICwServerException(e.getMessage(), 0, 6);
        }
    }

    // the repository holds the only copy of the runtime configuration
    public void IsetReposCopyRuntimeEntityConfig(String name, boolean flag, boolean otherFlag)
        throws ICwServerException {
        // Both flags are handled the same as in IsetRuntimeEntityConfig.
        IsetRuntimeEntityConfig(name, flag);
    }

    public IDependencyGeneration IcreateDependencyGeneration() throws ICwServerException {
        try {
            // The dependency generator keeps no state, so each call registers a new one.
            return IDependencyGenerationHelper.narrow(OrbObjActivator.registerObject(new IdlDependencyGeneration()));
        } catch (CorbaActiveObjException e) {
            throw new ICwServerException(e.getMessage(), 0, 6);
        }
    }

    public IReposBlob IcreateReposBlob(String name) throws ICwServerException {
        // The blob and job scheduler operations are refused with ICwServerException, which they
        // declare.
        throw cwUnsupported(PERSISTENCE);
    }

    public IReposBlob IretrieveReposBlob(String name, String key) throws ICwServerException {
        throw cwUnsupported(PERSISTENCE);
    }

    public IPersistentScheduler IgetJobScheduler() throws ICwServerException {
        throw cwUnsupported(PERSISTENCE);
    }
}
