package Server.RepositoryServices;

import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * A project of the repository: a named group of the entities (components)
 * a user works on, with client flags, a description and a time stamp.
 */
public class ReposProject
{
    private String projectName;
    private int clientFlags;
    private String description;
    private Date timeStamp;
    private final Vector elements = new Vector();

    public String getProjectName()
    {
        return projectName;
    }

    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

    public int getClientFlags()
    {
        return clientFlags;
    }

    public void setClientFlags(int clientFlags)
    {
        this.clientFlags = clientFlags;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public Date getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    /** the project's elements, in the order they were added */
    public Vector getElements()
    {
        return elements;
    }

    /**
     * The element of that name and type, added to the project when it has none.
     */
    public synchronized ReposProjElement getElementInstance(String name, String type)
    {
        for (Iterator i = elements.iterator(); i.hasNext();)
        {
            ReposProjElement element = (ReposProjElement) i.next();
            if (element.getName().equals(name) && element.getType().equals(type))
            {
                return element;
            }
        }
        ReposProjElement element = new ReposProjElement(name, type);
        elements.addElement(element);
        return element;
    }
}
