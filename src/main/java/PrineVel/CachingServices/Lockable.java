package PrineVel.CachingServices;

/**
 * lock() and unlock() form a pair. Either can throw OperationFailedException, so a failed unlock
 * leaves ownership as it was.
 */
public interface Lockable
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
	 * Status codes for Cacheable.setStatus and getStatus. Both are nonzero and distinct, so a
	 * status of 0 matches neither.
	 */
	public static final int		OBJECT_IN_USE	= 1;
	public static final int		OBJECT_AVAILABLE	= 2;

	/**
	 * Takes ownership of this object, indicating that no other thread but
	 * the current calling thread is to have access to it.
	 * 
	 * @throws OperationFailedException if the object cannot be locked.
	 */
	public void lock() throws OperationFailedException;

	/**
	 * Releases ownership of this object.
	 * 
	 * @throws OperationFailedException if the object cannot be unlocked.
	 */
	public void unlock() throws OperationFailedException;

}
