package Model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A process step whose behaviour is held in a CodeFragment it owns. Each object writes its own
 * version number ahead of its fields.
 */
public class Action extends ProcessStep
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

    //all child pointers are hard pointers, so they have to be 
    //serializable
    public Message  messageOfInvoked;   //contained by
    public CodeFragment implementation = null;      //Hard pointer contained
    
    static final long serialVersionUID = 1234554321L;
    /**
     * Records the version current when the object was built. writeObject only accepts 1, so
     * raising the current version needs a new case there.
     */
    private int objectVersion = ModelElement.getCurrentVersion();

    public Action(ModelProcess parent)
    {
        super(parent);
    }

    public Message getMessageOfInvoked()
    {
        return messageOfInvoked;
    }

    public String getCodeFragment()
    {
        // No fragment yields an empty string. A fragment whose sequence was never set still yields
        // null.
        if (implementation == null) 
        {
            return "";
        }
        else
        {
            return implementation.getActionSequence();
        }
    }

    public void setCodeFragment(String seqStr)
    {
        // The fragment's constructor links it back to this action, so both sides are set after
        // this call.
        if(implementation == null)
        {
            //link this action to a new code fragment
            implementation = new CodeFragment(this);
        }
        implementation.setActionSequence(seqStr);
    }

    public CodeFragment getImplementation()
    {
        return implementation;
    }

    public void setImplementation(CodeFragment codeFragment)
    {
        // Fields are assigned directly rather than through setParent, so setImplementation and
        // setParent do not call each other without end.
        if (implementation != null) implementation.parent = null;

        if (codeFragment != null)
        {
            // Takes the incoming fragment from any action that held it before, so one fragment
            // never has two owners.
            codeFragment.setParent (null);
            codeFragment.parent = this;
        }

        implementation = codeFragment;
    }

    public void setGraphicsId(int gid) 
    { 
        graphicsId = gid;
        String prefix = new String("Action" + "_");
        Integer gidAsInteger = new Integer(graphicsId);
        String suffix = gidAsInteger.toString();
        // Gives, for gid 7, "Action_7".
        uid = prefix + suffix; 
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // The version int must come first and the fields must keep this order (message, then
        // implementation), because readObject reads them back in this order.
        out.writeInt(objectVersion);

        //serialize object according to its version
        switch(objectVersion)
        {
          //current version
          case 1:
            out.writeObject(messageOfInvoked);
            out.writeObject(implementation);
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
            messageOfInvoked = (Message)in.readObject();

            //use setImplementation to recreate the parent-child relationship
            setImplementation((CodeFragment)in.readObject());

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

} //class Action
