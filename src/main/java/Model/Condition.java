package Model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Holds a guard expression for one Transition, with a back pointer to that transition.
 */
public class Condition implements Serializable
{
	public static final String copyrights1 = 
"Licensed Material - Property of IBM " +
"IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. " +
"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String copyrights = 
"Licensed Material - Property of IBM " +
"IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. " +
"(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. " +
"US Government Users Restricted Rights - Use, duplication or" +
"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private String conditionExpression;
    public Transition owner;                           //contained by
	
	//persistency attribute
    static final long serialVersionUID = 1234554321L;
    private int objectVersion = ModelElement.getCurrentVersion();

	public Condition(Transition owner)
	{
		// Only this side is set. The transition's guard field is not changed here.
		this.owner = owner;
	}
	
    public String getConditionExpression()
    {
        return conditionExpression;
    }
    public void setConditionExpression(String newConditionExpression)
    {
        conditionExpression = newConditionExpression;
    }
    
    public Transition getOwner()
    {
        return owner;
    }
    public void setOwner(Transition p)
    {
        // Works like CodeFragment.setParent. It clears the old owner's guard and makes p drop its
        // current guard, then links both sides by direct field writes to avoid recursion with
        // setGuard.
        if(owner != null) owner.guard = null;
        
        if(p != null)
        {
          p.setGuard(null);
          p.guard = this;
        }
        
        owner = p;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // The version comes first, then expression, then owner. readObject relies on this order.
        out.writeInt(objectVersion);

        //serialize object according to its version
        switch(objectVersion)
        {
          //current version
          case 1:
            out.writeObject(conditionExpression);
            out.writeObject(owner);
            break;
          //objects of more advanced version can't be serialized
          default:
            throw new IOException("Unknown version in serializing object.");
        }
    } //writeObject

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        objectVersion = in.readInt();

        switch(objectVersion)
        {
          case 1:
            //for the same version of objects, simply de-serialize
            //them back with out any transformation
            conditionExpression = (String)in.readObject();

            //use setOwner to recreate the parent-child relationship
            setOwner((Transition)in.readObject());

            
            //set this object version to current version
            this.objectVersion = ModelElement.getCurrentVersion();
            break;

          //older version of objects need to be transformed to current 
          //version of object.  Add more cases as necessary.  Make
          //sure there are no "breaks".  

          default:
            throw new IOException("Unknown version in de-serializing object.  Object's version is too advance.");
        } //switch
    }
}
