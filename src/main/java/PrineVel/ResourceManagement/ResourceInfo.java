/*
 * Serializable description of one resource: its name, a value and its allocation entries. A static
 * converter rebuilds an array of these as IResource objects, each holding an
 * IResourcePoolAllocation array.
 */
package PrineVel.ResourceManagement;

import PrideTia.IResource;
import PrideTia.IResourcePoolAllocation;

import java.io.Serializable;

public class ResourceInfo implements Serializable
{
    public String resourceName;
    public int resourceValue;
    public ResourceAllocationInfo[] resAllocInfo;
    
    public ResourceInfo(String rn, int rv, ResourceAllocationInfo[] rai)
    {
        resourceName = rn;
        resourceValue = rv;
        resAllocInfo = rai;
    }

    /**
     * Output keeps input order and length; e.g. two pools, the second with three entries, yields
     * IResource[2] whose second element holds three allocations. A null array or a null
     * resAllocInfo throws NullPointerException.
     */
    public static IResource[] getIResourceInfoArray(ResourceInfo[] pools)
    {
        int arrlen = pools.length;
        IResource[] resInfoArray = new IResource[arrlen];
        for(int i = 0; i < arrlen; i++)
        {
            IResourcePoolAllocation[] resAllocInfoArray = new IResourcePoolAllocation[pools[i].resAllocInfo.length];
            for(int j = 0; j < pools[i].resAllocInfo.length; j++)
            {
                ResourceAllocationInfo rai = pools[i].resAllocInfo[j];
                resAllocInfoArray[j] = new IResourcePoolAllocation(rai.resourceClassName, rai.resourceTag, rai.resourceMinAllocValue, rai.resourceMaxAllocValue);
            } 
            resInfoArray[i] = new IResource(pools[i].resourceName, pools[i].resourceValue, resAllocInfoArray);
        }
        return resInfoArray;
    }
}
