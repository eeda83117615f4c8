package PrineVel.SystemManagement;

/**
 * The constants of the monitors (nothing reads them).
 */
public interface MonitorConstants {
}
