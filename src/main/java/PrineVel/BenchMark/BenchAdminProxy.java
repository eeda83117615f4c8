package PrineVel.BenchMark;

/**
 * A benchmark participant's way to its coordinator (BaseIDLControllerProxy over IIOP).
 */
public interface BenchAdminProxy {
}
