/*
 * Extends RelationshipRuntimeDataAccessException and also records an int instance id next to the
 * message or wrapped object, so a catcher can read which instance the duplicate involved. Each
 * constructor calls the parent first and then stores the id.
 */
package PrineVel.Exceptions;

import PrineVel.CxExceptionObject;

public class RelationshipRuntimeDuplicateIdentityEntryException extends RelationshipRuntimeDataAccessException
{
   /**
    * Package-private and defaults to 0; both constructors overwrite it, and the public setter can
    * change it later.
    */
   int instanceId; 

   /**
    * Example: new RelationshipRuntimeDuplicateIdentityEntryException("dup", 42).getInstanceId()
    * returns 42.
    */
   public RelationshipRuntimeDuplicateIdentityEntryException(String errStr, int instanceId)
   {
      super(errStr);
      
      // The id is stored only after super has finished, since Java requires the parent constructor
      // call to come first.
      setInstanceId(instanceId);
   }

   /**
    * Same as the message form, except the CxExceptionObject goes to the parent.
    */
   public RelationshipRuntimeDuplicateIdentityEntryException(CxExceptionObject exException, int instanceId )
   {
      super(exException);
      
      setInstanceId(instanceId);
   }

    /**
     * Public and unchecked, so any value, negative included, replaces the stored id.
     */
    public void setInstanceId(int aValue)
    {
      instanceId = aValue;
    }

    /**
     * Returns the last value set, or 0 if nothing has assigned it.
     */
    public int getInstanceId()
    {
      return(instanceId);
    }
	/**
	 * Licensing notice constants, unused here.
	 */
	public static final String copyrights1 = "Licensed Material - Property of Example Example(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public static final String copyrights = "Licensed Material - Property of Example Example(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Example Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


}
