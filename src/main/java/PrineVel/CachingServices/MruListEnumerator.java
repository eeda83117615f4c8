/*
 * Enumerates a Vector from its last element back to its first, without copying it. The start index
 * is fixed at construction and each nextElement call steps it down by one.
 */
package PrineVel.CachingServices;

import java.util.Enumeration;
import java.util.Vector;

public class MruListEnumerator implements Enumeration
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
	 * The list is shared with the caller, so elements changed in place after construction are what
	 * the enumeration returns.
	 */
	Vector						mruList;
	int							currIndex;

	public MruListEnumerator(Vector mruList) {
		this.mruList = mruList;

		// Iteration starts at the last index of the list and moves towards
		// the front.
		currIndex = mruList.size() - 1;
	}


	public boolean hasMoreElements()
	{
		if (currIndex >= 0)
			return true;
		else return false;
	}


	public Object nextElement()
	{
		// Post-decrement reads the current slot before stepping back. Calling again after index 0
		// asks Vector for index -1, which is out of range.
		return mruList.elementAt(currIndex--);
	}

}
