package PrineVel.BenchMark;

import PrineVel.CxContext;
import PrineVel.CxExceptionObject;
import PrineVel.EngineGlobals;
import PrineVel.Exceptions.BenchMarkInitFailedException;
import PrineVel.Exceptions.BenchMarkSyncFailedException;
import PrineVel.Exceptions.BenchResultsException;
import PrineVel.Exceptions.BenchmarkShutdownException;
import PrineVel.Exceptions.BenchmarkUnsyncFailedException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.SystemManagement.SystemManagementUtil;
import PrineVel.Tracing.TraceObject;

import Server.Engine;
import Server.RepositoryServices.ReposBenchMark;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class acts as the coordinator for the synchronization of the threads used by
 * the Workload Generators, Listeners and Access Clients.
 * The BenchCoordinator implements a two fold synchronization technique.
 *  a) Initial sync, coordinates the start of timing for the benchmark. This is the method sync.
 *  b) Results gathering sync. Coordinates the start of the data gathering phase. It waits on all
 *    WorkLoadGenerators. And this is the unsync method.
 * . An instance of the coordinator is created for each instance of the benchmark.
 */
public class BenchCoordinator {

    public static final String copyrights1 =
    "Licensed Material - Property of IBM "
    + "IBM(R) WebSphere(R) Business Integration Adapters, 5724-D17. "
    + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or"
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public static final String copyrights =
    "Licensed Material - Property of IBM "
    + "IBM(R) ValreDor(R) Servers(R) Version 4.1, 5724-C10. "
    + "(C) Copyright IBM Corp. 1997-2002 - All Rights Reserved. "
    + "US Government Users Restricted Rights - Use, duplication or"
    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
    * The participant that loaded the object.
    */
    protected BenchParticipant parent;
    /**
    * List of all the sample sets returned by the sample providers.
    */
    protected double allSamples[][];
    /**
    * vector of sample providers associated with hte collected samples
    */
    protected Vector sampleProviders;

    /**
    * Vector of participants.
    */
    protected Vector participants;

    /**
    * Number of Listeners + Workload generators
    */
    protected int expectedParticipants;

    /**
    * flag to indicate if this benchmark has reached steady state
    */
    protected boolean steadyState = false;

    /**
    * Timing thread
    */
    protected BenchTimer timeKeeper;

    /**
    * Stores the name to try to load if this is a benchmark.
    */
    protected String currentBenchmark;

    /**
    * Output file named in the benchmark properties.
    */
    protected String benchOutputFile;

    /**
    * Collects the metrics from the analyser
    */
    protected Vector metricsVector;

    /**
    * Collects and publishes the results.
    */
    protected BenchResults resultsObj;

    /**
    * Indicates the current participant count, used for syncronization.
    */
    protected int currentParticipantCount;
    /**
    * The level set for tracing.
    */
    protected int traceLevel;
    /**
    * count of participants which the coordinator expects to be sample providers for this run.
    */
    protected int numSampleProviders;

    /*
    * Generic information extracted from the benchmark object after it has been loaded from the repository.
    */

	protected int benchTimeToRun;
    protected int benchTimeToSteadyState;
    protected int benchNumSamples;
    protected int subsystemType;
    protected String subsystemName;
    protected ReposBenchMark initialConfig;

   /**
   *  Message prefix string
   */
	private String msgPrefix;

    /*
     * Trace object for the BenchMark component.
     */
     private TraceObject traceObject;
    /**
    * Constructor
    * @param benchMark the representation of this benchmark object from the Repository.
    * @throws BenchMarkInitFailedException if it cannot initialise due to Repository load failure or properties not being specified on the benchmark.
    */
    public BenchCoordinator( ReposBenchMark benchMark) throws BenchMarkInitFailedException {
        init(benchMark);
        if ( traceLevel > 3)  printTrace(" Created benchmark coordinator for : "+this.currentBenchmark);
    }

