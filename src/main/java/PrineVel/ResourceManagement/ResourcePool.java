/*
 * Contract that ResourceCache relies on: it instantiates implementations reflectively and calls
 * init once before registering them. It uses acquireResource for a pool's own requests and calls
 * scavengeResource on the other pools when that fails.
 */
package PrineVel.ResourceManagement;

import PrineVel.CachingServices.ScavengeLimitException;
import PrineVel.CachingServices.Scavengeable;

public interface ResourcePool
{
    public void init(ResourceCache resourceCache, String resourceClassName, String resourceTag, int minAllocValue, int maxAllocValue) throws ResourcePoolException;
    public void addResource(String componentName) throws ResourcePoolException;
    public void removeResource() throws ResourcePoolException;
    public int numberOfResourcesAvailable();
    public Scavengeable acquireResource() throws ResourcePoolException;
    /**
     * Throwing ScavengeLimitException tells the cache to move on to the next pool.
     */
    public Scavengeable scavengeResource(ResourcePool requestingPool) throws ScavengeLimitException;
    public void freeResource(Scavengeable rg) throws ResourcePoolException;
    public Scavengeable[] getAllResources();
    public String getResourceClassName();
    public String getResourceTag();    
}
