package PrineVel;

import Server.Engine;

/**
 * The process's engine, set when the server starts.
 */
public class EngineGlobals {

    private static Engine engine = null;

    public static Engine getEngine() {
        return engine;
    }

    public static void setEngine(Engine theEngine) {
        engine = theEngine;
    }
}
