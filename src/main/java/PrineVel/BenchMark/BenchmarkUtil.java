package PrineVel.BenchMark;

import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Helpers of the benchmark's participants.
 */
public class BenchmarkUtil {

    /** the verbs of a benchmark's business object, as its definition lists them: "Create,Update" */
    public static Enumeration parseVerbs(String verbs) {
        return new StringTokenizer(verbs, ", \t");
    }
}
