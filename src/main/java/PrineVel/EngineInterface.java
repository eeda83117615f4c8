package PrineVel;

import Collaboration.CollaborationManager;
import PrineVel.Exceptions.CxEngineObjectNotFound;

/**
 * What the access session asks of the engine.
 */
public interface EngineInterface {

    CollaborationManager getCollaboration(String name) throws CxEngineObjectNotFound;
}
