package PrineVel.EventSequencing;

import PrineVel.CxContext;
import PrineVel.Exceptions.EventSequencingException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * The events of an owner (an access session, a collaboration) in order of
 * arrival: an event waits until no event ahead of it is for the same object.
 */
public class InstanceQueue {

    private final String owner;
    private final LinkedList queue = new LinkedList();
    private final Set running = new HashSet();

    public InstanceQueue(String owner) {
        this.owner = owner;
    }

    /**
     * Queues the element; with sync, waits until no element ahead of it IQEquals it.
     * @throws EventSequencingException the wait was interrupted (the element is taken out)
     */
    public synchronized void sequenceRequest(SequencedElement elem, boolean sync) throws EventSequencingException {
        elem.setLockObject();
        queue.addLast(elem);
        if (sync) {
            waitForTurn(elem);
        }
    }

    /**
     * Waits until no element ahead of the queued element IQEquals it.
     * @throws EventSequencingException the wait was interrupted (the element is taken out)
     */
    public synchronized void waitForTurn(SequencedElement elem) throws EventSequencingException {
        try {
            while (isBlocked(elem)) {
                wait();
            }
        } catch (InterruptedException e) {
            finishRequest(elem);
            throw new EventSequencingException(CxContext.msgs.generateMsg(26107, 6, owner,
                elem.getBusinessObject().getName() + elem.getBusinessObject().getPrintableKeys()));
        }
    }

    private boolean isBlocked(SequencedElement elem) {
        for (Iterator i = queue.iterator(); i.hasNext();) {
            SequencedElement ahead = (SequencedElement) i.next();
            if (ahead == elem) {
                return false;
            }
            if (ahead.IQEquals(elem)) {
                return true;
            }
        }
        return false;
    }

    /** marks the element running */
    public synchronized void assignRequest(SequencedElement elem) {
        running.add(elem);
    }

    /** takes the element out and wakes those waiting; null if it was not queued */
    public synchronized SequencedElement finishRequest(SequencedElement elem) {
        running.remove(elem);
        if (!queue.remove(elem)) {
            return null;
        }
        notifyAll();
        return elem;
    }
}
