package Collaboration;

import PrineVel.BusinessObject;
import PrineVel.CxContext;
import PrineVel.DeliveryItem;
import PrineVel.Exceptions.CxCollaborationInitFailedException;
import PrineVel.Exceptions.FailedBeforeExecutingCollaborationException;
import PrineVel.Exceptions.FailedWhileExecutingCollaborationException;
import PrineVel.Exceptions.FailedWhileReturningFromCollaborationException;
import PrineVel.Exceptions.InterchangeExceptions;
import PrineVel.Tracing.CxTrace;
import Server.RepositoryServices.ReposBusinessObjectReference;

import java.util.Iterator;
import java.util.Vector;

/**
 * A collaboration the engine holds: its name, its template (a class extending
 * BaseCollaboration, an instance per event) and its ports. It is activated at
 * boot by its RecoveringCollabThread, or by its group's head.
 */
public class CollaborationManager {

    public static final String TRACE_SUBSYSTEM = "Collaboration";

    /** the trace; a collaboration's level is the TRACING key named after it */
    public CxTrace traceObject = CxContext.trace;

    private final String name;
    private final Class template;
    private final Vector ports;
    private volatile boolean active = false;
    private volatile boolean recovering = true;

    // as a group's head: the members (itself too) and how many are still recovering
    private final Vector collabGroupElems = new Vector();
    private int collabGroupElemsInRecoveryCount = 0;

    /**
     * @param templateClass the template's class name
     * @param ports its ReposBusinessObjectReferences
     */
    public CollaborationManager(String name, String templateClass, Vector ports)
        throws CxCollaborationInitFailedException {
        this.name = name;
        this.ports = ports;
        try {
            template = Class.forName(templateClass).asSubclass(BaseCollaboration.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new CxCollaborationInitFailedException(CxContext.msgs.generateMsg(30001, 6, name, e.toString()));
        }
    }

    public String getName() {
        return name;
    }

    public Vector getPorts() {
        return ports;
    }

    public boolean isActive() {
        return active;
    }

    /** nothing in the slice suspends a collaboration */
    public boolean isSuspended() {
        return false;
    }

    public void printTrace(String text) {
        traceObject.write(TRACE_SUBSYSTEM, name, text);
    }

    /**
     * Runs the template on an event that comes in by an External port.
     * @throws FailedBeforeExecutingCollaborationException no External port takes the object
     * @throws FailedWhileExecutingCollaborationException the template failed
     * @throws FailedWhileReturningFromCollaborationException the template gave no result
     */
    public BusinessObject executeCollaboration(String verb, DeliveryItem item) throws InterchangeExceptions {
        BusinessObject busObj = item.getBusinessObject();
        if (findExternalPort(busObj.getName()) == null) {
            throw new FailedBeforeExecutingCollaborationException(
                CxContext.msgs.generateMsg(30005, 6, busObj.getName(), busObj.getVerb(), name));
        }
        BusinessObject result;
        try {
            BaseCollaboration collaboration = (BaseCollaboration) template.getDeclaredConstructor().newInstance();
            collaboration.name = name;
            result = collaboration.execute(verb, busObj);
        } catch (Exception e) {
            throw new FailedWhileExecutingCollaborationException(
                CxContext.msgs.generateMsg(30006, 6, name, e.toString()));
        }
        if (result == null) {
            throw new FailedWhileReturningFromCollaborationException(CxContext.msgs.generateMsg(30007, 6, name));
        }
        return result;
    }

    /** the first External port taking the spec, or null */
    private ReposBusinessObjectReference findExternalPort(String spec) {
        for (Iterator i = ports.iterator(); i.hasNext();) {
            ReposBusinessObjectReference port = (ReposBusinessObjectReference) i.next();
            if (port.isExternal() && port.getBusObjType().equals(spec)) {
                return port;
            }
        }
        return null;
    }

    /** nothing in the slice keeps events over a stop: ends the recovery phase */
    public void recoverEventsDuringBootup() {
        recovering = false;
    }

    public void activateWithUndo(boolean undo) {
        active = true;
        CxContext.log.logMsg("Collaboration " + name + " is active");
    }

    /** at start, for each member of the group this one heads */
    public synchronized void addCollabGroupElem(CollaborationManager member) {
        collabGroupElems.addElement(member);
        collabGroupElemsInRecoveryCount++;
    }

    public synchronized void decCollabGroupElemsInRecoveryCount() {
        collabGroupElemsInRecoveryCount--;
        notifyAll();
    }

    /** waits until the group's members have recovered, then activates them all */
    public synchronized void activateCollabGroup() throws InterruptedException {
        while (collabGroupElemsInRecoveryCount > 0) {
            wait();
        }
        for (Iterator i = collabGroupElems.iterator(); i.hasNext();) {
            ((CollaborationManager) i.next()).activateWithUndo(true);
        }
    }
}
