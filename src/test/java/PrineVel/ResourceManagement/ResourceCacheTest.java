/*
 * Checks that a resource cache whose pools have nothing free scavenges from just one pool to serve
 * a request.
 */
package PrineVel.ResourceManagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import PrineVel.CachingServices.Scavengeable;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ResourceCacheTest {

    /** a pool with nothing free that gives up a resource to each scavenge */
    private static ResourcePool pool(AtomicInteger scavenged) {
        // Each pool is a dynamic proxy: scavengeResource counts the call and returns an empty
        // Scavengeable proxy, hashCode gives an identity hash so the proxy can sit in a map, and
        // every other method returns null.
        return (ResourcePool) Proxy.newProxyInstance(ResourcePool.class.getClassLoader(), new Class[] {ResourcePool.class},
            (proxy, method, args) -> {
                if (method.getName().equals("scavengeResource")) {
                    scavenged.incrementAndGet();
                    return Proxy.newProxyInstance(Scavengeable.class.getClassLoader(), new Class[] {Scavengeable.class},
                        (p, m, a) -> null);
                }
                return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : null;
            });
    }

    @Test
    void scavengingTakesOneResourceFromTheFirstPoolThatYieldsOne() throws Exception {
        ResourceCache cache = new ResourceCache("test", 10, 3, null);
        AtomicInteger scavenged = new AtomicInteger();
        for (String name : new String[] {"requesting", "first", "second"}) {
            cache.resourcePools.put(name, pool(scavenged));
        }
        assertNotNull(cache.getAvailableResource("requesting"));
        // Any of the three pools could give one up, yet only one scavengeResource call is made.
        assertEquals(1, scavenged.get());
    }
}
