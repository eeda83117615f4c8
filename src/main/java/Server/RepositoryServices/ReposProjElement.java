package Server.RepositoryServices;

/**
 * An entity that a project holds: its name, its type and a description.
 */
public class ReposProjElement
{
    private final String name;
    private final String type;
    private String description;

    public ReposProjElement(String name, String type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
