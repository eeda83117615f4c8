/*
 * A monitor holding text, public to update in place.
 */
package PrineVel.SystemManagement;

public class StringMonitor extends Monitor {

    public String value;

    public StringMonitor(String name, String value) {
        super(name);
        this.value = value;
    }
}
