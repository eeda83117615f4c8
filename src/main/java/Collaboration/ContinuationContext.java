package Collaboration;

/**
* This class holds the internal information of a given event being submitted
* into the collaboration. This information is held in order to perform the 
* following tasks:
*
* 1. hold the information of the node being executed for a given request/subscription 
*    event
* 2. hold information about the parent of the node that needs to be executed and 
*    the node that will be executed next, given the continuation is resumed
* 3. hold exception/success information about the request that came back as a result 
*    of execution
* 
*/
public class ContinuationContext
{
	public static final String copyrights1 = "Licensed Material - Property of Examplesoft Examplesoft(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	public static final String copyrights = "Licensed Material - Property of Examplesoft Examplesoft(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	// A couple of more internal states that need to be in this class so that
	// the execution can happen in a state based manner...
	public static final int SUCCEED = 0;
	/**
	 * SUCCEED and FAIL are values for requestStatus. They are separate from the internal states
	 * below, although both sets start at 0.
	 */
	public static final int FAIL    = 1;

	// The states for the given event...
	public static final int BEGIN                   	= 0;
	/**
	 * These are values for internalState, and every new context starts at BEGIN.
	 */
	public static final int REQUEST_COMPLETED       	= 1;
	public static final int SUBDIAGRAM_RETURNED     	= 2;

	// Keep track of the next node and the previous node
	public int nextNode;
	public int prevNode;

	// Keep track of the diagram node that caused this sub diagram to be submitted
	public int parentNode = -1;

	// Keep track of the current execution path
	public int executionPathId = 0;

	// Keep track of the location of the node through its
	// execution
	public int internalState = BEGIN;

	// Keep track of the return status of the node that
	// came back when it executed the request
	public int requestStatus = SUCCEED;

	// For the exception cases, store the exception type and message
	// returned by the backend
	public String exceptionType = null;
	public String exceptionMsg = null;
	/**
	 * No constructor sets this field; it stays null until it is assigned after a failed request.
	 */
	public CollaborationException exceptionObject;

	/**
	* Private no-argument constructor, not usable outside this class
	*/
	private ContinuationContext ()
	{
	}

	/**
	* This is a public constructor of this class which takes in the nodes
	* using which the class instance is initialized
	*
	* @param next	the next node that is going to be operated on
	* @param prev	the node that is currently being looked at, ie, executed
	* @param parent	the node that caused the submission of this subdiagram
	*/
	public ContinuationContext (int next, int prev, int parent)
	{
		this.nextNode = next;
		this.prevNode = prev;
		// With this constructor executionPathId stays 0. Use the four-argument form to choose
		// another path. Both forms leave internalState at BEGIN and requestStatus at SUCCEED.
		this.parentNode = parent;
	}

	/**
	* This is another constructor of this class which takes in the nodes
	* but also specifies the execution path that is assumed in the 
	* current error handler node
	*
	* @param pathId the execution path that needs to be assumed while processing
	* @param next	the next node that is going to be operated on
	* @param prev	the node that is currently being looked at, ie, executed
	* @param parent	the node that caused the submission of this subdiagram
	*/
	public ContinuationContext (int pathId, int next, int prev, int parent)
	{
		// Mind the argument order: the path id comes first, followed by next, prev and parent.
		this.executionPathId = pathId;
		this.nextNode = next;
		this.prevNode = prev;
		this.parentNode = parent;
	}
}
