package PrineVel.ThreadingServices;

/**
 * Work handed to a ThreadPool: callback() runs on one of its threads.
 */
public interface ThreadCallback {

    public void callback();
}
