package Server;

import PrideTia.CollabAndDescription;
import PrideTia.CollabAndPortForSpec;
import PrideTia.CollabId;
import PrideTia.CollaborationDetailedDescription;
import PrideTia.ICwServerException;
import PrideTia.ICxServerError;
import PrideTia.IDependencyGeneration;
import PrideTia.IPersistentScheduler;
import PrideTia.IReposBenchmark;
import PrideTia.IReposBlob;
import PrideTia.IReposBusObjSpec;
import PrideTia.IReposBusObjSpecEnum;
import PrideTia.IReposCollTemplateEnum;
import PrideTia.IReposCollabEnum;
import PrideTia.IReposCollaboration;
import PrideTia.IReposCollaborationTemplate;
import PrideTia.IReposConnector;
import PrideTia.IReposConnectorEnum;
import PrideTia.IReposMercatorMapDefinition;
import PrideTia.IReposNativeMapDefinition;
import PrideTia.IReposProject;
import PrideTia.IReposRelationshipDefinition;
import PrideTia.IReposRelationshipDefinitionGlobalDefaults;
import PrideTia.IReposSessionPOA;
import PrideTia.IReposStringEnum;
import PrideTia.IResource;
import PrideTia.IStringEnumeration;
import PrideTia.IobjectUpdateCallback;
import PrideTia.MercatorMapInstanceAttributes;
import PrideTia.NativeMapId;
import PrideTia.NativeMapInstanceAttributes;
import PrideTia.NativeMapWithState;
import PrideTia.RelationshipDefinitionId;
import PrideTia.RelationshipDefinitionInstanceAttributes;
import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxContext;

import org.omg.CORBA.NO_IMPLEMENT;

/**
 * A user's session with the repository, handed out by the engine after login.
 * The operations of entity kinds that later parts bring in raise their
 * declared exception naming the part they wait for.
 */
public class IdlReposSession extends IReposSessionPOA {

    private static final String SPEC_MODEL = "the spec model";
    private static final String PROJECTS = "the projects part";
    private static final String COLLABORATIONS = "the collaborations part";
    private static final String TEMPLATES = "the collaboration templates part";
    private static final String CONNECTORS = "the connectors part";
    private static final String MAPS = "the maps part";
    private static final String RELATIONSHIPS = "the relationships part";
    private static final String BENCHMARKS = "the benchmarks part";
    private static final String RUNTIME_CONFIG = "the runtime configuration part";
    private static final String DEPENDENCIES = "the dependency generation part";
    private static final String PERSISTENCE = "the persistence services part (blobs, job scheduler)";
    private static final String UPDATES = "the repository update notification part";
    private static final String ADMINISTRATION = "the repository administration part";

    private final Repository repository;

    public IdlReposSession(Repository repository) {
        this.repository = repository;
    }

    private static ICxServerError waitsFor(String part) {
        return new ICxServerError("Not available yet: waits for " + part, 0);
    }

    private static ICwServerException cwWaitsFor(String part) {
        return new ICwServerException("Not available yet: waits for " + part, 0, 6);
    }

    private static NO_IMPLEMENT noImplement(String part) {
        return new NO_IMPLEMENT("Not available yet: waits for " + part);
    }

    // the repository and its users

    public void Iopen(String userName, String password) throws ICxServerError {
        if (!repository.authenticate(userName, password)) {
            throw new ICxServerError("Login failed: wrong user name or password for " + userName, 0);
        }
    }

    public void Iclose() {
        try {
            CxCorbaConfig.getRootPOA().deactivate_object(CxCorbaConfig.getRootPOA().servant_to_id(this));
        } catch (Exception e) {
            CxContext.log.logMsg(e);
        }
    }

    public String IgetRepositoryVersion() throws ICxServerError {
        return Repository.VERSION;
    }

    public String IgetModelVersion() {
        return Repository.MODEL_VERSION;
    }

    public void IcreateUser(String userName, String password) throws ICxServerError {
        repository.createUser(userName, password);
    }

