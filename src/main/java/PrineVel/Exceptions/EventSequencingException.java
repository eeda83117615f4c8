package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

/**
 * This exception will be thrown when events cannot be processed
 * in the required sequence.
 */
public class EventSequencingException extends InterchangeExceptions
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
   * Constructor that takes a CxExceptionObject.
   * @param msg The message that is relayed to the user.
   */
  public EventSequencingException(CxExceptionObject msg)
  {
    // Passed straight to InterchangeExceptions; msg must not be null, since the base constructor
    // calls msg.getMsg() to fill errorMessage.
    super(msg);
  }
}
