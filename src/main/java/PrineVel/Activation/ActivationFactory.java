/*
 * Picks the ActivationService implementation for a given daemon name and server type.
 */
package PrineVel.Activation;

public class ActivationFactory {
  public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  public static final String copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 0000-B00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  public static final String OAD_DAEMON="OAD";
  public static final String CONNECTOR="Connector";
  public static final String ICS_SERVER="InterchangeServer"; //ICS activation is not supported
 
  /**
   * Only the exact, case-sensitive pair ("OAD", "Connector") yields an OADAgentActivation, a new
   * one on each call. Any other pair throws, for example ("OAD", "InterchangeServer"), and the
   * message names only the daemon even when the server type caused the rejection.
   */
  public static ActivationService getActivationObj(String actDaemonName, String actServerType) throws ActivationException {
    ActivationService actObj=null;
    if (actDaemonName.equals(OAD_DAEMON) && actServerType.equals(CONNECTOR)){
      actObj=new OADAgentActivation();
    } else {
      throw new ActivationException("ActivationFactory Error: this Activation Daemon "+actDaemonName+" is not supported ");
    }
    return actObj;
  }
}
