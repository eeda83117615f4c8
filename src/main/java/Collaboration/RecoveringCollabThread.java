/*
 * Runs boot-time recovery for a single collaboration as a Runnable. run first calls
 * recoverEventsDuringBootup, and a suspended collaboration is left inactive after that. A
 * collaboration outside any group is activated with activateWithUndo(true). A group member instead
 * finds its group head by name in the RegistryService and decrements the head's in-recovery count,
 * and only the head itself then activates the whole group. An OutOfMemoryError ends the process;
 * any other Throwable is only logged.
 */
package Collaboration;

import PrineVel.CxContext;
import PrineVel.CxVector;

import Server.RegistryService;

public class RecoveringCollabThread implements Runnable

{

    public static final String copyrights1 = "Licensed Material - Property of Acme Acme(R) Synapse(R) Business Integration Adapters, 5724-D17. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    public static final String copyrights = "Licensed Material - Property of Acme Acme(R) Meridian(R) Servers(R) Version 4.1, 5724-C10. (C) Copyright Acme Corp. 1997-2002 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication ordisclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

    private CollaborationManager collaborationMan;

    private RegistryService engineObjRegistry;

    private String name;

    public RecoveringCollabThread(CollaborationManager collaborationMan,

                           RegistryService engineObjRegistry) {

        this.collaborationMan = collaborationMan;

        this.name = collaborationMan.getName();

        this.engineObjRegistry = engineObjRegistry;

    }

    public void run()

    {

        try {

            // Recovery comes first; if it throws, the activation steps below are skipped and
            // control goes straight to the catch blocks.
            collaborationMan.recoverEventsDuringBootup();



            // A suspended collaboration is recovered but neither activated nor counted down on its
            // group head.
            if (!collaborationMan.isSuspended())

            {

                if (CollaborationGroup.identifyGroupCollaboration(collaborationMan.getName()))

                {

                    // Resolves the name of the group head starting from this collaboration's name,
                    // with a fresh empty CxVector.
                    String headOfGroupCollaborationChain = CollaborationGroup.

                        identifyAHeadOfChain(new CxVector(), collaborationMan.getName());



                    // The registry lookup may yield null, which is checked before either use
                    // below.
                    CollaborationManager headCollab = (CollaborationManager)

                        engineObjRegistry.find(headOfGroupCollaborationChain);



                    // Decrement on behalf of this elem as it has finished its recovery

                    if (headCollab != null)

                    {

                        // Every non-suspended group member, the head included, decrements once
                        // when its recovery finishes.
                        headCollab.decCollabGroupElemsInRecoveryCount();

                    }



                    // Only the head activates the group, and it does so after its own decrement
                    // above.
                    if (headOfGroupCollaborationChain.equals(collaborationMan.getName()))

                    {

                        // The head collab should not be null; a missing one is logged as an error

                        if (headCollab != null)

                        {

                            headCollab.activateCollabGroup();

                        }

                        else

                        {

                            // Log an error

                            CxContext.log.logMsg(CxContext.msgs.

                             generateMsg(11148, 6, headOfGroupCollaborationChain));

                        }

                    }

                }

                else

                {

                    // A collaboration outside any group is activated on its own once recovery
                    // ends.
                    collaborationMan.activateWithUndo(true);

                }

            }

        }

        catch (OutOfMemoryError e)

        {

            try {

                CxContext.log.

                logMsg(e);

            }

            catch (OutOfMemoryError ee) {

                // logging itself ran out of memory; exit regardless

            }

            // Exits with status -1; the loop keeps this thread from leaving the handler should
            // exit ever return.
            while (true) {

                System.exit(-1);

            }

        }

        catch (Throwable t)

        {

                        // Any other failure is logged and the thread ends, leaving the
                        // collaboration in whatever state recovery reached.
                        CxContext.log.logMsg(t);

        }

    }

}
