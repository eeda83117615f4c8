/*
 * Registers a connector agent JVM with the OAD so the daemon can start it, exports a trigger
 * servant under the OAD object name, and asks for a start when the agent is not connected. The
 * methods derive two names once and cache them: the agent name is server name + connector name +
 * "Agent", and the OAD object name adds the prefix "OAD". For example, server ICS1 and connector
 * Sap give ICS1SapAgent and OADICS1SapAgent. activate takes the server name from the running
 * server, while the other methods read the InterchangeName property and take the connector from
 * the running agent end.
 */
package PrineVel.Activation;

import JalvoDor.AppEnd;
import JalvoDor.AppEndConfig;

import Connector.BusObjManager;
import Connector.ControllerEndConfig;

import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CorbaServices.IOadTriggerImpl;
import PrineVel.CwJVMConfig;
import PrineVel.CxConstant;
import PrineVel.CxContext;
import PrineVel.CxHashMap;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.InterchangeExceptions;

import Server.Engine;
import Server.InterchangeServerMain;

import com.inprise.vbroker.Activation.DuplicateEntry;

import org.omg.PortableServer.POAPackage.ObjectAlreadyActive;
import org.omg.PortableServer.POAPackage.ObjectNotActive;
import org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import org.omg.PortableServer.POAPackage.WrongPolicy;

public class OADAgentActivation extends ActivationBase implements ActivationService {
  public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  public static final String copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 0000-B00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Stays fixed once set: each method derives it only while it is still null, so the first value
   * derived is kept.
   */
  private String agentCorbaName = null;
  String connectorName = null;
  String oadAgentCorbaName = null;
  Engine engine;
  BusObjManager theBusObjMgr;
  ControllerEndConfig connEndConfig = null;
  private Object activationSemaphore = new Object();
  public static final String AGENT_STR = "Agent";
  public static final String ICSNAME_STR = "InterchangeName";
  public static final String OAD_STR = "OAD";

  public void activate(String connName) throws ActivationException {

    // The connector name is replaced on every call, but the agent names are derived only on the
    // first call, so a later call for another connector keeps the first names.
    connectorName = connName;
    if (agentCorbaName == null) {
    	
      agentCorbaName = InterchangeServerMain.getServerName() + connectorName + AGENT_STR;
      oadAgentCorbaName = OAD_STR + agentCorbaName;
    }
    try {
      this.engine = EngineGlobals.getEngine();
      	this.theBusObjMgr = (BusObjManager) engine.getInterchangeObject(connectorName);
    	  // Activation is skipped when the manager reports a live agent connection or auto restart
    	  // is off. A missing manager, or a lookup that throws, falls through to starting the
    	  // activation thread.
    	  if(this.theBusObjMgr != null) {
    		  this.connEndConfig = this.theBusObjMgr.getControllerEndConfig();
    		  boolean connectedToAgent = this.theBusObjMgr.getConnectedToAgent();
    		  
          // If autoRestartAgent is false, the agent must be started manually
        	boolean restartAgent = this.theBusObjMgr.getAutoRestartAgent();
          
    		  if (connectedToAgent || !restartAgent) {
    		  	
    		    // agent is already connected
 
    		    return;
          }
     	  }
    } catch(InterchangeExceptions ie) {
    	
  	  this.theBusObjMgr = null;
      // do not propagate this exception
    }
    
    // start the OAD activation thread for the connector agent
    new OADAgentActivationClosure(this, "OAD Activation Thread of - " + agentCorbaName).start();
  }

  public void register() throws ActivationException {
    
    // Registration happens only when the agent configuration sets OADAutoRestartAgent to true, in
    // any letter case; otherwise register does nothing.
    String enableOAD = AppEndConfig.getConfig().getConfigProp("OADAutoRestartAgent");
    
  if (enableOAD.equalsIgnoreCase("true")) {
    try {
      this.oadAgentRegister();
    } catch(DuplicateEntry de) {
      
    	// Do nothing with DuplicateEntry exception
    } catch (Exception e) {
  	  // Any failure other than a duplicate entry becomes an ActivationException with the same
  	  // message, and in that case the trigger is not exported.
  	  throw new ActivationException(e.getMessage());
    }
    // Exporting runs after registration succeeds, or after a duplicate entry.
    this.exportTrigger();
  } 
  }

