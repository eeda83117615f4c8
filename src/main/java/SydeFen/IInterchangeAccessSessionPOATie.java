/*
 * Tie servant that plugs any IInterchangeAccessSessionOperations implementation into the POA
 * skeleton without that implementation extending it. Each operation forwards its arguments
 * unchanged to _delegate, and returns or throws whatever the delegate does. The delegate can be
 * replaced at run time through the setter. A POA given to the two-argument constructor overrides
 * the default one.
 */
package SydeFen;

import org.omg.PortableServer.POA;

public class IInterchangeAccessSessionPOATie
  extends IInterchangeAccessSessionPOA
{
  /**
   * Receives every call and must be set before requests arrive, since no method checks it.
   */
  private IInterchangeAccessSessionOperations _delegate;
  /**
   * Stays null with the one-argument constructor, which makes _default_POA defer to the
   * superclass.
   */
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
  /**
   * Replacing the delegate affects all later calls on this servant.
   */
  public void _delegate(IInterchangeAccessSessionOperations delegate) {
    this._delegate = delegate;
  }
  public POA _default_POA() {
    if (_poa != null)
      return _poa;
    else
      return super._default_POA();
  }
  public IBusinessObject IexecuteCollaboration(String name, String verb, IBusinessObject data)
    throws IExecuteCollaborationError
  {
    return _delegate.IexecuteCollaboration(name, verb, data);
  }
  public java.lang.String IexecuteCollaborationExtFmt(String name, String verb, String data, String format, String verbOverride)
    throws IExecuteCollaborationError
  {
    return _delegate.IexecuteCollaborationExtFmt(name, verb, data, format, verbOverride);
  }
  public IBusinessObject IcreateBusinessObjectWithVerb(String name, String verb)
    throws ICxAccessError
  {
    return _delegate.IcreateBusinessObjectWithVerb(name, verb);
  }
  public IBusinessObjectArray IcreateBusinessObjectArray(String name)
    throws ICxAccessError
  {
    return _delegate.IcreateBusinessObjectArray(name);
  }
  public IBusinessObject IcreateBusinessObject(String name)
    throws ICxAccessError
  {
    return _delegate.IcreateBusinessObject(name);
  }
  public IBusinessObject IcreateBusinessObjectFrom(String data, java.lang.String format)
    throws ICxAccessError
  {
    return _delegate.IcreateBusinessObjectFrom(data, format);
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
