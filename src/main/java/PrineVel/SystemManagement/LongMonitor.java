/*
 * A monitor holding a number, public to update in place.
 */
package PrineVel.SystemManagement;

public class LongMonitor extends Monitor {

    public long value;

    public LongMonitor(String name, long value) {
        super(name);
        this.value = value;
    }
}
