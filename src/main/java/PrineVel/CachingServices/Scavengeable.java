package PrineVel.CachingServices;

/**
 * Adds scavenging state on top of Cacheable, so these objects also carry locking, status and
 * resource release.
 */
public interface Scavengeable extends Cacheable
{

	public static final String	copyrights1	= "Licensed Material - Property of Example "
													+ "Example(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
													+ "(C) Copyright Example Corp. 1997-2002 - All Rights Reserved. "
													+ "US Government Users Restricted Rights - Use, duplication or"
													+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String	copyrights		= "Licensed Material - Property of Example "
													+ "Example(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "
													+ "(C) Copyright Example Corp. 1997-2002 - All Rights Reserved. "
													+ "US Government Users Restricted Rights - Use, duplication or"
													+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Sets the <i>scavenged</i> bit for an object. This informs the caller
	 * that the resources of this object has already been scavenged from the
	 * cache.
	 */
	public void setScavengedBit();

	/**
	 * Resets the <i>scavenged</i> bit for an object. This informs the caller
	 * that the resources of this object has been added back into the cache.
	 */
	public void resetScavengedBit();

	/**
	 * True after setScavengedBit() until resetScavengedBit() is called.
	 */
	public boolean isScavenged();

	/**
	 * Receives the pool the object sits in. A thrown OperationFailedException needs handling apart
	 * from a false answer.
	 */
	public boolean canScavenge(ObjectPool pool) throws OperationFailedException;

}
