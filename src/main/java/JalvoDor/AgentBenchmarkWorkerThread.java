package JalvoDor;

import PrineVel.BenchMark.BenchSourceObjectCreator;
import PrineVel.BenchMark.BenchmarkUtil;
import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.CxVector;
import PrineVel.Exceptions.BusObjInvalidVerbException;
import PrineVel.Exceptions.InvalidBenchBOException;
import PrineVel.ReturnStatusDescriptor;

import Server.RepositoryServices.ReposBenchBusObj;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is used by Agents running in an application side benchmark.  It
 * retrieves business objects from a BenchSourceObjectCreator
 * and calls DoVerbFor() with them.
 */
public class AgentBenchmarkWorkerThread extends Thread {
    
    public static final String copyrights1 = "Licensed Material - Property of Examplecorp Examplecorp(R) WebSphere(R) Business Integration Adapters, 5724-D17. (C) Copyright Examplecorp 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplecorp.";
    public static final String copyrights = "Licensed Material - Property of Examplecorp Nimbus(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Examplecorp 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Examplecorp.";
    
    private Agent theAgent;
    private BenchSourceObjectCreator myWorkloadGenerator;
    private CxVector benchmarkBusObjs;
    /**
     * Volatile, so a stopThread() call from another thread is seen by the loop checks in run().
     */
    private volatile boolean stopRequested;
    private String requestTag;    //Tag passed to DoVerbFor with each request.
    
    private int requestFrequency; //Milliseconds to sleep between request(s).
    
    private int objectsPerPoll; //Number of objects sent per request.
    
    private HashMap busObjNameVerbPairs; //HASHMAP < busObjName , ArrayList<verbs> >
    
    /**
     * Constructor used by Agent that will be running this benchmark.
     */
    public AgentBenchmarkWorkerThread(Agent theAgent
            , BenchSourceObjectCreator myWorkloadGenerator
            , CxVector benchmarkBusObjs) {
        
        this.theAgent = theAgent;
        this.myWorkloadGenerator = myWorkloadGenerator;
        this.benchmarkBusObjs = benchmarkBusObjs;
        
        initialize();
    }//constructor
    
    
    /**
     * Get parameters for what types of BOs and verbs to create
     */
    private void initialize() {
        
        this.busObjNameVerbPairs = new HashMap();
        
        String busObjName = null;
        ArrayList verbs = null;
        Enumeration verbsEnum = null;
        
        ReposBenchBusObj tempRBBO = null;
        for (int i = 0; i < this.benchmarkBusObjs.size(); ++i) {
            tempRBBO = (ReposBenchBusObj)this.benchmarkBusObjs.elementAt(i);
            busObjName = tempRBBO.getBusObjName();
            
            verbsEnum = BenchmarkUtil.parseVerbs(tempRBBO.getVerb());
            verbs = new ArrayList();
            while (verbsEnum.hasMoreElements()) {
                verbs.add((String)verbsEnum.nextElement());
            }//while there are verbs for the bus obj
            // If two benchmark objects share a name, the later verb list replaces the earlier one.
            this.busObjNameVerbPairs.put(busObjName, verbs);
        }//outer for loop
        
        this.requestTag = "ETR";
        
        // The cast requires the agent's config to be an AppEndConfig; any other type throws
        // ClassCastException here.
        AppEndConfig myConfig = (AppEndConfig)theAgent.getConfig();
        
        String objectsPerPollStr = myConfig.getConfigProp("NumObjectsPerPoll");
        try {
            // parseInt also throws NumberFormatException on a missing (null) property, so an
            // absent or non-numeric value falls back to 1. A value of 0 or less sends nothing and
            // only sleeps.
            this.objectsPerPoll = Integer.parseInt(objectsPerPollStr);
        }catch (NumberFormatException e) {
            this.objectsPerPoll = 1;
            CxContext.log.logMsg("Benchmark : using default value for objects per poll : 1");
        }
        
        
        //The agentThroughputRequestFrequency indicates how long
        //the agent should wait
        //between sending requests.  A request consists of objectsPerPoll
        //number of BOs to send.
        String agentThroughputRequestFrequencyString
                = myConfig.getConfigProp("AgentThroughputRequestFrequency");
        try {
            this.requestFrequency
                    = Integer.parseInt(agentThroughputRequestFrequencyString);
        } catch (NumberFormatException e) {
            // Same fallback for a missing or non-numeric value, here 100 ms.
            this.requestFrequency = 100;
        }//try to get the polling frequency for agent throughput.
        
        CxContext.log.logMsg(" **********  BenchMark : Running Agent Throughput Benchmark with"
                + " request frequency   : " + this.requestFrequency);
        CxContext.log.logMsg(" **********  Benchmark : Running Agent Throughput Benchmark with"
                + " objects per Request : " + this.objectsPerPoll);
    }//initialize()
    
