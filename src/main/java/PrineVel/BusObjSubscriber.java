package PrineVel;

/**
 * What subscribes to a BusObjPublisher's objects through a SubscriptionItem
 * (a collaboration): the publisher delivers to it as to any consumer.
 */
public interface BusObjSubscriber extends BusObjConsumer {
}
