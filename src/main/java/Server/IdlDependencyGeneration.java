package Server;

import PrideTia.ICwServerException;
import PrideTia.IDependencyGenerationPOA;
import PrineVel.Exceptions.RepositoryException;
import PrineVel.Exceptions.XMLException;
import PrineVel.XMLServices.BODependencyWriter;
import Server.RepositoryServices.ReposBusObjSpecAttr;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Writes the dependencies of business object specs as XML.
 */
public class IdlDependencyGeneration extends IDependencyGenerationPOA
{
    /**
     * The XML of the specs that the named spec holds, and of those they
     * hold, down to the depth.
     */
    public String IgetBODependencies(String boName, String boVersion, int direction, int depth)
        throws ICwServerException
    {
        try {
            BODependencyWriter writer = new BODependencyWriter();
            ReposBusObjSpecAttr reposAttr = new ReposBusObjSpecAttr();
            writer.setParams(reposAttr);
            writer.setDescription(boName, boVersion, direction, depth);
            writer.writeOutBODependencies(reposAttr.retrieveSubBOs(boName), null, depth, new Hashtable());
            return writer.convertDOMtoString();
        } catch (RepositoryException | XMLException | IOException e) {
            throw new ICwServerException("Cannot write the dependencies of " + boName + ": " + e.getMessage(), 0, 6);
        }
    }
}
