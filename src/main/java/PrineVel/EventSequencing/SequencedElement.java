package PrineVel.EventSequencing;

import PrineVel.BusinessObject;

/**
 * An event ordered on an InstanceQueue: events whose lock objects are equal
 * (the same business object instance) run one after another.
 */
public interface SequencedElement {

    /** true if the element is for the same object instance */
    boolean IQEquals(SequencedElement elem);

    void setEventSequencingDestination(EventSequencingDestination eventSequencingDestination);

    EventSequencingDestination getEventSequencingDestination();

    BusinessObject getBusinessObject();

    BusinessObject getLockObject();

    BusinessObject setLockObject(BusinessObject busObj);

    /** sets the lock object, if unset, to a clone of the business object */
    BusinessObject setLockObject();
}
