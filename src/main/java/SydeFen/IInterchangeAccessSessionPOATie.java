package SydeFen;

import org.omg.PortableServer.POA;

public class IInterchangeAccessSessionPOATie
  extends IInterchangeAccessSessionPOA
{
  private IInterchangeAccessSessionOperations _delegate;
  private POA _poa;
  public IInterchangeAccessSessionPOATie(IInterchangeAccessSessionOperations delegate) {
    this._delegate = delegate;
  }
  public IInterchangeAccessSessionPOATie(IInterchangeAccessSessionOperations delegate, POA poa) {
    this._delegate = delegate;
    this._poa = poa;
  }
  public IInterchangeAccessSessionOperations _delegate() {
    return this._delegate;
  }
  public void _delegate(IInterchangeAccessSessionOperations delegate) {
    this._delegate = delegate;
  }
  public POA _default_POA() {
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  }
  public IBusinessObject IexecuteCollaboration(String verb, String name, IBusinessObject masterObject)
    throws IExecuteCollaborationError
  {
    return _delegate.IexecuteCollaboration(verb, name, masterObject);
  }
  public java.lang.String IexecuteCollaborationExtFmt(String verb, String name, String format, String data, String options)
    throws IExecuteCollaborationError
  {
    return _delegate.IexecuteCollaborationExtFmt(verb, name, format, data, options);
  }
  public IBusinessObject IcreateBusinessObjectWithVerb(String br, String verb)
    throws ICxAccessError
  {
    return _delegate.IcreateBusinessObjectWithVerb(br, verb);
  }
  public IBusinessObjectArray IcreateBusinessObjectArray(String br)
    throws ICxAccessError
  {
    return _delegate.IcreateBusinessObjectArray(br);
  }
  public IBusinessObject IcreateBusinessObject(String br)
    throws ICxAccessError
  {
    return _delegate.IcreateBusinessObject(br);
  }
  public IBusinessObject IcreateBusinessObjectFrom(String verb, java.lang.String name)
    throws ICxAccessError
  {
    return _delegate.IcreateBusinessObjectFrom(verb, name);
  }
  public void IreleaseBusinessObject(IBusinessObject _obj)
  {
    _delegate.IreleaseBusinessObject(_obj);
  }
  public void IreleaseBusinessObjectArray(IBusinessObjectArray _obj)
  {
    _delegate.IreleaseBusinessObjectArray(_obj);
  }
}
