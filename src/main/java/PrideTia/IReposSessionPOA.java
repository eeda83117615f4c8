/*
 * Acts as the server-side CORBA skeleton for the IReposSession repository interface: an abstract
 * Servant that the ORB calls through InvokeHandler whenever a client request arrives. The instance
 * _invoke looks up the incoming operation name in the static _methods table. That lookup yields a
 * dispatch group and a case index, which it passes to the static _invoke together with the request
 * stream and the response handler. The static _invoke reads the arguments from the stream in their
 * declared order and calls the matching abstract operation on the target. It then writes either a
 * normal reply carrying the result or an exception reply carrying a marshalled user exception.
 * Concrete subclasses supply the repository behaviour, and _this turns the activated servant into
 * a typed IReposSession reference. The name table and the case labels share one numbering, so both
 * must be changed together.
 */
package PrideTia;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Abstract servant base. A subclass implements the abstract operations below and is then activated
 * in a POA. The ORB reaches those operations only through the InvokeHandler entry point, never by
 * calling them directly from the wire.
 */
public abstract class IReposSessionPOA extends Servant
        implements InvokeHandler, IReposSessionOperations
{

  /**
   * Returns the object reference of this servant, narrowed through IReposSessionHelper to the
   * typed interface. Per the PortableServer Servant contract, _this_object() without an ORB only
   * succeeds where the servant already has a POA context, such as inside a request it is serving.
   */
  public IReposSession _this()
  {
    // The narrow turns the generic org.omg.CORBA.Object into an IReposSession reference that
    // callers can invoke operations on. It checks the type against the repository id that
    // _all_interfaces reports.
    return IReposSessionHelper.narrow(super._this_object());
  }

  /**
   * ORB overload of _this. Passing the ORB lets the Servant machinery associate this servant with
   * that ORB and obtain a reference from outside a request. Whether this implicitly activates the
   * servant depends on the root POA's policies, not on anything in this class.
   */
  public IReposSession _this(ORB orb)
  {
    // Same narrowing as the no-argument form. Only the way the underlying object reference is
    // obtained differs.
    return IReposSessionHelper.narrow(super._this_object(orb));
  }

  /**
   * Ignores both the POA and the object id and returns the same one-element id list for every
   * object this servant incarnates. The ORB uses this list to answer type queries such as is_a.
   * The shared static array itself is returned, so writing into it would change the answer for
   * every instance.
   */
  public String [] _all_interfaces (POA poa, byte [] objectId)
  {
    // A single entry means the servant reports exactly one interface, IReposSession. It reports no
    // further interfaces beyond the implicit base object type.
    return __ids;
  }

  /**
   * Repository id in the standard "IDL:<scoped name>:<major.minor>" form. Clients and the ORB
   * compare this string exactly, so the id that the IReposSessionHelper narrow checks against must
   * agree with it.
   */
  private static String[] __ids = {
      "IDL:PrideTia/IReposSession:1.0"
  };
  /**
   * Maps each wire operation name to a two-element int array {dispatch group, case index}. The map
   * is a raw Hashtable, so the get in _invoke needs a cast and is synchronized. It is filled once
   * by the static initializer and only read afterwards. Keys are case sensitive:
   * "ICreateRepository" and "IcreateConnector" differ in case after the leading I.
   */
  private static Dictionary _methods = new Hashtable();

  // Operation name -> {dispatch group, case index in the static _invoke}
  static {
    // Index 0 takes a string and a callback object reference. Together with index 1 it forms the
    // subscribe and unsubscribe pair.
    _methods.put("IsubscribeUpdate", new int[]{0, 0});
    _methods.put("IunSubscribeUpdate", new int[]{0, 1});
    _methods.put("IsaveBO", new int[]{0, 2});
    _methods.put("IsaveCollab", new int[]{0, 3});
    _methods.put("IsaveConn", new int[]{0, 4});
    _methods.put("IsaveMap", new int[]{0, 5});
    _methods.put("IsaveMapProperties", new int[]{0, 6});
    _methods.put("IsavePrj", new int[]{0, 7});
    _methods.put("IsaveRel", new int[]{0, 8});
    _methods.put("IsaveTemplate", new int[]{0, 9});
    _methods.put("IcompileTemplate", new int[]{0, 10});
    _methods.put("IcompileMap", new int[]{0, 11});
    _methods.put("InotifyDropRepository", new int[]{0, 12});
    // Index 13 is the session's open call. Its case reads two strings, which the abstract
    // signature names userName and password.
    _methods.put("Iopen", new int[]{0, 13});
    _methods.put("Iclose", new int[]{0, 14});
    // Index 15 takes no arguments and returns a single string.
    _methods.put("IgetRepositoryVersion", new int[]{0, 15});
    _methods.put("IcreateProject", new int[]{0, 16});
    _methods.put("IgetProject", new int[]{0, 17});
    _methods.put("IdeleteProject", new int[]{0, 18});
    _methods.put("IgetAllProjectNames", new int[]{0, 19});
    _methods.put("IgetCollaborationTemplateInfo", new int[]{0, 20});
    _methods.put("IgetTemplateInfo", new int[]{0, 21});
    _methods.put("IgetAllCollaborationDescriptions", new int[]{0, 22});
    _methods.put("IcreateCollaborationTemplate", new int[]{0, 23});
    _methods.put("IgetCollaborationTemplate", new int[]{0, 24});
    _methods.put("IdeleteCollaborationTemplate", new int[]{0, 25});
    _methods.put("IdeleteCollaborationTemplateClmOption", new int[]{0, 26});
    _methods.put("IgetAllCollaborationTemplates", new int[]{0, 27});
    _methods.put("IgetCollaborationTemplates", new int[]{0, 28});
    _methods.put("IcreateCollaboration", new int[]{0, 29});
    _methods.put("IgetCollaboration", new int[]{0, 30});
    _methods.put("IdeleteCollaboration", new int[]{0, 31});
    _methods.put("IgetAllCollaborations", new int[]{0, 32});
    _methods.put("IcreateEmptyBusObjSpec", new int[]{0, 33});
    _methods.put("IaddBusObjSpec", new int[]{0, 34});
    _methods.put("IdeleteBusObjSpec", new int[]{0, 35});
    _methods.put("IdeleteBusObjSpecWithRefs", new int[]{0, 36});
    _methods.put("IdeleteBusObjSpecNoDirUpdate", new int[]{0, 37});
    _methods.put("IgetBusObjSpec", new int[]{0, 38});
    _methods.put("IgetAllBusObjSpecs", new int[]{0, 39});
    // Index 40 belongs to one of the seven operations whose cases have no try block, because their
    // abstract declarations list no exception.
    _methods.put("IisSpecialBusObjSpec", new int[]{0, 40});
    _methods.put("IgetBusinessObjectSchema", new int[]{0, 41});
    _methods.put("IsaveBusinessObjectSchema", new int[]{0, 42});
    _methods.put("IcreateConnector", new int[]{0, 43});
    _methods.put("IgetConnector", new int[]{0, 44});
    _methods.put("IdeleteConnector", new int[]{0, 45});
    _methods.put("IgetAllConnectors", new int[]{0, 46});
    _methods.put("IgetDefaultConnectorResources", new int[]{0, 47});
    _methods.put("IcreateNativeMapDefinition", new int[]{0, 48});
    _methods.put("IcreateEmptyNativeMapDefinition", new int[]{0, 49});
    _methods.put("IgetNativeMapDefinition", new int[]{0, 50});
    _methods.put("IgetNativeMapDescription", new int[]{0, 51});
    _methods.put("IgetNativeMapDescriptions", new int[]{0, 52});
    _methods.put("IdeleteNativeMap", new int[]{0, 53});
    _methods.put("IcreateMercatorMapDefinition", new int[]{0, 54});
    _methods.put("IgetMercatorMapDefinition", new int[]{0, 55});
    _methods.put("IcreateEmptyMercatorMapDefinition", new int[]{0, 56});
    _methods.put("IgetBaseMercatorMapDefinition", new int[]{0, 57});
    _methods.put("IgetMercatorMapDescription", new int[]{0, 58});
    _methods.put("IgetMercatorMapDescriptions", new int[]{0, 59});
    _methods.put("IdeleteMercatorMap", new int[]{0, 60});
    _methods.put("IgetMercBaseMapName", new int[]{0, 61});
    _methods.put("IcreateEmptyRelationshipDefinition", new int[]{0, 62});
    _methods.put("IcreateRelationshipDefinition", new int[]{0, 63});
    _methods.put("IgetRelationshipDefinition", new int[]{0, 64});
    _methods.put("IgetRelationshipDefinitionDescription", new int[]{0, 65});
    _methods.put("IgetRelationshipDefinitionState", new int[]{0, 66});
    _methods.put("IgetRelationshipDefinitionDescriptions", new int[]{0, 67});
    _methods.put("IdeleteRelationshipDefinition", new int[]{0, 68});
    _methods.put("IgetRelationshipDefinitionGlobalDefaults", new int[]{0, 69});
    _methods.put("IgetExistingRelationshipGlobalDefaults", new int[]{0, 70});
    _methods.put("IcreateUser", new int[]{0, 71});
    _methods.put("IdeleteUser", new int[]{0, 72});
    _methods.put("IchangePassword", new int[]{0, 73});
    // This name starts with a capital C after the I, unlike most entries. A client must send
    // exactly this spelling, or the lookup misses and BAD_OPERATION is thrown.
    _methods.put("ICreateRepository", new int[]{0, 74});
    // Also capitalised after the I, like index 74 above.
    _methods.put("IDeleteRepository", new int[]{0, 75});
    _methods.put("IgetAllCollabTemplateNames", new int[]{0, 76});
    _methods.put("IgetAllCollaborationNames", new int[]{0, 77});
    _methods.put("IgetAllCollabTemplateNamesOnly", new int[]{0, 78});
    _methods.put("IgetAllCollaborationNamesOnly", new int[]{0, 79});
    _methods.put("IgetAllConnectorNames", new int[]{0, 80});
    _methods.put("IgetAllBusObjSpecNames", new int[]{0, 81});
    _methods.put("IgetAllMercatorMapNames", new int[]{0, 82});
    _methods.put("IgetAllNativeMapNames", new int[]{0, 83});
    _methods.put("IgetAllNativeMapsWithState", new int[]{0, 84});
    _methods.put("IgetRelatedMapNames", new int[]{0, 85});
    _methods.put("IgetConnsThatSupportSpec", new int[]{0, 86});
    _methods.put("IgetCollabsThatSupportSpec", new int[]{0, 87});
    _methods.put("IgetCollabsAndPortsForSpec", new int[]{0, 88});
    _methods.put("IgetModelVersion", new int[]{0, 89});
    _methods.put("IgetJobScheduler", new int[]{0, 90});
    _methods.put("IgetBenchmark", new int[]{0, 91});
    _methods.put("IcreateReposBlob", new int[]{0, 92});
    _methods.put("IretrieveReposBlob", new int[]{0, 93});
    _methods.put("IcreateDependencyGeneration", new int[]{0, 94});
    _methods.put("IgetRuntimeEntityConfig", new int[]{0, 95});
    _methods.put("IsetRuntimeEntityConfig", new int[]{0, 96});
    // Last entry, with index 97. It matches the highest case label before the default branch.
    _methods.put("IsetReposCopyRuntimeEntityConfig", new int[]{0, 97});
  }

  /**
   * ORB entry point for every incoming request on this servant. For example, opName "Iopen" maps
   * to {0, 13}, so the request goes to the static _invoke with index 13, which reads two strings.
   * A name that is not in the table throws BAD_OPERATION, a CORBA system exception that the ORB
   * reports back to the client.
   */
  public OutputStream _invoke(String opName,
      InputStream input,
      ResponseHandler handler)
  {
    // The cast is needed because the Dictionary is raw. get returns null for any name that was
    // never registered, including a registered name spelled in a different case.
    int[] method = (int[])_methods.get(opName);
    // Rejects the request before any argument is read from the stream. An unknown operation
    // therefore leaves the request body unconsumed.
    if (method == null)
      throw new BAD_OPERATION();

    // Selects the dispatch group. Only group 0 exists, so the default branch cannot be reached
    // with the current table contents.
    switch(method[0]) {
      case 0:
        // Passes this as the target, so the subclass implementations of the abstract operations
        // are the ones that run.
        return _invoke(this, method[1], input, handler);
      default:
        throw new BAD_OPERATION();
    }
  }

  /**
   * Shared dispatcher keyed by case index rather than by name. It can drive any
   * IReposSessionOperations implementation, not only this servant. Each case reads its arguments
   * in declared order and calls the target. Only after the target returns does it create the reply
   * and write the result, so no reply exists while the call runs. A declared user exception is
   * turned into an exception reply. Any other runtime exception from the target or from
   * unmarshalling leaves this method and goes to the ORB.
   */
  public static OutputStream _invoke(IReposSessionOperations target,
      int method,
      InputStream input,
      ResponseHandler handler)
  {
    // Every case either assigns this through the handler or throws. A normal return therefore
    // never hands the ORB a null stream.
    OutputStream response = null;

    // The case labels must match the indexes in _methods. The argument reads inside each case must
    // match, in count, type and order, what the client side writes for that operation.
    switch(method) {
      // Reads the string before the callback reference, matching IsubscribeUpdate(name, callback).
      // There is no try block because the operation declares no user exception.
      case 0:
        String s = input.read_string();
        // The helper reads an object reference from the stream and narrows it to
        // IobjectUpdateCallback. The target receives a remote reference rather than a local
        // object.
        IobjectUpdateCallback l = IobjectUpdateCallbackHelper.read(input);
        target.IsubscribeUpdate(s, l);
        // Void operation: the reply is created and nothing is written into it, so the client
        // receives an empty body.
        response = handler.createReply();
        break;
      case 1:
        // Only a callback reference is read. IunSubscribeUpdate has to identify the subscription
        // from the reference alone.
        IobjectUpdateCallback l1 = IobjectUpdateCallbackHelper.read(input);
        target.IunSubscribeUpdate(l1);
        response = handler.createReply();
        break;
      // First case with a declared exception. The argument read sits inside the try, but only the
      // target call is declared to throw ICxServerError.
      case 2:
        try {
          IReposBusObjSpec r = IReposBusObjSpecHelper.read(input);
          target.IsaveBO(r);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          // An exception reply replaces the normal one. The helper then marshals the exception, so
          // the client receives it as the typed ICxServerError rather than as a system exception.
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      // This case catches ICwServerException, not ICxServerError. Each case catches exactly the
      // user exception that its operation declares, and the two types are written through
      // different helpers.
      case 3:
        try {
          IReposCollaboration r1 = IReposCollaborationHelper.read(input);
          target.IsaveCollab(r1);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 4:
        try {
          // Connector save uses ICxServerError, while the collaboration, map and project saves
          // around it use ICwServerException. The exception type varies per operation, not per
          // group of operations.
          IReposConnector r2 = IReposConnectorHelper.read(input);
          target.IsaveConn(r2);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 5:
        try {
          // Cases 5 and 6 unmarshal the same map definition type but call different operations,
          // IsaveMap and IsaveMapProperties.
          IReposNativeMapDefinition r3 = IReposNativeMapDefinitionHelper.read(input);
          target.IsaveMap(r3);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 6:
        try {
          IReposNativeMapDefinition r4 = IReposNativeMapDefinitionHelper.read(input);
          target.IsaveMapProperties(r4);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 7:
        try {
          // Reads a project value and saves it. Like case 3, errors come back as
          // ICwServerException.
          IReposProject r5 = IReposProjectHelper.read(input);
          target.IsavePrj(r5);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 8:
        try {
          IReposRelationshipDefinition r6 = IReposRelationshipDefinitionHelper.read(input);
          // The boolean is read after the relationship definition, matching IsaveRel(definition,
          // flag). Swapping the two reads would take the flag bytes from the wrong position and
          // corrupt the unmarshalling.
          boolean b = input.read_boolean();
          target.IsaveRel(r6, b);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 9:
        try {
          IReposCollaborationTemplate r7 = IReposCollaborationTemplateHelper.read(input);
          target.IsaveTemplate(r7);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 10:
        try {
          IReposCollaborationTemplate r8 = IReposCollaborationTemplateHelper.read(input);
          // The result is declared before the call so that it is in scope for the write after
          // createReply. The pattern repeats in every case that returns a value.
          IStringEnumeration __result = null;
          __result = target.IcompileTemplate(r8);
          response = handler.createReply();
          // The result is written only after createReply, because there is no reply stream until
          // then.
          IStringEnumerationHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 11:
        try {
          // Map compilation mirrors template compilation in case 10: one definition in, a string
          // enumeration out, and ICwServerException on failure.
          IReposNativeMapDefinition r9 = IReposNativeMapDefinitionHelper.read(input);
          IStringEnumeration __result = null;
          __result = target.IcompileMap(r9);
          response = handler.createReply();
          IStringEnumerationHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 12:
        // No arguments and no declared exception, so there is nothing to read and no try block.
        target.InotifyDropRepository();
        response = handler.createReply();
        break;
      case 13:
        try {
          String s1 = input.read_string();
          String s2 = input.read_string();
          // Both strings are read before the call, in the order userName then password. A failed
          // open arrives at the client as ICxServerError.
          target.Iopen(s1, s2);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 14:
        // Closes the session. Like case 12, it has no arguments and no declared exception.
        target.Iclose();
        response = handler.createReply();
        break;
      case 15:
        try {
          String __result = null;
          // The string result is written with write_string after the reply is created. The CORBA
          // string type has no null value, so a null return from the target cannot be marshalled
          // as a normal reply.
          __result = target.IgetRepositoryVersion();
          response = handler.createReply();
          response.write_string(__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 16:
        try {
          String s3 = input.read_string();
          IReposProject __result = null;
          // Creates a project from a name and returns the project value, marshalled by
          // IReposProjectHelper.
          __result = target.IcreateProject(s3);
          response = handler.createReply();
          IReposProjectHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 17:
        try {
          String s4 = input.read_string();
          IReposProject __result = null;
          // Same shape as case 16, but fetches an existing project by name.
          __result = target.IgetProject(s4);
          response = handler.createReply();
          IReposProjectHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 18:
        try {
          String s5 = input.read_string();
          // Delete by name, with no result. A missing or failing project comes back as
          // ICwServerException.
          target.IdeleteProject(s5);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 19:
        try {
          String __result[] = null;
          __result = target.IgetAllProjectNames();
          response = handler.createReply();
          // The string array is written as an IDL sequence through stringSeqHelper. That encoding
          // carries the length, so an empty array is valid and yields zero elements.
          stringSeqHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 20:
        try {
          CollabAndDescription __result[] = null;
          // No arguments. The result is an array of CollabAndDescription values written as one
          // sequence.
          __result = target.IgetCollaborationTemplateInfo();
          response = handler.createReply();
          CollabAndDescriptionArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 21:
        try {
          String s6 = input.read_string();
          CollabAndDescription __result = null;
          // Single-template lookup by name. Unlike the array form in case 20, it declares
          // ICwServerException.
          __result = target.IgetTemplateInfo(s6);
          response = handler.createReply();
          CollabAndDescriptionHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 22:
        try {
          CollaborationDetailedDescription __result[] = null;
          __result = target.IgetAllCollaborationDescriptions();
          response = handler.createReply();
          // Returns every collaboration's detailed description as one sequence, so the whole
          // result is built before any of it is sent.
          CollaborationDetailedDescriptionArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 23:
        try {
          String s7 = input.read_string();
          IReposCollaborationTemplate __result = null;
          // Creates a template from a name and returns it. Failures come back as ICxServerError.
          __result = target.IcreateCollaborationTemplate(s7);
          response = handler.createReply();
          IReposCollaborationTemplateHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 24:
        try {
          String s8 = input.read_string();
          IReposCollaborationTemplate __result = null;
          // Fetches a template by name. Note that it declares ICwServerException, while create and
          // delete for templates use ICxServerError.
          __result = target.IgetCollaborationTemplate(s8);
          response = handler.createReply();
          IReposCollaborationTemplateHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 25:
        try {
          String s9 = input.read_string();
          // Plain template delete. Case 26 is the variant that takes an extra boolean option.
          target.IdeleteCollaborationTemplate(s9);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 26:
        try {
          String s10 = input.read_string();
          // The boolean follows the name on the wire, matching
          // IdeleteCollaborationTemplateClmOption(name, flag).
          boolean b1 = input.read_boolean();
          target.IdeleteCollaborationTemplateClmOption(s10, b1);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 27:
        try {
          IReposCollTemplateEnum __result = null;
          __result = target.IgetAllCollaborationTemplates();
          response = handler.createReply();
          // No arguments. The result is a template enumeration written by its helper.
          IReposCollTemplateEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 28:
        try {
          // The only argument is a boolean, passed as the flag of IgetCollaborationTemplates.
          // Otherwise the case matches case 27.
          boolean b2 = input.read_boolean();
          IReposCollTemplateEnum __result = null;
          __result = target.IgetCollaborationTemplates(b2);
          response = handler.createReply();
          IReposCollTemplateEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 29:
        try {
          String s11 = input.read_string();
          // Two strings in order: name, then otherName. Both reach IcreateCollaboration unchanged.
          String s12 = input.read_string();
          IReposCollaboration __result = null;
          __result = target.IcreateCollaboration(s11, s12);
          response = handler.createReply();
          IReposCollaborationHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 30:
        try {
          String s13 = input.read_string();
          IReposCollaboration __result = null;
          // Get by name, with the returned collaboration marshalled through
          // IReposCollaborationHelper.
          __result = target.IgetCollaboration(s13);
          response = handler.createReply();
          IReposCollaborationHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 31:
        try {
          String s14 = input.read_string();
          // Delete by name with an empty normal reply.
          target.IdeleteCollaboration(s14);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 32:
        try {
          IReposCollabEnum __result = null;
          __result = target.IgetAllCollaborations();
          response = handler.createReply();
          // Returns a collaboration enumeration. There are no arguments to read.
          IReposCollabEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 33:
        try {
          String s15 = input.read_string();
          IReposBusObjSpec __result = null;
          // Creates an empty business object spec for a name and returns it.
          __result = target.IcreateEmptyBusObjSpec(s15);
          response = handler.createReply();
          IReposBusObjSpecHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 34:
        try {
          // Unlike case 33, a whole spec value is read from the stream and handed to
          // IaddBusObjSpec.
          IReposBusObjSpec r16 = IReposBusObjSpecHelper.read(input);
          target.IaddBusObjSpec(r16);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 35:
        try {
          String s16 = input.read_string();
          // Cases 35, 36 and 37 share one shape: one name string in, an empty reply out, and
          // ICwServerException on failure. Only the target operation differs.
          target.IdeleteBusObjSpec(s16);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 36:
        try {
          String s17 = input.read_string();
          // Variant that calls IdeleteBusObjSpecWithRefs for the same name argument.
          target.IdeleteBusObjSpecWithRefs(s17);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 37:
        try {
          String s18 = input.read_string();
          // Variant that calls IdeleteBusObjSpecNoDirUpdate for the same name argument.
          target.IdeleteBusObjSpecNoDirUpdate(s18);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 38:
        try {
          String s19 = input.read_string();
          IReposBusObjSpec __result = null;
          // Spec lookup by name. Unlike the delete variants above, it uses ICxServerError.
          __result = target.IgetBusObjSpec(s19);
          response = handler.createReply();
          IReposBusObjSpecHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 39:
        try {
          IReposBusObjSpecEnum __result = null;
          // Returns the business object specs as an enumeration, with no input.
          __result = target.IgetAllBusObjSpecs();
          response = handler.createReply();
          IReposBusObjSpecEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      // The braces only scope the local variables. There is no try because IisSpecialBusObjSpec
      // declares no user exception, so anything it throws goes straight to the ORB.
      case 40:
      {
        String s20 = input.read_string();
        boolean __result = false;
        __result = target.IisSpecialBusObjSpec(s20);
        response = handler.createReply();
        // The boolean result is sent as a single IDL boolean.
        response.write_boolean(__result);
        break;
      }
      case 41:
        try {
          String s21 = input.read_string();
          // The name is read first and the flag second, matching IgetBusinessObjectSchema(name,
          // flag).
          boolean b3 = input.read_boolean();
          IReposStringEnum __result = null;
          __result = target.IgetBusinessObjectSchema(s21, b3);
          response = handler.createReply();
          IReposStringEnumHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 42:
        try {
          String s22 = input.read_string();
          boolean b4 = input.read_boolean();
          // The string is passed as the schema argument and the boolean as the flag. Nothing is
          // returned.
          target.IsaveBusinessObjectSchema(s22, b4);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 43:
        try {
          String s23 = input.read_string();
          IReposConnector __result = null;
          // Connector create, get and delete in cases 43 to 45 all take one name string and report
          // failures as ICxServerError.
          __result = target.IcreateConnector(s23);
          response = handler.createReply();
          IReposConnectorHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 44:
        try {
          String s24 = input.read_string();
          IReposConnector __result = null;
          __result = target.IgetConnector(s24);
          response = handler.createReply();
          IReposConnectorHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 45:
        try {
          String s25 = input.read_string();
          target.IdeleteConnector(s25);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 46:
        try {
          IReposConnectorEnum __result = null;
          // No arguments. Returns a connector enumeration.
          __result = target.IgetAllConnectors();
          response = handler.createReply();
          IReposConnectorEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 47:
        try {
          IResource __result[] = null;
          // Returns an array of IResource values as one sequence. Its failures use
          // ICwServerException.
          __result = target.IgetDefaultConnectorResources();
          response = handler.createReply();
          IResourceArrayHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 48:
        try {
          // A structured attributes value is read with its helper instead of a plain name.
          NativeMapInstanceAttributes ins = NativeMapInstanceAttributesHelper.read(input);
          IReposNativeMapDefinition __result = null;
          __result = target.IcreateNativeMapDefinition(ins);
          response = handler.createReply();
          IReposNativeMapDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 49:
        try {
          String s26 = input.read_string();
          String s27 = input.read_string();
          IReposNativeMapDefinition __result = null;
          // Two strings in order, name then value, as in the abstract signature.
          __result = target.IcreateEmptyNativeMapDefinition(s26, s27);
          response = handler.createReply();
          IReposNativeMapDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 50:
        try {
          // The map id is a structured value. This case catches ICwServerException, while the
          // neighbouring native map cases 51 to 53 catch ICxServerError.
          NativeMapId id = NativeMapIdHelper.read(input);
          IReposNativeMapDefinition __result = null;
          __result = target.IgetNativeMapDefinition(id);
          response = handler.createReply();
          IReposNativeMapDefinitionHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 51:
        try {
          NativeMapId id1 = NativeMapIdHelper.read(input);
          NativeMapInstanceAttributes __result = null;
          // Returns only the attributes of the map, not the full definition that case 50 returns.
          __result = target.IgetNativeMapDescription(id1);
          response = handler.createReply();
          NativeMapInstanceAttributesHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 52:
        try {
          NativeMapInstanceAttributes __result[] = null;
          // Returns all native map attribute records as one sequence, with no input.
          __result = target.IgetNativeMapDescriptions();
          response = handler.createReply();
          NativeMapInstanceAttributeArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 53:
        try {
          NativeMapId id2 = NativeMapIdHelper.read(input);
          // Deletes by structured id with an empty normal reply.
          target.IdeleteNativeMap(id2);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 54:
        try {
          MercatorMapInstanceAttributes ins1 = MercatorMapInstanceAttributesHelper.read(input);
          IReposMercatorMapDefinition __result = null;
          // Mercator map create takes an attributes value, like the native map create in case 48.
          __result = target.IcreateMercatorMapDefinition(ins1);
          response = handler.createReply();
          IReposMercatorMapDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 55:
        try {
          String s28 = input.read_string();
          IReposMercatorMapDefinition __result = null;
          // Looks up a Mercator map definition by name rather than by a structured id.
          __result = target.IgetMercatorMapDefinition(s28);
          response = handler.createReply();
          IReposMercatorMapDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 56:
        try {
          String s29 = input.read_string();
          IReposMercatorMapDefinition __result = null;
          // Creates an empty Mercator map definition from a single name.
          __result = target.IcreateEmptyMercatorMapDefinition(s29);
          response = handler.createReply();
          IReposMercatorMapDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 57:
        try {
          IReposMercatorMapDefinition __result = null;
          // No arguments. Returns one definition value.
          __result = target.IgetBaseMercatorMapDefinition();
          response = handler.createReply();
          IReposMercatorMapDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 58:
        try {
          String s30 = input.read_string();
          MercatorMapInstanceAttributes __result = null;
          // Returns the attributes for a single named Mercator map.
          __result = target.IgetMercatorMapDescription(s30);
          response = handler.createReply();
          MercatorMapInstanceAttributesHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 59:
        try {
          MercatorMapInstanceAttributes __result[] = null;
          // Returns every Mercator map attribute record as one sequence.
          __result = target.IgetMercatorMapDescriptions();
          response = handler.createReply();
          MercatorMapInstanceAttributeArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 60:
        try {
          String s31 = input.read_string();
          // Deletes a Mercator map by name with an empty normal reply.
          target.IdeleteMercatorMap(s31);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      // Block without try, like case 40, because IgetMercBaseMapName declares no exception.
      case 61:
      {
        String __result = null;
        __result = target.IgetMercBaseMapName();
        response = handler.createReply();
        // The returned name is written as a CORBA string, which cannot carry null.
        response.write_string(__result);
        break;
      }
      case 62:
        try {
          // Reads a structured relationship definition id and asks the target for an empty
          // definition for it.
          RelationshipDefinitionId relid = RelationshipDefinitionIdHelper.read(input);
          IReposRelationshipDefinition __result = null;
          __result = target.IcreateEmptyRelationshipDefinition(relid);
          response = handler.createReply();
          IReposRelationshipDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 63:
        try {
          // Creates a relationship definition from a full attributes value instead of an id.
          RelationshipDefinitionInstanceAttributes ins2 = RelationshipDefinitionInstanceAttributesHelper.read(input);
          IReposRelationshipDefinition __result = null;
          __result = target.IcreateRelationshipDefinition(ins2);
          response = handler.createReply();
          IReposRelationshipDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 64:
        try {
          RelationshipDefinitionId relid1 = RelationshipDefinitionIdHelper.read(input);
          IReposRelationshipDefinition __result = null;
          // Looks up a relationship definition by structured id.
          __result = target.IgetRelationshipDefinition(relid1);
          response = handler.createReply();
          IReposRelationshipDefinitionHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 65:
        try {
          RelationshipDefinitionId relid2 = RelationshipDefinitionIdHelper.read(input);
          RelationshipDefinitionInstanceAttributes __result = null;
          // Returns the attributes record of one relationship definition.
          __result = target.IgetRelationshipDefinitionDescription(relid2);
          response = handler.createReply();
          RelationshipDefinitionInstanceAttributesHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 66:
        try {
          RelationshipDefinitionId relid3 = RelationshipDefinitionIdHelper.read(input);
          int __result = 0;
          __result = target.IgetRelationshipDefinitionState(relid3);
          response = handler.createReply();
          // The int result goes out through write_long because the IDL long type is 32 bits and
          // maps to Java int. Values outside the int range cannot arise.
          response.write_long(__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 67:
        try {
          RelationshipDefinitionInstanceAttributes __result[] = null;
          // Returns every relationship definition attribute record as one sequence.
          __result = target.IgetRelationshipDefinitionDescriptions();
          response = handler.createReply();
          RelationshipDefinitionInstanceAttributeArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 68:
        try {
          RelationshipDefinitionId relid4 = RelationshipDefinitionIdHelper.read(input);
          // Deletes a relationship definition by id with an empty normal reply.
          target.IdeleteRelationshipDefinition(relid4);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 69:
        try {
          IReposRelationshipDefinitionGlobalDefaults __result = null;
          // Returns the global defaults object, with no input.
          __result = target.IgetRelationshipDefinitionGlobalDefaults();
          response = handler.createReply();
          IReposRelationshipDefinitionGlobalDefaultsHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 70:
        try {
          // Reads a single boolean, passed as the flag of IgetExistingRelationshipGlobalDefaults.
          boolean b5 = input.read_boolean();
          IReposRelationshipDefinitionGlobalDefaults __result = null;
          __result = target.IgetExistingRelationshipGlobalDefaults(b5);
          response = handler.createReply();
          IReposRelationshipDefinitionGlobalDefaultsHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 71:
        try {
          String s32 = input.read_string();
          String s33 = input.read_string();
          // Reads userName, then password. The strings reach the target as received, with no
          // checks here.
          target.IcreateUser(s32, s33);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 72:
        try {
          String s34 = input.read_string();
          // Removes a user by name with an empty normal reply.
          target.IdeleteUser(s34);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 73:
        try {
          String s35 = input.read_string();
          String s36 = input.read_string();
          String s37 = input.read_string();
          // Three strings in order: userName, oldPassword, newPassword. Reordering these reads
          // would pass one password as another.
          target.IchangePassword(s35, s36, s37);
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 74:
        try {
          // No arguments. The try exists only because ICreateRepository declares ICxServerError.
          target.ICreateRepository();
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 75:
        try {
          // Same shape as case 74, calling IDeleteRepository.
          target.IDeleteRepository();
          response = handler.createReply();
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 76:
        try {
          CollabId __result[] = null;
          // Returns an array of CollabId values, with failures as ICwServerException. Case 78
          // returns a string enumeration instead and uses ICxServerError.
          __result = target.IgetAllCollabTemplateNames();
          response = handler.createReply();
          CollabIdArrayHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 77:
        try {
          CollabId __result[] = null;
          // Same result type and exception as case 76, for collaborations instead of templates.
          __result = target.IgetAllCollaborationNames();
          response = handler.createReply();
          CollabIdArrayHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 78:
        try {
          IReposStringEnum __result = null;
          // Cases 78 to 81 share one shape: no input, a string enumeration out, and ICxServerError
          // on failure.
          __result = target.IgetAllCollabTemplateNamesOnly();
          response = handler.createReply();
          IReposStringEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 79:
        try {
          IReposStringEnum __result = null;
          __result = target.IgetAllCollaborationNamesOnly();
          response = handler.createReply();
          IReposStringEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 80:
        try {
          IReposStringEnum __result = null;
          __result = target.IgetAllConnectorNames();
          response = handler.createReply();
          IReposStringEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 81:
        try {
          IReposStringEnum __result = null;
          __result = target.IgetAllBusObjSpecNames();
          response = handler.createReply();
          IReposStringEnumHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 82:
        try {
          String __result[] = null;
          // Returns the Mercator map names as a plain string sequence rather than an enumeration.
          __result = target.IgetAllMercatorMapNames();
          response = handler.createReply();
          stringSeqHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 83:
        try {
          NativeMapId __result[] = null;
          // Returns the native map ids as a sequence of structured values.
          __result = target.IgetAllNativeMapNames();
          response = handler.createReply();
          NativeMapIdArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 84:
        try {
          NativeMapWithState __result[] = null;
          // Returns the native maps paired with their state as one sequence.
          __result = target.IgetAllNativeMapsWithState();
          response = handler.createReply();
          NativeMapWithStateArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 85:
        try {
          String s38 = input.read_string();
          // read_long yields a Java int because the IDL long type is 32 bits. It is passed as the
          // kind argument, after the name.
          int i = input.read_long();
          NativeMapId __result[] = null;
          __result = target.IgetRelatedMapNames(s38, i);
          response = handler.createReply();
          NativeMapIdArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 86:
        try {
          String s39 = input.read_string();
          String __result[] = null;
          // Cases 86 and 87 take a spec name and return a string sequence. They differ only in the
          // target operation.
          __result = target.IgetConnsThatSupportSpec(s39);
          response = handler.createReply();
          stringSeqHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 87:
        try {
          String s40 = input.read_string();
          String __result[] = null;
          // Same shape as case 86, calling IgetCollabsThatSupportSpec.
          __result = target.IgetCollabsThatSupportSpec(s40);
          response = handler.createReply();
          stringSeqHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      case 88:
        try {
          String s41 = input.read_string();
          CollabAndPortForSpec __result[] = null;
          // Returns collaboration and port pairs for the named spec, written through
          // CollabAndPortArrayHelper.
          __result = target.IgetCollabsAndPortsForSpec(s41);
          response = handler.createReply();
          CollabAndPortArrayHelper.write(response,__result);
        } catch(ICxServerError __ex) {
          response = handler.createExceptionReply();
          ICxServerErrorHelper.write(response,__ex);
        }
        break;
      // Block without try because IgetModelVersion declares no exception. The returned string must
      // be non-null to be written.
      case 89:
      {
        String __result = null;
        __result = target.IgetModelVersion();
        response = handler.createReply();
        response.write_string(__result);
        break;
      }
      case 90:
        try {
          IPersistentScheduler __result = null;
          // Returns a scheduler value written by its helper. There are no arguments.
          __result = target.IgetJobScheduler();
          response = handler.createReply();
          IPersistentSchedulerHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 91:
        try {
          IReposBenchmark __result = null;
          // Returns a benchmark value, with ICwServerException on failure.
          __result = target.IgetBenchmark();
          response = handler.createReply();
          IReposBenchmarkHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 92:
        try {
          String s42 = input.read_string();
          IReposBlob __result = null;
          // Creates a blob for one name and returns it.
          __result = target.IcreateReposBlob(s42);
          response = handler.createReply();
          IReposBlobHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 93:
        try {
          String s43 = input.read_string();
          String s44 = input.read_string();
          IReposBlob __result = null;
          // Two strings in order, name then key, used to fetch an existing blob.
          __result = target.IretrieveReposBlob(s43, s44);
          response = handler.createReply();
          IReposBlobHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 94:
        try {
          IDependencyGeneration __result = null;
          // No arguments. Returns a dependency generation value.
          __result = target.IcreateDependencyGeneration();
          response = handler.createReply();
          IDependencyGenerationHelper.write(response,__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 95:
        try {
          String s45 = input.read_string();
          boolean b6 = input.read_boolean();
          String __result = null;
          // Reads the name and flag, then returns a string result written after the reply is
          // created.
          __result = target.IgetRuntimeEntityConfig(s45, b6);
          response = handler.createReply();
          response.write_string(__result);
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 96:
        try {
          String s46 = input.read_string();
          boolean b7 = input.read_boolean();
          // Same inputs as case 95, but the operation returns nothing, so the reply stays empty.
          target.IsetRuntimeEntityConfig(s46, b7);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      case 97:
        try {
          String s47 = input.read_string();
          boolean b8 = input.read_boolean();
          boolean b9 = input.read_boolean();
          // Two booleans follow the name, and their order decides which becomes flag and which
          // becomes otherFlag.
          target.IsetReposCopyRuntimeEntityConfig(s47, b8, b9);
          response = handler.createReply();
        } catch(ICwServerException __ex) {
          response = handler.createExceptionReply();
          ICwServerExceptionHelper.write(response,__ex);
        }
        break;
      default:
        // Reachable only when the static _invoke is called directly with an index outside 0 to 97,
        // because the table holds no other values.
        throw new BAD_OPERATION();
    }

    // The ORB sends this stream back to the caller, either as a normal reply or as an exception
    // reply.
    return response;
  }

  /**
   * Dispatched by case 97. The static dispatcher calls it through IReposSessionOperations, so the
   * subclass implementation is what runs. Its throws clause must stay in step with the catch in
   * that case.
   */
  public abstract void IsetReposCopyRuntimeEntityConfig(String name, boolean flag, boolean otherFlag) throws ICwServerException;

  /**
   * Dispatched by case 96. It receives the name and flag read in that order.
   */
  public abstract void IsetRuntimeEntityConfig(String name, boolean flag) throws ICwServerException;

  /**
   * Dispatched by case 95. The returned string must not be null, because it is written as a CORBA
   * string.
   */
  public abstract String IgetRuntimeEntityConfig(String name, boolean flag) throws ICwServerException;

  public abstract IDependencyGeneration IcreateDependencyGeneration() throws ICwServerException;

  public abstract IReposBlob IretrieveReposBlob(String name, String key) throws ICwServerException;

  public abstract IReposBlob IcreateReposBlob(String name) throws ICwServerException;

  public abstract IReposBenchmark IgetBenchmark() throws ICwServerException;

  public abstract IPersistentScheduler IgetJobScheduler() throws ICwServerException;

  /**
   * One of the seven operations without a throws clause. Its case therefore has no try block, and
   * anything it throws reaches the ORB directly.
   */
  public abstract String IgetModelVersion();

  public abstract CollabAndPortForSpec[] IgetCollabsAndPortsForSpec(String specName) throws ICxServerError;

  public abstract String[] IgetCollabsThatSupportSpec(String specName) throws ICxServerError;

  public abstract String[] IgetConnsThatSupportSpec(String specName) throws ICxServerError;

  /**
   * Dispatched by case 85. The kind argument arrives through read_long.
   */
  public abstract NativeMapId[] IgetRelatedMapNames(String name, int kind) throws ICxServerError;

  public abstract NativeMapWithState[] IgetAllNativeMapsWithState() throws ICxServerError;

  public abstract NativeMapId[] IgetAllNativeMapNames() throws ICxServerError;

  public abstract String[] IgetAllMercatorMapNames() throws ICxServerError;

  public abstract IReposStringEnum IgetAllBusObjSpecNames() throws ICxServerError;

  public abstract IReposStringEnum IgetAllConnectorNames() throws ICxServerError;

  public abstract IReposStringEnum IgetAllCollaborationNamesOnly() throws ICxServerError;

  public abstract IReposStringEnum IgetAllCollabTemplateNamesOnly() throws ICxServerError;

  public abstract CollabId[] IgetAllCollaborationNames() throws ICwServerException;

  public abstract CollabId[] IgetAllCollabTemplateNames() throws ICwServerException;

  /**
   * Dispatched by case 75. An ICxServerError thrown here reaches the client as an exception reply.
   */
  public abstract void IDeleteRepository() throws ICxServerError;

  public abstract void ICreateRepository() throws ICxServerError;

  /**
   * Dispatched by case 73, which reads the three strings in this parameter order.
   */
  public abstract void IchangePassword(String userName, String oldPassword, String newPassword) throws ICxServerError;

  public abstract void IdeleteUser(String userName) throws ICxServerError;

  public abstract void IcreateUser(String userName, String password) throws ICxServerError;

  public abstract IReposRelationshipDefinitionGlobalDefaults IgetExistingRelationshipGlobalDefaults(boolean flag)
      throws ICxServerError;

  public abstract IReposRelationshipDefinitionGlobalDefaults IgetRelationshipDefinitionGlobalDefaults()
      throws ICxServerError;

  public abstract void IdeleteRelationshipDefinition(RelationshipDefinitionId id) throws ICxServerError;

  public abstract RelationshipDefinitionInstanceAttributes[] IgetRelationshipDefinitionDescriptions()
      throws ICxServerError;

  /**
   * Dispatched by case 66. The int result is sent as an IDL long.
   */
  public abstract int IgetRelationshipDefinitionState(RelationshipDefinitionId id) throws ICxServerError;

  public abstract RelationshipDefinitionInstanceAttributes IgetRelationshipDefinitionDescription(RelationshipDefinitionId id)
      throws ICxServerError;

  public abstract IReposRelationshipDefinition IgetRelationshipDefinition(RelationshipDefinitionId id)
      throws ICxServerError;

  public abstract IReposRelationshipDefinition IcreateRelationshipDefinition(RelationshipDefinitionInstanceAttributes attributes)
      throws ICxServerError;

  public abstract IReposRelationshipDefinition IcreateEmptyRelationshipDefinition(RelationshipDefinitionId id)
      throws ICxServerError;

  /**
   * Has no throws clause, so its case (61) has no try block. The returned name must be non-null.
   */
  public abstract String IgetMercBaseMapName();

  public abstract void IdeleteMercatorMap(String name) throws ICxServerError;

  public abstract MercatorMapInstanceAttributes[] IgetMercatorMapDescriptions() throws ICxServerError;

  public abstract MercatorMapInstanceAttributes IgetMercatorMapDescription(String name) throws ICxServerError;

  public abstract IReposMercatorMapDefinition IgetBaseMercatorMapDefinition() throws ICxServerError;

  public abstract IReposMercatorMapDefinition IcreateEmptyMercatorMapDefinition(String name) throws ICxServerError;

  public abstract IReposMercatorMapDefinition IgetMercatorMapDefinition(String name) throws ICxServerError;

  public abstract IReposMercatorMapDefinition IcreateMercatorMapDefinition(MercatorMapInstanceAttributes attributes)
      throws ICxServerError;

  public abstract void IdeleteNativeMap(NativeMapId id) throws ICxServerError;

  public abstract NativeMapInstanceAttributes[] IgetNativeMapDescriptions() throws ICxServerError;

  public abstract NativeMapInstanceAttributes IgetNativeMapDescription(NativeMapId id) throws ICxServerError;

  /**
   * Unlike the other native map operations near it, it declares ICwServerException, and case 50
   * catches that type.
   */
  public abstract IReposNativeMapDefinition IgetNativeMapDefinition(NativeMapId id) throws ICwServerException;

  public abstract IReposNativeMapDefinition IcreateEmptyNativeMapDefinition(String name, String value)
      throws ICxServerError;

  public abstract IReposNativeMapDefinition IcreateNativeMapDefinition(NativeMapInstanceAttributes attributes)
      throws ICxServerError;

  public abstract IResource[] IgetDefaultConnectorResources() throws ICwServerException;

  public abstract IReposConnectorEnum IgetAllConnectors() throws ICxServerError;

  public abstract void IdeleteConnector(String name) throws ICxServerError;

  public abstract IReposConnector IgetConnector(String name) throws ICxServerError;

  public abstract IReposConnector IcreateConnector(String name) throws ICxServerError;

  public abstract void IsaveBusinessObjectSchema(String schema, boolean flag) throws ICwServerException;

  public abstract IReposStringEnum IgetBusinessObjectSchema(String name, boolean flag) throws ICwServerException;

  /**
   * Has no throws clause, so case 40 runs it outside a try block. The boolean result is written
   * directly.
   */
  public abstract boolean IisSpecialBusObjSpec(String name);

  public abstract IReposBusObjSpecEnum IgetAllBusObjSpecs() throws ICxServerError;

  public abstract IReposBusObjSpec IgetBusObjSpec(String name) throws ICxServerError;

  public abstract void IdeleteBusObjSpecNoDirUpdate(String name) throws ICwServerException;

  public abstract void IdeleteBusObjSpecWithRefs(String name) throws ICwServerException;

  public abstract void IdeleteBusObjSpec(String name) throws ICwServerException;

  public abstract void IaddBusObjSpec(IReposBusObjSpec spec) throws ICxServerError;

  public abstract IReposBusObjSpec IcreateEmptyBusObjSpec(String name) throws ICxServerError;

  public abstract IReposCollabEnum IgetAllCollaborations() throws ICxServerError;

  public abstract void IdeleteCollaboration(String name) throws ICxServerError;

  public abstract IReposCollaboration IgetCollaboration(String name) throws ICxServerError;

  public abstract IReposCollaboration IcreateCollaboration(String name, String otherName) throws ICxServerError;

  public abstract IReposCollTemplateEnum IgetCollaborationTemplates(boolean flag) throws ICxServerError;

  public abstract IReposCollTemplateEnum IgetAllCollaborationTemplates() throws ICxServerError;

  public abstract void IdeleteCollaborationTemplateClmOption(String name, boolean flag) throws ICxServerError;

  public abstract void IdeleteCollaborationTemplate(String name) throws ICxServerError;

  public abstract IReposCollaborationTemplate IgetCollaborationTemplate(String name) throws ICwServerException;

  public abstract IReposCollaborationTemplate IcreateCollaborationTemplate(String name) throws ICxServerError;

  public abstract CollaborationDetailedDescription[] IgetAllCollaborationDescriptions() throws ICxServerError;

  public abstract CollabAndDescription IgetTemplateInfo(String name) throws ICwServerException;

  public abstract CollabAndDescription[] IgetCollaborationTemplateInfo() throws ICxServerError;

  public abstract String[] IgetAllProjectNames() throws ICwServerException;

  public abstract void IdeleteProject(String name) throws ICwServerException;

  public abstract IReposProject IgetProject(String name) throws ICwServerException;

  public abstract IReposProject IcreateProject(String name) throws ICwServerException;

  public abstract String IgetRepositoryVersion() throws ICxServerError;

  /**
   * Dispatched by case 14. It has no arguments and no declared exception.
   */
  public abstract void Iclose();

  /**
   * Dispatched by case 13. A failed open reaches the client as ICxServerError through an exception
   * reply.
   */
  public abstract void Iopen(String userName, String password) throws ICxServerError;

  /**
   * Dispatched by case 12. It has no arguments, no result and no declared exception.
   */
  public abstract void InotifyDropRepository();

  public abstract IStringEnumeration IcompileMap(IReposNativeMapDefinition map) throws ICwServerException;

  public abstract IStringEnumeration IcompileTemplate(IReposCollaborationTemplate template) throws ICwServerException;

  public abstract void IsaveTemplate(IReposCollaborationTemplate template) throws ICwServerException;

  public abstract void IsaveRel(IReposRelationshipDefinition definition, boolean flag) throws ICxServerError;

  public abstract void IsavePrj(IReposProject project) throws ICwServerException;

  public abstract void IsaveMapProperties(IReposNativeMapDefinition map) throws ICwServerException;

  public abstract void IsaveMap(IReposNativeMapDefinition map) throws ICwServerException;

  public abstract void IsaveConn(IReposConnector connector) throws ICxServerError;

  public abstract void IsaveCollab(IReposCollaboration collaboration) throws ICwServerException;

  public abstract void IsaveBO(IReposBusObjSpec spec) throws ICxServerError;

  /**
   * Dispatched by case 1. It receives the callback reference that the helper unmarshalled.
   */
  public abstract void IunSubscribeUpdate(IobjectUpdateCallback callback);

  /**
   * Dispatched by case 0. The name string is read before the callback reference, matching this
   * parameter order.
   */
  public abstract void IsubscribeUpdate(String name, IobjectUpdateCallback callback);
}
