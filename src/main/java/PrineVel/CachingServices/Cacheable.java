package PrineVel.CachingServices;

/**
 * Every cached object is also Lockable, so the lock() and unlock() ownership pair and the
 * OBJECT_IN_USE and OBJECT_AVAILABLE status codes apply to it.
 */
public interface Cacheable extends Lockable
{

	public static final String		copyrights1	= "Licensed Material - Property of Example "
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
	 * Releases the resources of this object. It does not need to destroy
	 * itself, just remove all references that will allow the JVM to garbage
	 * collect the object.
	 * @throws OperationFailedException
	 */
	public void releaseResources() throws OperationFailedException;


	/**
	 * Destroys this object. This object must release all resource references
	 * AND destroy itself and any of its own children.
	 * @throws OperationFailedException if an error occurs while destroying this
	 *             object or its children
	 */
	public void destroy() throws OperationFailedException;

	/**
	 * The status codes shown in Lockable are OBJECT_IN_USE (1) and OBJECT_AVAILABLE (2). Both
	 * accessors can throw OperationFailedException, so a failed read is not the same as a status
	 * value.
	 */
	public void setStatus(int status) throws OperationFailedException;

	public int getStatus() throws OperationFailedException;

	public Object getLink();

	public int getObjectType();

	public String getOwner();

	public String getName();

}