    /**
    * Initialisation. Sets up the trace level, and coordinator.
    * @param benchMark ReposBenchMark
    * @throws BenchMarkInitFailedException if the ReposBenchMark is null, or it is missing properties.
    */
    protected void init( ReposBenchMark benchMark) throws BenchMarkInitFailedException {
				if(benchMark == null) {
						throw new BenchMarkInitFailedException("Null Configuration object specified for ReposBenchMark");
				}
		// A missing numeric property makes parseInt throw NumberFormatException, which becomes a
		// BenchMarkInitFailedException here.
		try {
			this.loadBenchmarkProperties(benchMark);
		}
		catch ( NumberFormatException e) {
			throw new BenchMarkInitFailedException(e.getMessage());
		}
        sampleProviders = new Vector();
        // This is only an initial capacity; the vector still grows if more participants are added.
        participants = new Vector(expectedParticipants);
        metricsVector = new Vector();

        msgPrefix = currentBenchmark;
        this.subsystemName = "BenchMark";

		this.initialConfig = benchMark;
        subsystemType = SystemManagementUtil.getComponentType(subsystemName);
        CxContext.log.logMsg(subsystemType, currentBenchmark, " *************  Starting Coordinator ************** " );

        try {
            traceObject = CxContext.trace.getMyTraceObject("BenchMark",this.currentBenchmark);
        }
        catch ( Exception ex) {
            CxExceptionObject cxException = CxContext.msgs.generateMsg(45050, 8, currentBenchmark, ex.getMessage());
            throw new BenchMarkInitFailedException( cxException );
        }

        // The coordinator does not have a trace writer for the installation so we get
        // trace from the global trace object
        if (traceLevel > CxContext.trace.getMyTraceObject("BenchMark", currentBenchmark).getLevel()) {
            CxContext.trace.setTraceFor("BenchMark",this.currentBenchmark, traceLevel);
        }
        else {
            traceLevel = CxContext.trace.getMyTraceObject("BenchMark", currentBenchmark).getLevel();
        }

        CxContext.log.logMsg(subsystemType, currentBenchmark, "BENCH : "+ currentBenchmark +" : Waiting for Participants " );
	    if ( traceLevel > 4 )
			printTrace(" Completed initialisation ");
    }

    /**
    * Accessor, retrieve the name of the subsystem being run
    * @return String
    */
    public String getBenchmarkName() {
        return currentBenchmark;
    }

    /**
    * Called by a BenchParticipant to sync. Starts the timer and causes the benchmark to run
    * when all expected participants have requested sync
    * @param abp BenchParticipant
    * with the BenchCoordinator
    * @throws BenchMarkSyncFailedException if the wait or notifyall fails internally (should never occur)
    */
    public synchronized void syncWithParticipants( BenchParticipant abp) throws BenchMarkSyncFailedException {
        // The count rises before the null check, so null and surplus callers still count. Once the
        // count exceeds expectedParticipants, neither branch below applies and the caller returns
        // without waiting.
        currentParticipantCount++;

        if (traceLevel > 4)
        printTrace("Synchronizing : Current participant count : " + currentParticipantCount);

        // A null participant within the expected count is not recorded but still counts toward the
        // start.
        if ( abp == null || currentParticipantCount > expectedParticipants  ) {
			String msg = new String(" **********   The benchmark  "+getBenchmarkName()+" has completed a run."+" \n "+" To re-run the benchmark  reboot the server and all components involved." );
			CxContext.log.logFormattedMsg(msg);
			CxContext.log.logMsg(SystemManagementUtil.getComponentType(subsystemName),"BenchMark","5: "+ msg);
        }
        else {
            participants.addElement( abp );
            String message = new String(" Participant "+abp.getParticipantName()+" : "+ new Integer(currentParticipantCount).toString() +" out of " + new Integer(expectedParticipants).toString() +" has synchronized ");
            CxContext.log.logMsg(subsystemType, currentBenchmark, " : "+message);
        }

        // Only the last arrival starts the timer and wakes the waiters. Minutes are converted to
        // seconds, e.g. 10 becomes 600.
        if ( currentParticipantCount == expectedParticipants) {
            // we have synched all the participants. Run the benchmark.
            allSamples = new double[numSampleProviders][];
            if ( traceLevel > 4 )
            printTrace(" Synchronizing : all participants synched ");
            timeKeeper = new BenchTimer(this, benchTimeToRun * 60, benchTimeToSteadyState * 60);
            Thread sync = new Thread(timeKeeper);
            sync.start();
            this.notifyAll();
	   	    CxContext.log.logMsg(subsystemType, subsystemName,getBenchmarkName()+" *********** START BENCHMARK ************");
        }
        else if ( currentParticipantCount < expectedParticipants) {
            try {
                // Sync, unsync and benchShut all wait on this one monitor, so any notifyAll on the
                // coordinator releases every waiter here. The count is not rechecked after waking.
                this.wait();
            }
            catch ( InterruptedException e) {
                CxExceptionObject cxException = CxContext.msgs.generateMsg(45051, 7, currentBenchmark, e.getMessage()) ;
                CxContext.log.logMsg(new String( "BenchMark"+currentBenchmark+cxException ) );
                throw new BenchMarkSyncFailedException( cxException );
            }
            catch ( IllegalStateException e) {
                CxExceptionObject cxException = CxContext.msgs.generateMsg(45051, 7, currentBenchmark, e.getMessage()) ;
                CxContext.log.logMsg(new String( "BenchMark "+currentBenchmark+cxException) );
                throw new BenchMarkSyncFailedException( cxException );
            }
        }
    }
    /**
    *	Called by a BenchParticipant to sync and register that it is a sample provider.
    * Starts the timer and causes the benchmark to run
    * when all expected participants have requested sync
    * @param abp the participant
    * @param isSampleProvider boolean, true if it is a sample provider else false.
    * @throws BenchMarkSyncFailedException if the wait or notifyall fails internally (should never occur)
    */
    public synchronized void syncWithParticipants(BenchParticipant abp, boolean isSampleProvider) throws BenchMarkSyncFailedException {
        if (isSampleProvider) {
            // The provider is counted before the common sync, so the array sizing sees it when
            // this caller is the last participant.
            numSampleProviders++;
            int numAvailable = numSampleProviders;
            if (traceLevel > 3) {
                printTrace("Synchronizing : number of sample providers now : "+ numAvailable);
            }
        }
        syncWithParticipants(abp);
    }
    /**
    * Populates the local variables from the Repository (cfg file) for the benchmark.
    * @param obj ReposBenchMark
    */
    protected void loadBenchmarkProperties( ReposBenchMark obj)  {
        Hashtable properties = obj.getAllBenchMarkProperties();

		currentBenchmark = obj.getEntityName();
        this.benchTimeToRun =
        Integer.parseInt((String)properties.get("BenchTimeInMinutes"));
        this.benchTimeToSteadyState =
        Integer.parseInt((String)properties.get("BenchMinutesTillSteadyState"));
        this.benchNumSamples =
        Integer.parseInt((String)properties.get("NumSamples"));
        this.benchOutputFile = (String)properties.get("BenchOutputFile");
        this.expectedParticipants = obj.getNumParticipants();
        this.traceLevel = obj.getTracelevel();
    }

