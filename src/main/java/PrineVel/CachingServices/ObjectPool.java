package PrineVel.CachingServices;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A thin wrapper around the MRU list of pool items.
 * 
 */
public class ObjectPool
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

	protected String			name;
	protected ObjectCache		cacheRef;
	/**
	 * Index 0 is the most recently used end and the last index is the least recently used end.
	 * Every method below keeps to that order.
	 */
	private Vector				mruList;

	/**
	 * Initializes the ObjectPool's MRU list and instance variables.
	 */
	public void init(ObjectCache cacheRef, String name)
	{
		// init must run before any other method, because mruList is null until this line. Calling
		// init again discards all pooled items.
		this.mruList = new Vector();
		this.cacheRef = cacheRef;
		this.name = name;
	}


	/**
	 * Returns a reference to the LRU of the pool.
	 * 
	 * @return Scavengeable	The least recently used item, or null if the pool is empty
	 */
	public Scavengeable getLRU()
	{
		Scavengeable poolItem = null;

		try
		{
			// An empty pool returns null. The catch also yields null if the list shrinks between
			// the size check and the read.
			if (mruList.size() == 0)
				return poolItem;
			else poolItem = (Scavengeable) mruList.elementAt(mruList.size() - 1);
		}
		catch (ArrayIndexOutOfBoundsException aie)
		{
		}
		return poolItem;
	}


	/**
	 * Adds an item at the LRU end of the list.
	 * 
	 * @param poolObj	The item to add.
	 */
	public final void putLRU(Scavengeable poolObj)
	{
		// Appending puts the item at the last index, which getLRU() reads next.
		mruList.add(poolObj);
	}


	/**
	 * Adds an item at the MRU end of the list.
	 * 
	 * @param poolObj	The item to add.
	 */
	public final void putMRU(Scavengeable poolObj)
	{
		// Inserting at index 0 shifts every other item one place toward the LRU end.
		mruList.insertElementAt(poolObj, 0);
	}


	/**
	 * Returns a reference to the MRU of the pool, or null if the pool is empty.
	 */
	public Scavengeable getMRU()
	{
		Scavengeable poolItem = null;

		try
		{
			if (mruList.size() == 0)
				return poolItem;
			else poolItem = (Scavengeable) mruList.elementAt(0);
		}
		catch (ArrayIndexOutOfBoundsException aie)
		{
		}
		return poolItem;
	}


	/**
	 * Removes an item.
	 * 
	 * @param poolObj	The item to remove.
	 */
	protected void removeObject(Scavengeable poolObj)
	{
		// Removes only the first element that matches by equals(); any duplicates stay in the
		// list.
		mruList.removeElement(poolObj);
	}


	/**
	 * Removes the MRU from the queue.
	 */
	protected void removeMRU()
	{
		// The pool must not be empty here. On an empty list Vector throws
		// ArrayIndexOutOfBoundsException.
		mruList.removeElementAt(0);
	}


	public final Enumeration getPoolEnumerator()
	{
		// Enumerates from the MRU end to the LRU end. MruListEnumerator over the same list runs
		// the other way.
		return mruList.elements();
	}


	protected final int getMRUListSize()
	{
		return mruList.size();
	}


	public final ObjectCache getOwnerCache()
	{
		return cacheRef;
	}


}
