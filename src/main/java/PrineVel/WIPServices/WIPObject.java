package PrineVel.WIPServices;

/**
 * A work-in-progress object: an event a message driver keeps until it is processed
 * (DataCommSession.dequeueMsg, readThisWIPObject). No member of it is called.
 */
public class WIPObject
{
}
