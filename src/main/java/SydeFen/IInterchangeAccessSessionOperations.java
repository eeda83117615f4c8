package SydeFen;

/**
 * Operations of an interchange access session.
 * 
 */
public abstract interface IInterchangeAccessSessionOperations {

  /**
   * Executes a collaboration.
   * 
   * @param name The name of the collaboration to execute.
   * @param verb The verb to execute the collaboration upon.
   * @param data The business object passed to the collaboration.
   * 
   * @return The resulting business object.
   * @throws IExecuteCollaborationError if executing the collaboration fails.
   * 
   */
  public abstract IBusinessObject IexecuteCollaboration(String name, 
                                                        String verb, 
                                                        IBusinessObject data) throws IExecuteCollaborationError;

  /**
   * Executes a collaboration with string input and returns the
   * result as a string.
   * 
   * @param name The name of the collaboration to execute.
   * @param verb The verb to execute the collaboration upon.
   * @param data The string representing the input object.
   * @param format The format of the data.
   * @param verbOverride The verb the input object is given.
   * @return The result as a string.
   * @throws IExecuteCollaborationError if executing the collaboration fails.
   * 
   */
  public abstract java.lang.String IexecuteCollaborationExtFmt(String name,
                                                               String verb,
                                                               String data, 
                                                               String format, 
                                                               String verbOverride) throws IExecuteCollaborationError;

  /**
   * Creates a business object for a collaboration and verb.
   * 
   * @param name Name of the collaboration.
   * @param verb Verb name.
   * @return BusinessObject
   * @throws ICxAccessError if creating the object fails.
   * 
   */
  public abstract IBusinessObject IcreateBusinessObjectWithVerb(String name, 
                                                                String verb) throws ICxAccessError;

  /**
   * Creates a business object array.
   * 
   * @param name the collaboration to operate on
   * @return IBusinessObjectArray
   * @throws ICxAccessError if creating the array fails.
   * 
   */
  public abstract IBusinessObjectArray IcreateBusinessObjectArray(String name) throws ICxAccessError;

  /**
   * Creates a business object.
   * 
   * @param name The business object's name.
   * @return BusinessObject
   * 
   * @throws ICxAccessError if creating the object fails.
   * 
   */
  public abstract IBusinessObject IcreateBusinessObject(String name) throws ICxAccessError;

  /**
   * Creates a business object from its text.
   * 
   * @param data The business object as text in the format.
   * @param format ValreDorBoFormat or a data handler's MIME type.
   * @return BusinessObject
   * @throws ICxAccessError if creating the object fails.
   * 
   */
  public abstract IBusinessObject IcreateBusinessObjectFrom(String data, 
                                                            java.lang.String format) throws ICxAccessError;

  /**
   * Releases a business object.
   * 
   * @param obj The business object to release.
   * 
   */
  public abstract void IreleaseBusinessObject(IBusinessObject obj);

  /**
   * Releases a business object array.
   * 
   * @param obj The business object array to release.
   * 
   */
  public abstract void IreleaseBusinessObjectArray(IBusinessObjectArray obj);

}
