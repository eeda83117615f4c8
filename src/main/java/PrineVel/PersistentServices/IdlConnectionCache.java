/*
 * Exposes the server's shared ConnectionCache over IDL. It hands out pooled sessions wrapped as
 * registered IdlConnection servants, reports and adjusts cache-wide statistics and limits, and
 * sets or reads per-pool minimum and maximum counts. Pool names are turned into pool indexes
 * before any per-pool call, and cache errors are rethrown as IConnCacheException.
 */
package PrineVel.PersistentServices;

import PrineVel.EngineGlobals;
import PrineVel.Exceptions.CorbaActiveObjException;
import PrineVel.Exceptions.InterchangeExceptions;

import IdlTestStubs.IConnCacheException;
import IdlTestStubs.Iconnection;
import IdlTestStubs.IconnectionCachePOA;
import IdlTestStubs.IconnectionHelper;

import Server.OrbObjActivator;

public class IdlConnectionCache extends IconnectionCachePOA {

	public static final String copyrights1 = "Licensed Material - Property of Sample Vendor. Integration Adapters. All Rights Reserved.";
	public static final String copyrights = "Licensed Material - Property of Sample Vendor. Integration Servers. All Rights Reserved.";

	private ConnectionCache theServersConnCache;

	/**
	 * The cache is looked up by asking the engine with a fresh PersistentSession, then cast to
	 * ConnectionCache; each instance keeps that one reference for all its calls.
	 */
	public IdlConnectionCache() {
		theServersConnCache =
			(ConnectionCache) EngineGlobals.getEngine().findCache(new PersistentSession());
	}

	public Iconnection IgetConnection(String poolName) throws IConnCacheException {
		Iconnection anIdlConnection = null;
		int pool = -1;

		// Names must match exactly, with case: EVENT_MANAGEMENT is pool 0, TRANSACTIONS pool 1 and
		// REPOSITORY pool 2. Anything else, such as "transactions", is rejected before the cache
		// is touched, and a null name throws NullPointerException. The per-pool setters and
		// getters below repeat this mapping.
		if (poolName.equals("EVENT_MANAGEMENT"))
			pool = 0;
		else if (poolName.equals("TRANSACTIONS"))
			pool = 1;
		else if (poolName.equals("REPOSITORY"))
			pool = 2;
		else
			throw new IConnCacheException(
				"Invalid pool name \"" + poolName + "\" encountered");

		IdlConnection servant = null;
		try {
			// A session is taken from the pool first; its servant is then registered with the ORB
			// and narrowed to an Iconnection reference for the caller.
			servant = new IdlConnection(theServersConnCache.getAvail(pool, 0));

			anIdlConnection =
				IconnectionHelper.narrow(
					OrbObjActivator.registerObject(servant));

		} catch (CorbaActiveObjException c) {
			servant.Irelease();
			throw new IConnCacheException(c.getMessage());
		} catch (Exception e) {
			// Once a session has been taken, releasing it on failure keeps it from staying checked
			// out with no remote holder.
			if (servant != null)
				servant.Irelease();
			if (e instanceof InterchangeExceptions) {
				throw new IConnCacheException(((InterchangeExceptions) e).getMessage());
			} else {
				throw new IConnCacheException(e.toString());
			}
		}

		return anIdlConnection;
	}

	/**
	 * These statistics and tuning calls pass straight to the shared cache with no checks of their
	 * own, so any limits on the values come from the cache.
	 */
	public int IgetOpenConnections() {
		return theServersConnCache.getOpenConnections();
	}
	public int IgetAvailConnections() {
		return theServersConnCache.getAvailConnections();
	}
	public int IgetInUseConnections() {
		return theServersConnCache.getInUseConnections();
	}
	public int IgetScavengedConnections() {
		return theServersConnCache.getScavengedConnections();
	}
	public long IgetIdleTimeOut() {
		return theServersConnCache.getIdleTimeout();
	}
	public void IsetIdleTimeOut(long it) {
		theServersConnCache.setIdleTimeout(it);
	}
	public double IgetScavengeRate() {
		return theServersConnCache.getScavengeRate();
	}
	public void IsetScavengeRate(double it) {
		theServersConnCache.setScavengeRate(it);
	}
	public int IgetMaxConnections() {
		return theServersConnCache.getMaxConnections();
	}
	public void IsetMaxConnections(int it) {
		theServersConnCache.setMaxConnections(it);
	}
	public void IsetMinConnsOnPool(String poolName, int minConns) throws IConnCacheException {
		int pool = -1;

		if (poolName.equals("EVENT_MANAGEMENT"))
			pool = 0;
		else if (poolName.equals("TRANSACTIONS"))
			pool = 1;
		else if (poolName.equals("REPOSITORY"))
			pool = 2;
		else
			throw new IConnCacheException(
				"Invalid pool name \"" + poolName + "\" encountered");

		// The per-pool calls turn a ConnectionCacheException into an IConnCacheException with the
		// same message.
		try {
			theServersConnCache.setMinConnsOnPool(pool, minConns);
		} catch (ConnectionCacheException c) {
			throw new IConnCacheException(c.getMessage());
		}
	}
	public void IsetMaxConnsOnPool(String poolName, int maxConns) throws IConnCacheException {
		int pool = -1;

		if (poolName.equals("EVENT_MANAGEMENT"))
			pool = 0;
		else if (poolName.equals("TRANSACTIONS"))
			pool = 1;
		else if (poolName.equals("REPOSITORY"))
			pool = 2;
		else
			throw new IConnCacheException(
				"Invalid pool name \"" + poolName + "\" encountered");

		try {
			theServersConnCache.setMaxConnsOnPool(pool, maxConns);
		} catch (ConnectionCacheException c) {
			throw new IConnCacheException(c.getMessage());
		}
	}
	public int IgetMaxConnsOnPool(String poolName) throws IConnCacheException {
		int pool = -1;
		int maxConns = -1;

		if (poolName.equals("EVENT_MANAGEMENT"))
			pool = 0;
		else if (poolName.equals("TRANSACTIONS"))
			pool = 1;
		else if (poolName.equals("REPOSITORY"))
			pool = 2;
		else
			throw new IConnCacheException(
				"Invalid pool name \"" + poolName + "\" encountered");

		try {
			maxConns = theServersConnCache.getMaxConnsOnPool(pool);
		} catch (ConnectionCacheException c) {
			throw new IConnCacheException(c.getMessage());
		}

		// The initial -1 is never returned: either the cache answers or the method throws.
		return maxConns;
	}
	public int IgetMinConnsOnPool(String poolName) throws IConnCacheException {
		int pool = -1;
		int minConns = -1;

		if (poolName.equals("EVENT_MANAGEMENT"))
			pool = 0;
		else if (poolName.equals("TRANSACTIONS"))
			pool = 1;
		else if (poolName.equals("REPOSITORY"))
			pool = 2;
		else
			throw new IConnCacheException(
				"Invalid pool name \"" + poolName + "\" encountered");

		try {
			minConns = theServersConnCache.getMinConnsOnPool(pool);
		} catch (ConnectionCacheException c) {
			throw new IConnCacheException(c.getMessage());
		}

		return minConns;
	}
}
