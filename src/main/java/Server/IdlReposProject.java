package Server;

import PrideTia.IReposProjectPOA;
import Server.RepositoryServices.ReposProject;

/**
 * A project, as a repository client holds it (to hand it back to IsavePrj).
 */
public class IdlReposProject extends IReposProjectPOA
{
    private ReposProject project;

    public IdlReposProject(ReposProject project)
    {
        this.project = project;
    }

    public ReposProject getProject()
    {
        return project;
    }
}
