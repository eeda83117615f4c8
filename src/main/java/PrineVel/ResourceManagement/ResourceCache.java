/*
 * Keeps a table of resource pools keyed by resource class name and hands out Scavengeable
 * resources from them. createResourcePool builds each pool reflectively from the configured
 * implementor class and registers it. getAvailableResource first asks the named pool, then falls
 * back to scavenge, which asks each other pool in table order to give one up. Creation, removal,
 * lookup, scavenging and snapshotting all work on the one shared Hashtable.
 */
package PrineVel.ResourceManagement;

import PrineVel.CachingServices.ObjectCache;
import PrineVel.CachingServices.ScavengeLimitException;
import PrineVel.CachingServices.Scavengeable;

import java.util.Enumeration;
import java.util.Hashtable;

public class ResourceCache extends ObjectCache
{
    protected String resourceName;
    protected int cacheSize;
    protected int numPools;
    protected String resourcePoolImplementorClassName;
    /**
     * Keyed by resource class name; creating a second pool under the same name replaces the first,
     * and Hashtable rejects null names.
     */
    protected Hashtable resourcePools;
    
    public final static int REFUNDABLE_SCAVENGE = 0;
    public final static int NON_REFUNDABLE_SCAVENGE = 1;
    
        
    public ResourceCache(String resourceName, int maxPoolSize, int numPools, String implClassName)
    {
        this.resourceName = resourceName;
        this.cacheSize = maxPoolSize;
        this.numPools = numPools;
        this.resourcePoolImplementorClassName = implClassName;
        // numPools only sets the initial table capacity; nothing in this class limits how many
        // pools are added.
        resourcePools = new Hashtable(numPools);
    }
    
    public synchronized ResourcePool createResourcePool(String rcn, String rt, int minAllocVal, int maxAllocVal)
                                        throws ResourceCacheException
    {
        ResourcePool rp = null;
        try
        {
            // Needs an accessible no-argument constructor and a class that implements
            // ResourcePool; any failure here, in init, or from a null name in put becomes a
            // ResourceCacheException carrying only the message.
            rp = (ResourcePool)(Class.forName(resourcePoolImplementorClassName).newInstance());
            // Because init runs before put, a pool whose init fails is never registered.
            rp.init(this, rcn, rt, minAllocVal, maxAllocVal);
            resourcePools.put(rcn, rp);
        }
        catch(Exception e)
        {
            throw new ResourceCacheException(e.getMessage());
        }
        return rp;
    }
    
    public synchronized void removeResourcePool(String rName)
    {
        resourcePools.remove(rName);
    }
    
    public Scavengeable getAvailableResource(String resourceClassName)
                                        throws ResourceCacheException
    {
        Scavengeable sg = null;
        try
        {
            sg = null;
            // A null name makes Hashtable.get throw NullPointerException, which the catch below
            // does not convert.
            ResourcePool rp = getResourcePool(resourceClassName);
            if (rp == null)
                throw new ResourceCacheException("No resource pool for " + resourceClassName);
            if ((sg = rp.acquireResource()) != null)
            { 
                /*  This is where we GetAnAvailableResource */
                return sg;
            }
            else if ((sg = scavenge(rp)) != null)
            {
                /*  We scavenged sg from some other component   */
                return sg;
            }
            else
            {
                /*  Couldn't allocate a scavengeable*/
                return null;
            }
        }
        catch(ResourcePoolException rpe)
        {
            throw new ResourceCacheException(rpe.getExceptionObject());
        }
    }
    
    public final synchronized Scavengeable scavenge(ResourcePool requestingPool)
    {
        return scavenge(requestingPool, REFUNDABLE_SCAVENGE);
    }
    
    public final synchronized Scavengeable scavenge(ResourcePool requestingPool, int scavengeType)
    {
        Enumeration e = resourcePools.elements();
        Scavengeable s = null;
        // Every other pool is asked in turn, until one yields a resource
        while(e.hasMoreElements())
        {
            ResourcePool rp = (ResourcePool)e.nextElement();
            // Skipping the requester stops a pool from scavenging from itself.
            if (rp != requestingPool)
            {
                try
                {
                    s = rp.scavengeResource(requestingPool);
                    if (s != null)
                        return s;
                }
                catch(ScavengeLimitException sle)
                {
                    // A pool at its scavenge limit is passed over; if it was the last pool, the
                    // search ends with null.
                    if (e.hasMoreElements())
                        continue;
                    else
                        return null;
                }
            }
        }
        // Reached only when no pool returned a resource, so s is null here.
        return s;
    }
    
    public synchronized ResourcePool[] getResourcePools()
    {
        // Builds a new array, so later table changes do not affect it; its order follows Hashtable
        // enumeration, not creation order.
        ResourcePool[] pools = new ResourcePool[resourcePools.size()];
        Enumeration e = resourcePools.elements();
        int i = 0;
        while(e.hasMoreElements())
        {
            ResourcePool rp = (ResourcePool)e.nextElement();
            pools[i++] = rp;
        }
        return pools;
    }
    
    public ResourcePool getResourcePool(String resourceClassName)
    {
        return (ResourcePool)resourcePools.get(resourceClassName);    
    }
    
    public int getCacheSize()
    {
        return cacheSize;
    }
    
    public int getNumPools()
    {
        return numPools;
    }
}
