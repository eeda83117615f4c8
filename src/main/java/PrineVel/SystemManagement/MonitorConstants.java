package PrineVel.SystemManagement;

/**
 * The constants of the monitors (none is read in the slice).
 */
public interface MonitorConstants {
}