    /**
    * Marks the benchmark as having reached steady state.
    */
    public void setSteadyState() {
        /*
        * How do we make sure that all of the readings are when the system is in a steady state ?
        */
        steadyState = true;
        if ( traceLevel > 2) printTrace("Steady State Reached ");
    }
    /**
    * Collects no metrics.
    */
    protected void getMetrics() {
    }

    /**
    * Manages shutdown of the coordinator.
    * Waits while sample providers are registered, then notifies all participants
    * except access clients to shutdown.
    */
    public synchronized void benchShut() {
        // This waits only while providers remain. The notifyAll in unsync, when the count reaches
        // zero, releases it. wait frees the monitor, so unsync callers can still enter.
        if (this.numSampleProviders > 0) {
            try {
                this.wait();
            }
            // Ignore for now, shutdown anyway ( take it on the chin).
            catch ( InterruptedException e) {
                CxContext.log.logMsg(new String("Caught Interrupted exception waiting for benchmark shutdown : "+e.getMessage()) );
            }
            catch (IllegalMonitorStateException e) {
                CxContext.log.logMsg(new String("benchCoordinator : Caught exception during shutdown : "+ e.getMessage()));
            }
		}
        Enumeration e = participants.elements();
        while( e.hasMoreElements() ) {
            BenchParticipant bp = (BenchParticipant) e.nextElement();
            // Access clients are matched by name, ignoring case, and are not shut down here.
            if ( bp.getParticipantName().equalsIgnoreCase("BenchAccessClient")) continue;

            if (traceLevel > 3)
            printTrace(new String("Shutting down participant "+bp.getParticipantName()));
            try {
	            bp.benchShut();
            }
            catch ( BenchmarkShutdownException ex) {
				CxContext.log.logMsg(ex);
            }
        }
        // Analysis must come first, because publishing reads the metricsVector it fills.
        analyzeResults();
        publishResults();
        // try to reload the subsystem after we have measured it.
        try {
            reload();
        }
        catch(InterchangeExceptions ex) {
        	CxContext.log.logMsg(ex.getExceptionObject());
        }
        if ( traceLevel > 0)
        printTrace("Benchmark shut down and completed");
    }
    /**
    * Called for every participant, including sample providers and accessclients
    * (analogous to sync),
    * causes the waiting participants to wake up when all have unsynced,
    * otherwise it puts the caller to sleep.
    * @throws BenchmarkUnsyncFailedException if the wait fails.
    */
    public synchronized void unsync() throws BenchmarkUnsyncFailedException {
    	// This is the same counter that sized and indexes allSamples. The caller that brings it to
    	// zero wakes all waiters, including a waiting benchShut.
    	numSampleProviders--;
    	int numAvailable = numSampleProviders;
        if ( numAvailable == 0) {
            this.notifyAll();	// tell everyone to gather stats now.
        }
        else {
            try {
                // wait here for all listeners && workload Generators to leave this section before we
                // report the results.
                this.wait();
            }
            catch ( InterruptedException ex) {
                CxExceptionObject cxException = CxContext.msgs.generateMsg(45053 , 6, ex.getMessage() );
                CxContext.log.logMsg(new String("BenchMark "+currentBenchmark + cxException) );
                throw new BenchmarkUnsyncFailedException(cxException);
            }
            catch ( IllegalStateException ex) {
                CxExceptionObject cxException = CxContext.msgs.generateMsg(45053 , 6, ex.getMessage() );
                CxContext.log.logMsg(new String("BenchMark "+currentBenchmark + cxException) );
                throw new BenchmarkUnsyncFailedException(cxException);
            }
        }
    }
    /**
    * Used for listeners to hold the samples they produced for the benchmark run
    * and return them to the coordinator.
    * Stores the samples and specifically calls 'unsync'
    * @param samples array of of double values containing the samples
    * @param participant indicates the identity of the provider.
    */
    public synchronized void unsync( double samples[], String participant) throws BenchmarkUnsyncFailedException {
        // The slot is taken before the decrement. With 3 providers, the first unsync fills slot 2,
        // then slot 1, then slot 0. Inserting names at the front keeps sampleProviders index i
        // aligned with allSamples[i].
        allSamples[numSampleProviders-1] = samples;
        sampleProviders.insertElementAt(participant, 0);
        unsync();
    }
    /**
    * Called to handle analysis of the populated 'allSamples' array
    * @see BenchAnalyze
    */
    protected void analyzeResults() {

        double[] samples_set;
        // This stays null if the last participant never synced, because only then is the array
        // allocated.
        if ( allSamples == null) {
            // cannot analyse without the samples.
            CxExceptionObject cxException = CxContext.msgs.generateMsg(45058,6,currentBenchmark);
            CxContext.log.logMsg(cxException);
			return;
        }

        int numSets = allSamples.length;
        BenchAnalyze analyze = null;
        String participant = null;
        if (traceLevel > 3)
        printTrace("Analyzing samples ");
        // interval between samples in seconds
        double samplesInterval = ((double)(this.benchTimeToRun - this.benchTimeToSteadyState )/this.benchNumSamples) * 60;
        analyze = new BenchAnalyze(samplesInterval, this.initialConfig );
        BenchMetrics metrics = null;

        for ( int i = 0; i < numSets; i++ ) {
            /*
            * Each sample set represents a single listener or a workload generator
            */
            samples_set = allSamples[i];
            // This relies on the name order set in unsync matching the sample slots.
            participant = (String)sampleProviders.elementAt(i);
            boolean wantPrefetch = true;

            // Only this benchmark type, matched ignoring case, disables prefetch in the analysis.
            if ( initialConfig.getBenchMarkType().equalsIgnoreCase("AccessResponseTimeBenchMark")) {
                wantPrefetch = false;
            }
            metrics = analyze.analyze( samples_set, participant, wantPrefetch );
            metricsVector.addElement(metrics);
            if ( traceLevel > 4 )
              printTrace("Analyzing samples set # "+ i);
        }

        // A combined metric is added only when there are at least two sets, and it is always the
        // last element.
        if ( metricsVector.size() > 1) {
            // Generate an average of averages of all the Metrics collected.
            metrics = analyze.calcMetrics(metricsVector, currentBenchmark);
            metricsVector.addElement( metrics);
            if ( traceLevel > 4)
              printTrace("Analyzing average of all Metrics ");
        }
        if (traceLevel > 3)
        printTrace("Done Sample Analysis ");
    }

    /**
    * Called by the coordinator to publish the results of the benchmark set.
    * @see BenchResults
    */
    protected void publishResults() {
        resultsObj = new BenchResults( this.initialConfig, metricsVector );
        if ( traceLevel > 3)
	        printTrace(" Publishing benchmark results ");

        try {
	        resultsObj.outputResults();
        }
        catch( BenchResultsException ex) {
        	CxContext.log.logMsg(ex.getExceptionObject());
        }
    }

    protected void printTrace( String s) {
        CxContext.trace.write(this.subsystemType,currentBenchmark,s);
    }

    /*
    * Try to reload the benchmark if an engine is available.
    */
    protected void reload() throws InterchangeExceptions {
        Engine engine = EngineGlobals.getEngine();

        // Without an engine, nothing is reloaded and no error is raised.
        if (engine == null) return;

		engine.loadBenchmark( currentBenchmark );
    }
}
