package PrineVel.ThreadingServices;

import PrineVel.Exceptions.InterchangeExceptions;

/**
 * Thrown when a ThreadPool's queue of waiting work is full or the pool is stopped.
 */
public class MaxQueueDepthException extends InterchangeExceptions {

    public MaxQueueDepthException(String msg) {
        super(msg);
    }
}