    public void run() {
        
        CxContext.log.logMsg(" ************* STARTING AGENT THROUGHPUT BENCHMARK *************");
        while(stopRequested == false) { //while this thread isn't stopped.
            
            // A new iterator each round restarts from the first entry. HashMap order is
            // unspecified, so the order of business objects within a round is not fixed.
            Iterator it = this.busObjNameVerbPairs.entrySet().iterator();
            int numObjectsProcessedThisRound = 0;
            Map.Entry curBusObjVerbPair = null;
            //For each kind of business object we need to process, send out
            //this.objectsPerPoll number of business objects with the
            //appropriate verbs.
            while(stopRequested == false
                    && numObjectsProcessedThisRound < this.objectsPerPoll) {
                
                if (it.hasNext()) {
                    curBusObjVerbPair = (Map.Entry)it.next();
                } else if (curBusObjVerbPair == null
                        || ((ArrayList)curBusObjVerbPair.getValue()).isEmpty()) {
                    break; //no business object with verbs left this round
                }//if there is another (busObj,verbs) combination.
                
                //Extract the business object name and
                //the verbs for it.
                String busObjName = (String)curBusObjVerbPair.getKey();
                ArrayList verbs = (ArrayList)curBusObjVerbPair.getValue();
                
                //Create one busObj for each verb in the list
                for (int i = 0; i < verbs.size()
                        && numObjectsProcessedThisRound < this.objectsPerPoll
                        && stopRequested == false;
                        ++i, ++numObjectsProcessedThisRound) {
                    
                    String nextVerb = (String)verbs.get(i);
                    BusinessObject tempBOToSend = null;
                    try {
                        //Get an new instance of the BO to send.
                        tempBOToSend
                                = myWorkloadGenerator.getBusinessObject(busObjName);
                        tempBOToSend.setVerb(nextVerb);
                    } catch (BusObjInvalidVerbException e) {
                        CxContext.log.logMsg(e);
                        continue;
                    } catch (InvalidBenchBOException e) {
                        CxContext.log.logMsg(e);
                        continue;
                    } catch (Throwable t) {
                        CxContext.log.logMsg(" Agent Throughput Benchmark : "
                                + "Caught exception creating BO to send : "
                                + t.toString());
                        continue;
                    }
                    
                    //Send out the busObj to the external application.
                    StringBucket outputBucket
                            = new StringBucket(tempBOToSend.toStringMessage().toString());
                    
                    ReturnStatusDescriptor rsd = new ReturnStatusDescriptor();
                    
                    String busObjText = tempBOToSend.toString();
                    theAgent.DoVerbFor(outputBucket
                            , busObjText
                            , false
                            , this.requestTag
                            , rsd);
                    
                }//for each verb for current business object
                
            }//for each object per request
            
            //Sleep requestFrequency milliseconds between requests.
            try {
                // Zero or a negative value sends the next round at once, with no pause.
                if (this.requestFrequency > 0) {
                    Thread.sleep(this.requestFrequency);
                }//if there is a wait in the inter-request period
            }catch (InterruptedException e) {}
            
            
        }//while thread is not stopped
        
    }//run()
    
    /**
     * Indicate that the work of this thread should be stopped.
     */
    public void stopThread() {
        this.stopRequested = true;
    }//stopThread()
    
}//AgentBenchmarkWorkerThread
