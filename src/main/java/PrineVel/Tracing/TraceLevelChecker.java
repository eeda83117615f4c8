package PrineVel.Tracing;

/**
 * A component's configuration that says whether its tracing is on.
 */
public interface TraceLevelChecker {

    public boolean isTraceEnabled();

    public boolean isTraceEnabled(int level);
}
