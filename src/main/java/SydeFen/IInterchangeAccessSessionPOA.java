/*
 * Server-side skeleton for IInterchangeAccessSession: a servant subclass implements the
 * operations, and the ORB calls _invoke with the operation name and the argument stream. _invoke
 * maps the name through _methods to a numeric id. The static _invoke then decodes the arguments,
 * calls the operation on the given implementation, and encodes the result or a declared exception
 * into the reply. Because the static form accepts any IInterchangeAccessSessionOperations, the
 * same decoding serves this servant and code that holds only the operations interface.
 */
package SydeFen;

abstract public class IInterchangeAccessSessionPOA extends org.omg.PortableServer.Servant
 implements org.omg.CORBA.portable.InvokeHandler, IInterchangeAccessSessionOperations
{
  /**
   * Narrows the reference returned by _this_object for this servant to the typed interface.
   */
  public IInterchangeAccessSession _this() {
    return IInterchangeAccessSessionHelper.narrow(super._this_object());
  }
  public IInterchangeAccessSession _this(org.omg.CORBA.ORB orb) {
    return IInterchangeAccessSessionHelper.narrow(super._this_object(orb));
  }
  public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // The same single repository id is returned for every POA and object id.
    return __ids;
  }
  private static String[] __ids = {
    "IDL:SydeFen/IInterchangeAccessSession:1.0" };

  /**
   * Each entry maps an operation name to {interface index, operation id}. The first index is 0 in
   * every entry, and the second selects the case in the static _invoke.
   */
  private static java.util.Dictionary _methods=new java.util.Hashtable();
  static
  {
    _methods.put("IexecuteCollaboration", new int[] {0, 0});
    _methods.put("IexecuteCollaborationExtFmt", new int[] {0, 1});
    _methods.put("IcreateBusinessObjectWithVerb", new int[] {0, 2});
    _methods.put("IcreateBusinessObjectArray", new int[] {0, 3});
    _methods.put("IcreateBusinessObject", new int[] {0, 4});
    _methods.put("IcreateBusinessObjectFrom", new int[] {0, 5});
    _methods.put("IreleaseBusinessObject", new int[] {0, 6});
    _methods.put("IreleaseBusinessObjectArray", new int[] {0, 7});
  }
  public org.omg.CORBA.portable.OutputStream _invoke(String method, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler _rh)
  {
    int[] _location = (int[])_methods.get(method);
    // An unknown name yields BAD_OPERATION instead of a null dereference.
    if (_location == null)
      throw new org.omg.CORBA.BAD_OPERATION();
    switch (_location[0]) {
    case 0:
      return _invoke(this, _location[1], _in, _rh);
    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    }
  }
  public static org.omg.CORBA.portable.OutputStream _invoke(
    IInterchangeAccessSessionOperations _self, int _opid, org.omg.CORBA.portable.InputStream _in, org.omg.CORBA.portable.ResponseHandler _rh)
  {
    org.omg.CORBA.portable.OutputStream _out = null;
    switch (_opid) {
    case 0:
      {
        try {
          // Java evaluates arguments left to right, so name, verb and data are read from the
          // stream in parameter order; splitting them into locals must keep that order.
          IBusinessObject result = _self.IexecuteCollaboration(_in.read_string(), _in.read_string(), IBusinessObjectHelper.read(_in));
          _out = _rh.createReply();
          IBusinessObjectHelper.write(_out, result);
        }
        catch (IExecuteCollaborationError ex) {
          // Only the declared exception becomes an exception reply; any other exception thrown by
          // the operation propagates out of this method.
          _out = _rh.createExceptionReply();
          IExecuteCollaborationErrorHelper.write(_out, ex);
        }
       break;
      }
    case 1:
      {
        try {
          java.lang.String result = _self.IexecuteCollaborationExtFmt(_in.read_string(), _in.read_string(), _in.read_string(), _in.read_string(), _in.read_string());
          _out = _rh.createReply();
          _out.write_string(result);
        }
        catch (IExecuteCollaborationError ex) {
          _out = _rh.createExceptionReply();
          IExecuteCollaborationErrorHelper.write(_out, ex);
        }
       break;
      }
    case 2:
      {
        try {
          // Example: IcreateBusinessObjectWithVerb maps to {0, 2}, so this case reads two strings,
          // name and then verb.
          IBusinessObject result = _self.IcreateBusinessObjectWithVerb(_in.read_string(), _in.read_string());
          _out = _rh.createReply();
          IBusinessObjectHelper.write(_out, result);
        }
        catch (ICxAccessError ex) {
          _out = _rh.createExceptionReply();
          ICxAccessErrorHelper.write(_out, ex);
        }
       break;
      }
    case 3:
      {
        try {
          IBusinessObjectArray result = _self.IcreateBusinessObjectArray(_in.read_string());
          _out = _rh.createReply();
          IBusinessObjectArrayHelper.write(_out, result);
        }
        catch (ICxAccessError ex) {
          _out = _rh.createExceptionReply();
          ICxAccessErrorHelper.write(_out, ex);
        }
       break;
      }
    case 4:
      {
        try {
          IBusinessObject result = _self.IcreateBusinessObject(_in.read_string());
          _out = _rh.createReply();
          IBusinessObjectHelper.write(_out, result);
        }
        catch (ICxAccessError ex) {
          _out = _rh.createExceptionReply();
          ICxAccessErrorHelper.write(_out, ex);
        }
       break;
      }
    case 5:
      {
        try {
          IBusinessObject result = _self.IcreateBusinessObjectFrom(_in.read_string(), _in.read_string());
          _out = _rh.createReply();
          IBusinessObjectHelper.write(_out, result);
        }
        catch (ICxAccessError ex) {
          _out = _rh.createExceptionReply();
          ICxAccessErrorHelper.write(_out, ex);
        }
       break;
      }
    case 6:
      {
       // Void operations still create an empty normal reply, so the caller gets a response.
       _self.IreleaseBusinessObject(IBusinessObjectHelper.read(_in));
       _out = _rh.createReply();
       break;
      }
    case 7:
      {
       _self.IreleaseBusinessObjectArray(IBusinessObjectArrayHelper.read(_in));
       _out = _rh.createReply();
       break;
      }
    default:
      throw new org.omg.CORBA.BAD_OPERATION();
    }
    return _out;
  }
}
