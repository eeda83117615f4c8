/*
 * Wraps three calls to the CORBA object activation daemon (OAD) for an IOadTrigger object:
 * register an implementation under an object name, unregister it, and bind to it by name and call
 * start. All three hold the same per-instance lock, so on one instance a register, unregister and
 * activate never overlap. Registration reads its object name, program arguments and environment
 * from a map under the keys below, and the object name also serves as the implementation id.
 */
package PrineVel.Activation;

import PrineVel.CorbaServices.CxCorbaConfig;
import PrineVel.CxHashMap;

import PrideTia.IOadTriggerHelper;
import PrideTia.IOadTriggerOperations;

import com.inprise.vbroker.Activation.DuplicateEntry;
import com.inprise.vbroker.Activation.InvalidPath;
import com.inprise.vbroker.Activation.NotRegistered;
import com.inprise.vbroker.Activation.OADOperations;
import com.inprise.vbroker.extension.CreationImplDef;
import com.inprise.vbroker.extension.Policy;

import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.SystemException;

public class ActivationBase {
  public static final String copyrights1 = "Licensed Material - Property of Example Corp. Example(R) Integration Adapters, 0000-A00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  public static final String copyrights = "Licensed Material - Property of Example Corp. Example(R) Servers(R) Version 4.1, 0000-B00. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Lock shared by the three OAD methods of this instance; it is not static, so separate instances
   * do not exclude each other.
   */
  private Object activationSemaphore = new Object();
  private static final String ACT_PATH_NAME = "vbj";
  /**
   * Keys of the map that oadRegister reads: the object name as a String, and the arguments and
   * environment as String arrays.
   */
  protected static final String ACT_ARGS = "act_args";
  protected static final String ACT_ENV = "act_env";
  protected static final String ACT_OBJ_NAME = "object_name";

  public void oadActivate(String objName) throws ActivationException {
  	
    synchronized(activationSemaphore) {
      try {
  	// Binds to the trigger by object name through the shared ORB and calls start. NO_RESPONSE
  	// counts as success, while any other CORBA system exception becomes an ActivationException
  	// that holds only its message.
  	IOadTriggerOperations impl = IOadTriggerHelper.bind(CxCorbaConfig.getOrb(),objName);
  	impl.start();
      } catch(NO_RESPONSE nr) {
      	
      	// Ignore NO_RESPONSE
      } catch (SystemException se) {
      	throw new ActivationException(se.getMessage());
      }

    }
  }

  public void oadRegister(CxHashMap attrMap) throws ActivationException {
    
    OADOperations oad = CxCorbaConfig.getOAD(CxCorbaConfig.getOrb());


    String iObjName=(String)attrMap.get(ACT_OBJ_NAME);
    if (oad != null) {
      
      String [] args = (String []) attrMap.get(ACT_ARGS);
      String [] env = (String []) attrMap.get(ACT_ENV);
      
      try {
        CreationImplDef creationImplDef = oad.create_CreationImplDef();
        
        // The record names the trigger interface, the object name as both name and byte id, the
        // program path, the shared-server policy, and the caller's arguments and environment. This
        // is the same interface id and name pair that oadUnregister removes.
        creationImplDef.repository_id = IOadTriggerHelper.id();
      	creationImplDef.object_name = iObjName;
      	// Activation is uniquely identified by the object name
      	creationImplDef.id  = iObjName.getBytes();
      	creationImplDef.path_name = ACT_PATH_NAME;
      	creationImplDef.activation_policy = Policy.SHARED_SERVER;
    	  creationImplDef.args = args;
      	creationImplDef.env = env;
          // Only the daemon call is locked; the record is built outside the lock.
          synchronized (activationSemaphore) {
            oad.reg_implementation(creationImplDef);
          }
      	
      } catch (InvalidPath ivp) {
      	
    	  // An invalid path is reported as a failure, but a duplicate entry falls through
    	  // silently, so registering the same name twice is not an error.
    	  throw new ActivationException("Could not register agent object "
                + iObjName + " to OAD, reason: invalid path ");
      	
      } catch (DuplicateEntry de) {
      	
        // Do nothing for DuplicateEntry exception
      }

    } else {
      throw new ActivationException("Could not register connector agent object "
        + iObjName + " to OAD, reason: oad = null ");
    }
  }

  public void oadUnregister(String iObjName) throws ActivationException {
    OADOperations oad = CxCorbaConfig.getOAD(CxCorbaConfig.getOrb());
    if(oad != null) {
      try {
        synchronized (activationSemaphore) {
          // Removes the registration keyed by trigger interface id and object name. NotRegistered
          // is ignored, so unregistering twice succeeds, and any other exception is wrapped with
          // its toString text.
          oad.unreg_implementation(IOadTriggerHelper.id(), iObjName);
        }
      } catch(NotRegistered nr) {
      	
        // do nothing for NotRegistered exception
      } catch (Exception e) {
      	
    	  throw new ActivationException("Could not unregister the service " + iObjName
            + " from OAD. reason: " + e.toString());
      }
    } else {
    	
      throw new ActivationException("Could unregister the service " + iObjName
        + " from OAD, reason: oad = null ");
    }
  }
}
