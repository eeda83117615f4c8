package Collaboration;

import PrineVel.BusinessObject;

/**
 * What a collaboration template extends: the manager makes an instance per
 * event and calls execute with the event's verb and triggering object.
 */
public abstract class BaseCollaboration {

    String name;

    /** the collaboration's name */
    public String getName() {
        return name;
    }

    /**
     * Runs the template's code on an event.
     * @return the result handed back to the caller; null is a failure
     */
    public abstract BusinessObject execute(String verb, BusinessObject triggeringBusObj) throws Exception;
}
