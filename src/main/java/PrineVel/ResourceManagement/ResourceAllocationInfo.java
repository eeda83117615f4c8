/*
 * Serializable record of one allocation entry: a resource class name, a tag, and minimum and
 * maximum allocation values, which ResourceInfo copies field for field into an
 * IResourcePoolAllocation.
 */
package PrineVel.ResourceManagement;

import java.io.Serializable;

public class ResourceAllocationInfo implements Serializable
{
    public String resourceClassName;
    public String resourceTag;
    public int resourceMinAllocValue;
    public int resourceMaxAllocValue;
    
    public ResourceAllocationInfo(String rcn, String rt, int rminav, int rmaxav)
    {
        resourceClassName = rcn;
        resourceTag = rt;
        resourceMinAllocValue = rminav;
        resourceMaxAllocValue = rmaxav;
    }
}
