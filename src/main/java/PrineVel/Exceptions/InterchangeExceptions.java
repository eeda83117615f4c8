package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
 *
 * This is the ancestor class of all user Interchange exceptions. Every
 * user Interchange exceptions should be a subclass of this class.
 * This allows users to create their exceptions of this type of exception
 * and catch the exceptions in catch blocks for InterchangeExceptions.
 */
public class InterchangeExceptions extends Exception
{
  static public final String copyrights1 = "Licensed Material - Property of IBM " +
  "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
      "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  static public final String copyrights = "Licensed Material - Property of IBM " +
  "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
      "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
      "US Government Users Restricted Rights - Use, duplication or" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Public and mutable; getMessage() returns it only when msg is null.
   */
  public String errorMessage;

  /**
   * Null after the no-argument constructor, or when a subclass sets only errorMessage.
   */
  private CxExceptionObject msg;

  /**
   * CONSTRUCTOR : Takes the error message.
   *
   * @param msg The error message describing the exception
   */
  public InterchangeExceptions(CxExceptionObject msg)
  {
    this.msg = msg;
    // Dereferences msg, so a null argument throws NullPointerException.
    errorMessage = msg.getMsg ();
  }

  /**
   * Leaves both fields null, so getMessage() and getFormattedMessage() return null.
   */
  public InterchangeExceptions()
  {
  }

  public InterchangeExceptions(String str)
  {
    this.errorMessage = str;
    // Wrapping the text keeps getExceptionObject() non-null for exceptions built from a String.
    msg = new CxExceptionObject("",0,0, this.errorMessage);
  }

  /**
   * Overrides Throwable.getMessage(); the Throwable detail message itself is never set by these
   * constructors.
   */
  public String getMessage()
  {
    // subclasses may leave msg unset and only fill errorMessage
    if(msg == null)
      return errorMessage;
  	return msg.getMsg();
  }

  public CxExceptionObject getExceptionObject()
  {
    return msg;
  }

  public String getFormattedMessage()
  {
    if(msg != null)
      return msg.getFormattedMsg();
    else
      return null;
  }
}
