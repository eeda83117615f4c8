package PrineVel.ThreadingServices;

import PrineVel.CxConfigException;
import PrineVel.CxContext;
import PrineVel.PerformanceServices.PerformanceConfig;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A named pool of between minThreads and maxThreads threads that runs
 * ThreadCallbacks handed to it. Idle threads beyond the minimum linger for
 * the Performance section's ThreadPoolLingeringTime (seconds, 60 if unset).
 */
public class ThreadPool {

    /** the most callbacks that may wait for a thread */
    public static final int MAX_QUEUE_DEPTH = 10000;

    private final String name;
    private final ThreadPoolExecutor executor;

    public ThreadPool(final String name, int minThreads, int maxThreads) {
        this.name = name;
        // Core and maximum sizes are equal, so the pool is fixed at max threads and extra work
        // waits in the queue. For example, minThreads 2 with maxThreads 0 gives 2 threads, and
        // both 0 gives 1.
        int max = Math.max(1, Math.max(minThreads, maxThreads));
        // allowCoreThreadTimeOut throws on a keep-alive of zero, hence at least one second.
        executor = new ThreadPoolExecutor(max, max, Math.max(1, getLingeringTime()), TimeUnit.SECONDS,
                new LinkedBlockingQueue(MAX_QUEUE_DEPTH), new ThreadFactory() {
                    private int count = 0;

                    // Synchronized because several callers may make threads at once. Names run
                    // name-1, name-2 and so on, and daemon threads do not hold the JVM open.
                    public synchronized Thread newThread(Runnable r) {
                        Thread t = new Thread(r, name + "-" + (++count));
                        t.setDaemon(true);
                        return t;
                    }
                });
        // Every thread, prestarted or not, ends after idling for the lingering time.
        executor.allowCoreThreadTimeOut(true);
        for (int i = 0; i < minThreads && i < max; i++) {
            executor.prestartCoreThread();
        }
    }

    /**
     * A missing or non-numeric setting gives 60 seconds.
     */
    private static long getLingeringTime() {
        try {
            return Long.parseLong(CxContext.config.getAttrValue(PerformanceConfig.SUBSECTION,
                    PerformanceConfig.PROP_THREADPOOL_LINGERING_TIME).trim());
        } catch (CxConfigException e) {
            return 60;
        } catch (NumberFormatException e) {
            return 60;
        }
    }

    public void callFromOtherThread(final ThreadCallback callback) throws MaxQueueDepthException {
        try {
            executor.execute(new Runnable() {
                public void run() {
                    callback.callback();
                }
            });
        } catch (RejectedExecutionException e) {
            // Raised when every thread is busy and 10000 callbacks already wait, or after stop or
            // destroy.
            throw new MaxQueueDepthException("ThreadPool " + name + " cannot take more work: " + e.getMessage());
        }
    }

    /**
     * Stops taking work; with wait, returns once the work already handed in is done.
     */
    public void stop(boolean wait) {
        executor.shutdown();
        if (wait) {
            try {
                // With no practical limit on the wait, this returns only once all queued work has
                // run or the caller is interrupted.
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller still sees it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Stops at once, dropping work that waits. */
    public void destroy() {
        executor.shutdownNow();
    }
}
