/*
 * Wraps a business object and its consumer as an element of an event-sequencing queue. IQEquals
 * compares elements by their lock objects, not their business objects. The lock object is null
 * until a setLockObject method runs, and the no-argument form fills it once with a clone of the
 * business object.
 */
package Collaboration;

import PrineVel.BusObjConsumer;
import PrineVel.BusinessObject;
import PrineVel.EventSequencing.EventSequencingDestination;
import PrineVel.EventSequencing.SequencedElement;

class SimpleSequencedElement implements SequencedElement

{

   public static final String copyrights1 = "Licensed Material - Property of Acme Acme(R) Synapse(R) Business Integration Adapters, 5724-D17. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

   public static final String copyrights = "Licensed Material - Property of Acme Acme(R) Meridian(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";



    BusinessObject busObject;

    /**
     * Set from the constructor's consumer, which must implement EventSequencingDestination or
     * construction throws ClassCastException.
     */
    EventSequencingDestination eventSequencingDestination = null;

    /**
     * Stays null until either setLockObject overload runs.
     */
    BusinessObject lockObject;



    public SimpleSequencedElement(BusObjConsumer consumer, BusinessObject busObject)

    {

        this.eventSequencingDestination = (EventSequencingDestination)consumer;

        this.busObject = busObject;

    }



    public boolean IQEquals(SequencedElement elem)

    {

        // equals is called on this element's lock object, so it must be set first or this throws
        // NullPointerException.
        return (getLockObject().equals(elem.getLockObject()));

    }



    public void setEventSequencingDestination(EventSequencingDestination eventSequencingDestination)

    {

        this.eventSequencingDestination = eventSequencingDestination;

    }







    /**

     * Get a <tt>EventSequencingDestination</tt> from an element in the ESQ

     */

    public EventSequencingDestination getEventSequencingDestination()

    {

        return eventSequencingDestination;

    }





    /**

     * Get a <tt>BusinessObject</tt> from an element in the ESQ

     */

    public BusinessObject getBusinessObject()

    {

        return busObject;

    }



    public BusinessObject getLockObject()

    {

        return lockObject;

    }



    /**
     * Replaces any existing lock object, including one made by the cloning overload.
     */
    public BusinessObject setLockObject(BusinessObject busObj)

    {

        this.lockObject = busObj;

        return lockObject;

    }



    public BusinessObject setLockObject()

    {

        // Clones only when no lock object is set yet, so repeated calls return the same object.
        if (lockObject == null)

            lockObject = (BusinessObject)getBusinessObject().clone();

        return lockObject;

    }



}