  /**
   * Builds the daemon record for the agent JVM and hands it to oadRegister. The record holds heap
   * and stack size options, -Xnoclassgc and the AppEndWrapper main class, followed by the
   * arguments the agent end saved.
   */
  private void  oadAgentRegister() throws DuplicateEntry, ActivationException {
    CxHashMap csHashMap = null;
    
    AppEnd theEnd = AppEnd.getTheEnd();
    String[] savedAppEndArgs = null;
    if (connectorName == null){
      connectorName = theEnd.getConnectorName();
    }
    if (agentCorbaName == null) {
      agentCorbaName = AppEndConfig.getConfig().getConfigProp(ICSNAME_STR) + connectorName + AGENT_STR;
      oadAgentCorbaName = OAD_STR + agentCorbaName;
    } 
    String[] appArgs = {CwJVMConfig.getMinHeapSizeParmStr(connectorName),
                        CwJVMConfig.getMaxHeapSizeParmStr(connectorName),
                        CwJVMConfig.getMaxJavaStackSizeParmStr(connectorName),
                        CwJVMConfig.getMaxNativeStackSizeParmStr(connectorName),
                        "-Xnoclassgc",
        	        "AppEndWrapper"
                        };
    
    savedAppEndArgs = theEnd.getsavedAppEndArgs();
    String[] finalAppEndArgs = new String[appArgs.length + savedAppEndArgs.length];
    // Null and empty entries are dropped. For example, six built options with one empty size
    // string plus two saved arguments fill seven of the eight slots.
    int j = 0;
    // keep only non-empty arguments
    for (int i=0; i<appArgs.length; i++){
    	if (appArgs[i] != null && !appArgs[i].equals("")){
    		finalAppEndArgs[j] = appArgs[i];
    		j++;
    	} 
    }
    for (int i=0; i<savedAppEndArgs.length; i++){
    	if (savedAppEndArgs[i] != null && !savedAppEndArgs[i].equals("")){
    		finalAppEndArgs[j] = savedAppEndArgs[i];
    		j++;
    	}
    }
    // j counts the kept entries, so this copy trims the unused tail.
    String [] finalAppArgs = new String[j];
    System.arraycopy(finalAppEndArgs, 0 , finalAppArgs, 0, finalAppArgs.length);
      
	    String  appEnv []= null;
	    // On AIX the environment also carries the native library path.
	    if (System.getProperty("os.name").equalsIgnoreCase("AIX")) {
	    	
	    	// Each entry drops its first two characters, so a -Dname=value option becomes
	    	// name=value; the same strip is applied to the CxConstant values.
	    	appEnv =  new String[] { CxConstant.JAVA_CLASSPATH.substring(2),
	    			"-Dorg.omg.CORBA.ORBClass=com.inprise.vbroker.orb.ORB".substring(2), 
	    			"-Dorg.omg.CORBA.ORBSingletonClass=com.inprise.vbroker.orb.ORBSingleton".substring(2), 
	    			CxConstant.JAVA_DEF_USERHOME.substring(2),
	    			CxConstant.JAVA_LIBPATH_AIX.substring(2)};
	    } else {
	    	appEnv =  new String[] { CxConstant.JAVA_CLASSPATH.substring(2),
	    			"-Dorg.omg.CORBA.ORBClass=com.inprise.vbroker.orb.ORB".substring(2), 
	    			"-Dorg.omg.CORBA.ORBSingletonClass=com.inprise.vbroker.orb.ORBSingleton".substring(2), 
	    			CxConstant.JAVA_DEF_USERHOME.substring(2)};
	    }

    // These keys match the ones oadRegister reads, and the object name stored is the OAD-prefixed
    // one.
    csHashMap = new CxHashMap(3);
    csHashMap.put(ACT_OBJ_NAME,oadAgentCorbaName);
    csHashMap.put(ACT_ARGS,finalAppArgs);
    csHashMap.put(ACT_ENV,appEnv);
    try {
      this.oadRegister(csHashMap);
    } catch(ActivationException e) {
      throw new ActivationException(e.getMessage());
    }
    finalAppEndArgs = null;
    appArgs = null;
    appEnv = null;
    finalAppArgs = null;
    csHashMap = null;
  }

  public void unregister() throws ActivationException {
	  String enableOAD = AppEndConfig.getConfig().getConfigProp("OADAutoRestartAgent");
	  // Unregistration is skipped when OADAutoRestartAgent is true in any case, so it runs only
	  // when that property holds some other value.
	  if (enableOAD.equalsIgnoreCase("true")) {
		  return ;
	  }
    if(connectorName == null) {
    	
      connectorName = AppEnd.getTheEnd().getConnectorName();
    }
    if (agentCorbaName == null) {
      agentCorbaName = AppEndConfig.getConfig().getConfigProp(ICSNAME_STR) + connectorName + AGENT_STR;
      oadAgentCorbaName = OAD_STR + agentCorbaName;
    }
    try {
      // The daemon entry is removed first; a failure there throws before the servant is
      // deactivated.
      this.oadUnregister(this.oadAgentCorbaName);
    } catch(ActivationException e) {
      throw new ActivationException(e.getMessage());
    }
    try {
      // The servant id is the bytes of the OAD object name, the same id exportTrigger activates.
      // Policy and not-active errors are only logged.
      CxCorbaConfig.getNamedPOA().deactivate_object(this.oadAgentCorbaName.getBytes());
    } catch(WrongPolicy wp) {
      CxContext.log.logMsg(wp.getMessage());
    } catch(ObjectNotActive ona) {
      CxContext.log.logMsg(ona.getMessage());
    }
  }

  public void exportTrigger() {
    if(connectorName == null) {
    	
      connectorName = AppEnd.getTheEnd().getConnectorName();
    }
    if (agentCorbaName == null) {	
      agentCorbaName = AppEndConfig.getConfig().getConfigProp(ICSNAME_STR) + connectorName + AGENT_STR;
      oadAgentCorbaName = OAD_STR + agentCorbaName;
    }
    
    try {
      IOadTriggerImpl impl = new IOadTriggerImpl();
      // Activates a fresh trigger servant in the named POA under the bytes of the OAD object name.
      // A wrong policy is logged, and an id or servant that is already active is ignored, so a
      // second call leaves the first servant in place.
      CxCorbaConfig.getNamedPOA().activate_object_with_id(this.oadAgentCorbaName.getBytes(),impl);
    } catch(WrongPolicy wp) {
      CxContext.log.logMsg(wp.getMessage());
      return;
    } catch(ObjectAlreadyActive oa) {
      
    	// Do nothing for ObjectAlreadyActive exception
    } catch(ServantAlreadyActive sa) {
    	
      // Do nothing for ServantAlreadyActive exception
    }
  }
}
