package Collaboration;

import PrineVel.CxVector;
import PrineVel.EngineGlobals;
import Server.RegistryService;
import Server.RepositoryServices.ReposBusinessObjectReference;

import java.util.Iterator;
import java.util.Vector;

/**
 * Collaborations joined by their ports (one's port bound to another): a group
 * is activated by its head, the collaboration no other in the chain sends to.
 */
public class CollaborationGroup {

    /** true if the collaboration sends to another collaboration or one sends to it */
    public static boolean identifyGroupCollaboration(String name) {
        RegistryService registry = EngineGlobals.getEngine().getRegistry();
        CollaborationManager manager = (CollaborationManager) registry.find(name);
        for (Iterator i = manager.getPorts().iterator(); i.hasNext();) {
            String binding = ((ReposBusinessObjectReference) i.next()).getBinding();
            if (binding != null && registry.find(binding) instanceof CollaborationManager) {
                return true;
            }
        }
        return !senders(name).isEmpty();
    }

    /**
     * Follows the collaboration to one sending to it, and on, until none does.
     * A cycle (its senders all visited) is headed by its first name in order.
     */
    public static String identifyAHeadOfChain(CxVector visited, String name) {
        visited.addElement(name);
        Vector senders = senders(name);
        for (Iterator i = senders.iterator(); i.hasNext();) {
            String sender = (String) i.next();
            if (!visited.contains(sender)) {
                return identifyAHeadOfChain(visited, sender);
            }
        }
        String head = name;
        if (!senders.isEmpty()) {
            for (Iterator i = visited.subList(visited.indexOf(senders.firstElement()), visited.size()).iterator(); i.hasNext();) {
                String member = (String) i.next();
                head = member.compareTo(head) < 0 ? member : head;
            }
        }
        return head;
    }

    /** the collaborations with a port bound to the name, in name order */
    private static Vector senders(String name) {
        RegistryService registry = EngineGlobals.getEngine().getRegistry();
        Vector senders = new Vector();
        for (Iterator i = registry.getNames().iterator(); i.hasNext();) {
            Object other = registry.find((String) i.next());
            if (other instanceof CollaborationManager) {
                for (Iterator p = ((CollaborationManager) other).getPorts().iterator(); p.hasNext();) {
                    if (name.equals(((ReposBusinessObjectReference) p.next()).getBinding())) {
                        senders.addElement(((CollaborationManager) other).getName());
                        break;
                    }
                }
            }
        }
        return senders;
    }
}
