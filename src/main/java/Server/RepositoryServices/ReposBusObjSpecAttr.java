package Server.RepositoryServices;

import PrineVel.BusObjSpec;
import PrineVel.CxContext;
import PrineVel.CxVersion;
import PrineVel.Exceptions.RepositoryException;

import java.util.Collections;
import java.util.Enumeration;

/**
 * The attributes of the repository's business object specs, as the
 * dependency analysis follows them.
 */
public class ReposBusObjSpecAttr
{
    /**
     * The names of the specs that the named spec's attributes hold.
     */
    public Enumeration retrieveSubBOs(String name) throws RepositoryException
    {
        BusObjSpec spec = CxContext.getSpecDir().find(name, CxVersion.LATESTVERSION);
        if (spec == null)
        {
            throw new RepositoryException(CxContext.msgs.generateMsg("No business object spec " + name, 6));
        }
        return Collections.enumeration(spec.getDefinition().getChildBusObjTypes());
    }
}