    public void IdeleteUser(String userName) throws ICxServerError {
        repository.deleteUser(userName);
    }

    public void IchangePassword(String userName, String oldPassword, String newPassword) throws ICxServerError {
        repository.changePassword(userName, oldPassword, newPassword);
    }

    public void ICreateRepository() throws ICxServerError {
        throw waitsFor(ADMINISTRATION);
    }

    public void IDeleteRepository() throws ICxServerError {
        throw waitsFor(ADMINISTRATION);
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
    // TODO (lead, after merging issue 4): wire these to the spec model (CxContext.getSpecDir(), PrineVel.xbom)

    public IReposBusObjSpec IcreateEmptyBusObjSpec(String name) throws ICxServerError {
        throw waitsFor(SPEC_MODEL);
    }

    public void IaddBusObjSpec(IReposBusObjSpec spec) throws ICxServerError {
        throw waitsFor(SPEC_MODEL);
    }

    public void IsaveBO(IReposBusObjSpec spec) throws ICxServerError {
        throw waitsFor(SPEC_MODEL);
    }

    public void IdeleteBusObjSpec(String name) throws ICwServerException {
        throw cwWaitsFor(SPEC_MODEL);
    }

    public void IdeleteBusObjSpecWithRefs(String name) throws ICwServerException {
        throw cwWaitsFor(SPEC_MODEL);
    }

    public void IdeleteBusObjSpecNoDirUpdate(String name) throws ICwServerException {
        throw cwWaitsFor(SPEC_MODEL);
    }

    public IReposBusObjSpec IgetBusObjSpec(String name) throws ICxServerError {
        throw waitsFor(SPEC_MODEL);
    }

    public IReposBusObjSpecEnum IgetAllBusObjSpecs() throws ICxServerError {
        throw waitsFor(SPEC_MODEL);
    }

    public IReposStringEnum IgetAllBusObjSpecNames() throws ICxServerError {
        throw waitsFor(SPEC_MODEL);
    }

    public boolean IisSpecialBusObjSpec(String name) {
        throw noImplement(SPEC_MODEL);
    }

    public IReposStringEnum IgetBusinessObjectSchema(String name, boolean flag) throws ICwServerException {
        throw cwWaitsFor(SPEC_MODEL);
    }

    public void IsaveBusinessObjectSchema(String schema, boolean flag) throws ICwServerException {
        throw cwWaitsFor(SPEC_MODEL);
    }

    // projects

    public IReposProject IcreateProject(String name) throws ICwServerException {
        throw cwWaitsFor(PROJECTS);
    }

    public IReposProject IgetProject(String name) throws ICwServerException {
        throw cwWaitsFor(PROJECTS);
    }

    public void IdeleteProject(String name) throws ICwServerException {
        throw cwWaitsFor(PROJECTS);
    }

    public String[] IgetAllProjectNames() throws ICwServerException {
        throw cwWaitsFor(PROJECTS);
    }

    public void IsavePrj(IReposProject project) throws ICwServerException {
        throw cwWaitsFor(PROJECTS);
    }

    // collaborations

    public IReposCollaboration IcreateCollaboration(String name, String otherName) throws ICxServerError {
        throw waitsFor(COLLABORATIONS);
    }

    public IReposCollaboration IgetCollaboration(String name) throws ICxServerError {
        throw waitsFor(COLLABORATIONS);
    }

    public void IdeleteCollaboration(String name) throws ICxServerError {
        throw waitsFor(COLLABORATIONS);
    }

    public IReposCollabEnum IgetAllCollaborations() throws ICxServerError {
        throw waitsFor(COLLABORATIONS);
    }

    public void IsaveCollab(IReposCollaboration collaboration) throws ICwServerException {
        throw cwWaitsFor(COLLABORATIONS);
    }

    public CollaborationDetailedDescription[] IgetAllCollaborationDescriptions() throws ICxServerError {
        throw waitsFor(COLLABORATIONS);
    }

    public CollabId[] IgetAllCollaborationNames() throws ICwServerException {
        throw cwWaitsFor(COLLABORATIONS);
    }

    public IReposStringEnum IgetAllCollaborationNamesOnly() throws ICxServerError {
        throw waitsFor(COLLABORATIONS);
    }

    public String[] IgetCollabsThatSupportSpec(String specName) throws ICxServerError {
        throw waitsFor(COLLABORATIONS);
    }

    public CollabAndPortForSpec[] IgetCollabsAndPortsForSpec(String specName) throws ICxServerError {
        throw waitsFor(COLLABORATIONS);
    }

    // collaboration templates

    public IReposCollaborationTemplate IcreateCollaborationTemplate(String name) throws ICxServerError {
        throw waitsFor(TEMPLATES);
    }

    public IReposCollaborationTemplate IgetCollaborationTemplate(String name) throws ICwServerException {
        throw cwWaitsFor(TEMPLATES);
    }

    public void IdeleteCollaborationTemplate(String name) throws ICxServerError {
        throw waitsFor(TEMPLATES);
    }

    public void IdeleteCollaborationTemplateClmOption(String name, boolean flag) throws ICxServerError {
        throw waitsFor(TEMPLATES);
    }

    public IReposCollTemplateEnum IgetAllCollaborationTemplates() throws ICxServerError {
        throw waitsFor(TEMPLATES);
    }

    public IReposCollTemplateEnum IgetCollaborationTemplates(boolean flag) throws ICxServerError {
        throw waitsFor(TEMPLATES);
    }

    public CollabAndDescription[] IgetCollaborationTemplateInfo() throws ICxServerError {
        throw waitsFor(TEMPLATES);
    }

    public CollabAndDescription IgetTemplateInfo(String name) throws ICwServerException {
        throw cwWaitsFor(TEMPLATES);
    }

    public CollabId[] IgetAllCollabTemplateNames() throws ICwServerException {
        throw cwWaitsFor(TEMPLATES);
    }

    public IReposStringEnum IgetAllCollabTemplateNamesOnly() throws ICxServerError {
        throw waitsFor(TEMPLATES);
    }

    public void IsaveTemplate(IReposCollaborationTemplate template) throws ICwServerException {
        throw cwWaitsFor(TEMPLATES);
    }

    public IStringEnumeration IcompileTemplate(IReposCollaborationTemplate template) throws ICwServerException {
        throw cwWaitsFor(TEMPLATES);
    }

    // connectors

    public IReposConnector IcreateConnector(String name) throws ICxServerError {
        throw waitsFor(CONNECTORS);
    }

    public IReposConnector IgetConnector(String name) throws ICxServerError {
        throw waitsFor(CONNECTORS);
    }

    public void IdeleteConnector(String name) throws ICxServerError {
        throw waitsFor(CONNECTORS);
    }

    public IReposConnectorEnum IgetAllConnectors() throws ICxServerError {
        throw waitsFor(CONNECTORS);
    }

    public IReposStringEnum IgetAllConnectorNames() throws ICxServerError {
        throw waitsFor(CONNECTORS);
    }

    public void IsaveConn(IReposConnector connector) throws ICxServerError {
        throw waitsFor(CONNECTORS);
    }

    public String[] IgetConnsThatSupportSpec(String specName) throws ICxServerError {
        throw waitsFor(CONNECTORS);
    }

    public IResource[] IgetDefaultConnectorResources() throws ICwServerException {
        throw cwWaitsFor(CONNECTORS);
    }

    // maps

    public IReposNativeMapDefinition IcreateNativeMapDefinition(NativeMapInstanceAttributes attributes)
        throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public IReposNativeMapDefinition IcreateEmptyNativeMapDefinition(String name, String value) throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public IReposNativeMapDefinition IgetNativeMapDefinition(NativeMapId id) throws ICwServerException {
        throw cwWaitsFor(MAPS);
    }

    public NativeMapInstanceAttributes IgetNativeMapDescription(NativeMapId id) throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public NativeMapInstanceAttributes[] IgetNativeMapDescriptions() throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public void IdeleteNativeMap(NativeMapId id) throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public NativeMapId[] IgetAllNativeMapNames() throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public NativeMapWithState[] IgetAllNativeMapsWithState() throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public NativeMapId[] IgetRelatedMapNames(String name, int kind) throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public void IsaveMap(IReposNativeMapDefinition map) throws ICwServerException {
        throw cwWaitsFor(MAPS);
    }

    public void IsaveMapProperties(IReposNativeMapDefinition map) throws ICwServerException {
        throw cwWaitsFor(MAPS);
    }

    public IStringEnumeration IcompileMap(IReposNativeMapDefinition map) throws ICwServerException {
        throw cwWaitsFor(MAPS);
    }

    public IReposMercatorMapDefinition IcreateMercatorMapDefinition(MercatorMapInstanceAttributes attributes)
        throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public IReposMercatorMapDefinition IgetMercatorMapDefinition(String name) throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public IReposMercatorMapDefinition IcreateEmptyMercatorMapDefinition(String name) throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public IReposMercatorMapDefinition IgetBaseMercatorMapDefinition() throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public MercatorMapInstanceAttributes IgetMercatorMapDescription(String name) throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public MercatorMapInstanceAttributes[] IgetMercatorMapDescriptions() throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public void IdeleteMercatorMap(String name) throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public String[] IgetAllMercatorMapNames() throws ICxServerError {
        throw waitsFor(MAPS);
    }

    public String IgetMercBaseMapName() {
        throw noImplement(MAPS);
    }

    // relationships

    public IReposRelationshipDefinition IcreateEmptyRelationshipDefinition(RelationshipDefinitionId id)
        throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public IReposRelationshipDefinition IcreateRelationshipDefinition(RelationshipDefinitionInstanceAttributes attributes)
        throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public IReposRelationshipDefinition IgetRelationshipDefinition(RelationshipDefinitionId id) throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public RelationshipDefinitionInstanceAttributes IgetRelationshipDefinitionDescription(RelationshipDefinitionId id)
        throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public int IgetRelationshipDefinitionState(RelationshipDefinitionId id) throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public RelationshipDefinitionInstanceAttributes[] IgetRelationshipDefinitionDescriptions() throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public void IdeleteRelationshipDefinition(RelationshipDefinitionId id) throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public IReposRelationshipDefinitionGlobalDefaults IgetRelationshipDefinitionGlobalDefaults() throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public IReposRelationshipDefinitionGlobalDefaults IgetExistingRelationshipGlobalDefaults(boolean flag)
        throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    public void IsaveRel(IReposRelationshipDefinition definition, boolean flag) throws ICxServerError {
        throw waitsFor(RELATIONSHIPS);
    }

    // benchmarks, runtime configuration, dependency generation, persistence services

    public IReposBenchmark IgetBenchmark() throws ICwServerException {
        throw cwWaitsFor(BENCHMARKS);
    }

    public String IgetRuntimeEntityConfig(String name, boolean flag) throws ICwServerException {
        throw cwWaitsFor(RUNTIME_CONFIG);
    }

    public void IsetRuntimeEntityConfig(String name, boolean flag) throws ICwServerException {
        throw cwWaitsFor(RUNTIME_CONFIG);
    }

    public void IsetReposCopyRuntimeEntityConfig(String name, boolean flag, boolean otherFlag)
        throws ICwServerException {
        throw cwWaitsFor(RUNTIME_CONFIG);
    }

    public IDependencyGeneration IcreateDependencyGeneration() throws ICwServerException {
        throw cwWaitsFor(DEPENDENCIES);
    }

    public IReposBlob IcreateReposBlob(String name) throws ICwServerException {
        throw cwWaitsFor(PERSISTENCE);
    }

    public IReposBlob IretrieveReposBlob(String name, String key) throws ICwServerException {
        throw cwWaitsFor(PERSISTENCE);
    }

    public IPersistentScheduler IgetJobScheduler() throws ICwServerException {
        throw cwWaitsFor(PERSISTENCE);
    }
}
