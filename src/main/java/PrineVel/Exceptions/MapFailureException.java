/*
 * Reports a map failure under RunTimeEntityException, accepting either plain text or a
 * CxExceptionObject; both constructors forward straight to the parent.
 */
package PrineVel.Exceptions;

import PrineVel.BaseRunTimes.RunTimeEntityException;
import PrineVel.CxExceptionObject;

public class MapFailureException extends RunTimeEntityException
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

  //Taking the message
	public MapFailureException(String msg)
	{
		// Only the text is forwarded, using the parent's one-argument constructor, so no label
		// goes with it.
		super
    (
      msg
    );
	}

  //Taking the CxExceptionObject
  public MapFailureException(CxExceptionObject excObj)
  {
    // The fixed label "MapException" is sent ahead of excObj; MapNotFoundException sends the same
    // label, so that label alone does not tell the two classes apart.
    super
    (
      "MapException",excObj
    );
  }

}
