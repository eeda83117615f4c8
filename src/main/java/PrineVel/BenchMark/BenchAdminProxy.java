package PrineVel.BenchMark;

import PrineVel.Exceptions.BenchMarkSyncFailedException;
import PrineVel.Exceptions.BenchmarkUnsyncFailedException;
import PrineVel.Exceptions.TransportException;

import PrideTia.BenchProperty;

/**
 * A benchmark participant's way to its coordinator (BaseIDLControllerProxy over IIOP): the agent
 * reads the benchmark's properties from its controller, gets the server's participant for its
 * connector, syncs with it before the run and unsyncs after it, handing over its samples.
 */
public interface BenchAdminProxy {

    BenchProperty[] getBenchProperties() throws TransportException;

    /**
     * The agent calls this before sync.
     */
    void getServerBenchAdminObjReference() throws TransportException;

    void setBenchTraceLevel(int traceLevel);

    /**
     * The agent syncs as sample provider before its worker starts.
     */
    void sync(boolean isSampleProvider) throws BenchMarkSyncFailedException, TransportException;

    /**
     * This is called after the run, with one request count per sample interval.
     */
    void unsync(double[] samples) throws BenchmarkUnsyncFailedException, TransportException;
}
