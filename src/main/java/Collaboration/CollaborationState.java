/*
 * Holds a snapshot of one collaboration's status as a plain record of public fields with no
 * methods, so callers read and write every value directly and nothing checks that the counts agree
 * with one another.
 */
package Collaboration;

import java.util.Date;

/**
 * This class is a state information structure for a
 * collaboration.
 */
public class CollaborationState
{
	public static final String copyrights1 = "Licensed Material - Property of Examplesoft Examplesoft(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	public static final String copyrights = "Licensed Material - Property of Examplesoft Examplesoft(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Every int and long field starts at zero until a caller assigns it, and no code here limits
	 * which values they may take.
	 */
	public int state;
	public int executionState;
	public int workerCount;
	public int activeWorkerCount;
	public int workCount;
	public int currentQueuedCount;
	public int completedWorkCount;

	/**
	 * Unlike the numeric fields, this reference starts as null, so readers must check it before
	 * use.
	 */
	public Date startTime;
	public long executionTime;
	public long idleTime;
}
