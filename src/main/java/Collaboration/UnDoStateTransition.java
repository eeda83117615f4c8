/*
 * Immutable pair of an int action code and an optional CxVector of parameters, set at construction
 * and read back through getters.
 */
package Collaboration;

import PrineVel.CxVector;

public class UnDoStateTransition

{

    public static final String copyrights1 = "Licensed Material - Property of Acme Acme(R) Synapse(R) Business Integration Adapters, 5724-D17. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public static final String copyrights = "Licensed Material - Property of Acme Acme(R) Meridian(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";



    private int action;

    private CxVector params;



    public UnDoStateTransition(int action)

    {

      // The one-argument form leaves params null, so getParams callers must allow for null.
      this(action, null);

    }



    public UnDoStateTransition(int action, CxVector params ) //accessed by this(action)

    {

      this.action = action;

      this.params = params;

    }



    // returns the undo action


    public final int getAction()

    {

      return action;

    }



    public CxVector getParams()

    {

      // Returns the stored vector itself, so changes made through it affect this object.
      return params;

    }

}
