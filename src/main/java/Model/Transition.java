package Model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A transition of a scenario diagram, kept by the diagram it is made in,
 * with its guard: the condition that must hold for the flow to take it.
 */
public class Transition extends ModelElement
{
    //the guard is a hard pointer contained, so it has to be serializable
    public Condition guard = null;
    private String guardCondition;

    static final long serialVersionUID = 1234554321L;
    private int objectVersion = ModelElement.getCurrentVersion();

    public Transition(ModelProcess parent)
    {
        parent.addTransition(this);
    }

    public Condition getGuard()
    {
        return guard;
    }

    public void setGuard(Condition condition)
    {
        if (guard != null) guard.owner = null;

        if (condition != null)
        {
            condition.setOwner(null);
            condition.owner = this;
        }

        guard = condition;
    }

    public String getGuardCondition()
    {
        return guardCondition;
    }

    public void setGuardCondition(String guardCondition)
    {
        this.guardCondition = guardCondition;
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.writeInt(objectVersion);

        switch(objectVersion)
        {
          case 1:
            out.writeObject(guardCondition);
            out.writeObject(guard);
            break;
          default:
            throw new IOException("Unknown version in serializing object.");
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        objectVersion = in.readInt();

        switch(objectVersion)
        {
          case 1:
            guardCondition = (String)in.readObject();
            //use setGuard to recreate the parent-child relationship
            setGuard((Condition)in.readObject());
            this.objectVersion = ModelElement.getCurrentVersion();
            break;
          default:
            throw new IOException("Unknown version in de-serializing object.  Object's version is too advance.");
        }
    }
}
