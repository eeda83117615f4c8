package PrineVel.SystemManagement;

/**
 * A named value a component publishes about itself.
 */
public class Monitor {

    public final String name;

    public Monitor(String name) {
        this.name = name;
    }
}
