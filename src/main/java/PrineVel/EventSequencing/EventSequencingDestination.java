package PrineVel.EventSequencing;

/**
 * Where a sequenced element is delivered (a collaboration taking events in order).
 */
public interface EventSequencingDestination {
}
