package Collaboration;

import PrineVel.Exceptions.MonitorException;
import PrineVel.SystemManagement.DomainMember;
import PrineVel.SystemManagement.GroupMonitor;
import PrineVel.SystemManagement.LongMonitor;
import PrineVel.SystemManagement.Monitor;
import PrineVel.SystemManagement.MonitorConstants;
import PrineVel.SystemManagement.StringMonitor;
import PrineVel.ThreadingServices.ThreadPool;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;

/**
 * This class is the inherited class defined to handle the different monitors
 * that have been defined so far at the Collaboration level. It also provides
 * up time, current time, running mode and event timing information for these
 * monitors
 */
public class CollaborationMonitorHandler extends DomainMember implements MonitorConstants
{
	public static final String copyrights1 = "Licensed Material - Property of Examplesoft Examplesoft(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	public static final String copyrights = "Licensed Material - Property of Examplesoft Examplesoft(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplesoft Inc. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * A reference to the collaboration manager of this object
	 */
	private CollaborationManager collabMgr;
	/**
	 * A reference to the thread-pool of the collaboration manager
	 */
	private ThreadPool threadPool;
	/**
	 * A variable to store the idle time
	 */
	private long idleTime = 0L;

	/**
	 * This constructor is the constructor declared to instantiate an object
	 * of this class type. We pass the collaboration manager to the
	 * constructor. Since this is the method that initializes it, it
	 * must also initialize the superclass with the manager's name and version.
	 *
	 * @param	collMgr	An object of type CollaborationManager.
	 */
	public CollaborationMonitorHandler(CollaborationManager collMgr)
	{
		// The superclass is set up from the manager's name and version string, so both must be
		// available when this handler is built; a null version fails here before any field is
		// stored.
		super(collMgr.getName(), collMgr.getVersion().toString(), 1);

		// Store a reference to the manager and the thread-pool used
		this.collabMgr = collMgr;
		this.threadPool = collMgr.getThreadPool();
	}

	/**
	 * This method is used to read the time that the process was started and
	 * hence computes the time the process has been up. The value returned
	 * in the string is in milliseconds.
	 *
	 * @return  String returned having the up time information.
	 * @throws	ParseException There was a parse exception while parsing the startup time
	 * @throws	MonitorException There was issue in reading monitor info.
	 */
	public String getUpTime () throws MonitorException, ParseException
	{
		// Get a handle to Start Time monitor item
		StringMonitor startTimeMonitor = (StringMonitor)(getMonitor("CollabStartTime"));

		// Get the value of the monitor item
		String startTime = startTimeMonitor.value;

		//Use the proper format for the current locale
		DateFormat format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
		Date startDate = null;

		try
		{
			// The start time is parsed with the FULL date and FULL time style of the default
			// locale, so the CollabStartTime monitor must hold text in that same format, or a
			// ParseException reaches the caller.
			startDate = format.parse(startTime);
		}
		catch (ParseException e)
		{
			// A parse failure is passed on unchanged; no default start time is assumed.
			throw e;
		}

		// Example: a start time of 1,000,000 ms and a current time of 1,250,000 ms give an up time
		// of 250000, returned as the string "250000".
		long nUpTime = System.currentTimeMillis() - startDate.getTime();

		//Convert the number to string and store it as the return value
		return String.valueOf(nUpTime);
	}

	/**
	 * This method is used to find out the current time as the underlying
	 * system has. The reason for returnig this value is so that a comparison
	 * can be made with the value of start-up time so as to calculate the up-time
	 * for the service that is running
	 *
	 * @return  String
	 */
	public String getCurrentTime ()
	{
		// Milliseconds since the epoch, the same unit as getUpTime, so the two values can be
		// compared once parsed back to numbers.
		Date now = new Date();
		return String.valueOf(now.getTime());
	}

	/**
	 * This method is added to report the manager's state in a formatted manner.
	 * The state can be either of the following:
	 *Normal      for when everything is going on as expected.
	 *InDoubt     for when the manager is in the in-doubt state.
	 *Recovery    for when the manager is busy recovering itself
	 *
	 */
	public String getRunningMode ()
	{
	    int state = collabMgr.getCollaborationState();
	    String runningMode = null;

	    // In-doubt is checked first, so it overrides the activation bit. A manager in doubt
	    // reports InDoubt whether or not it is activated.
	    if (collabMgr.isInDoubt())
	        runningMode = "InDoubt";
	    else
	    {
	        // An unset state bit 8 means the manager is recovering
	        if ((state & CollaborationManager.ACTIVATED) == 0)
	            runningMode = "Recovery";
	        else
	            runningMode = "Normal";
	    }

		// Never null, because each branch assigns one of the three names.
		return runningMode;
	}

	/**
	 * This method is used to return the maximum number of concurrent events
	 * that can be processed in collaboration manager. This takes the value
	 * from the static method in CollaborationManager object.
	 *
	 * @return String representing the maximum number of concurrent events
	 * that can be processed at a time.
	 */
	private String getMaxNumOfConcurrentEvents ()
	{
		// This reports the static upper limit, not the current pool size, so it gives the same
		// value for every manager.
		return String.valueOf(
			CollaborationManager.getMaxNumThreadsUpperLimit());
	}

	/**
	 * method to publish the collaboration event information
	 *
	 * @return a Monitor Object
	 *
	 */
	public Monitor getConcurrentEvents ()
	{
		// Get the monitor element
		GroupMonitor collabEventContentMonitor;
		GroupMonitor childGrpMonitor = null;
		LongMonitor childIntMonitor = null;

		// Get the collaboration events monitor
		collabEventContentMonitor = (GroupMonitor) (getMonitor("CollabEventsMonitor"));
		// When no events monitor is registered, the result is null rather than an empty group.
		if (collabEventContentMonitor == null)
			return null;

		try
		{
			// Go through each element of the group monitor and calculate
			// the elapsed time for each event and each request
			Enumeration eventEnum = collabEventContentMonitor.value.keys();
			// Each pass writes elapsed times back into the live groups and replaces earlier
			// elapsed entries, so repeated calls refresh the values in place.
			while (eventEnum.hasMoreElements())
			{
				// Get a child monitor of the collabEvent tree
				childGrpMonitor = (GroupMonitor) (collabEventContentMonitor.value.get(eventEnum.nextElement()));

				// Get the entry from the hashtable associated with the monitor
				if (collabEventContentMonitor.value.containsKey(childGrpMonitor))
					childGrpMonitor = (GroupMonitor) (collabEventContentMonitor.value.get(childGrpMonitor));

				// Get the child
				if (childGrpMonitor.value.containsKey("CollabEventStartTime"))
					childIntMonitor = (LongMonitor) (childGrpMonitor.value.get("CollabEventStartTime"));

				// Example: an event stored with a start of 5,000 ms and read at 7,500 ms gets a
				// CollabEventElapsedTime of 2500.
				childGrpMonitor.value.put("CollabEventElapsedTime", new LongMonitor("CollabEventElapsedTime", System.currentTimeMillis() - childIntMonitor.value));

				// Go to the request level now
				GroupMonitor requestContentMonitor = (GroupMonitor) (childGrpMonitor.value.get("CollabEventOutstandingRequests"));
				// Every event group is expected to hold a CollabEventOutstandingRequests group.
				// Each request in it gets the same update, using its own CollabRequestStartTime.
				Enumeration requestEnum = requestContentMonitor.value.keys();
				while (requestEnum.hasMoreElements())
				{
					// Store a monitor item for the request
					childGrpMonitor = (GroupMonitor) requestContentMonitor.value.get(requestEnum.nextElement());

					childIntMonitor = (LongMonitor) childGrpMonitor.value.get("CollabRequestStartTime");

					childGrpMonitor.value.put("CollabRequestElapsedTime", new LongMonitor("CollabRequestElapsedTime", System.currentTimeMillis() - childIntMonitor.value));
				}
			}

			// Return monitor
			return collabEventContentMonitor;
		}
		catch (Exception e)
		{
		}

		// After any failure during the walk, the group is still returned, with elapsed times
		// updated only up to the point of failure.
		return collabEventContentMonitor;
	}
}
