/*
 * Writes a benchmark definition file, feeds sampled response times through BenchAnalyze for two
 * clients plus their combined metrics, and checks the formatted result file line by line; it also
 * checks that an unwritable output file and a definition without an output file are refused.
 */
package PrineVel.BenchMark;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import PrineVel.CxConfigException;
import PrineVel.Exceptions.BenchResultsException;

import Server.RepositoryServices.ReposBenchMark;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BenchResultsTest {

    @TempDir
    Path dir;

    /**
     * Without outputFile the BenchOutputFile line is left out, which ReposBenchMark refuses with a
     * CxConfigException.
     */
    ReposBenchMark definition(String outputFile) throws Exception {
        Path file = dir.resolve("Access.benchmark");
        Files.writeString(file, "BENCHMARK\nBenchMarkType == AccessResponseTimeBenchMark\nNumParticipants == 1\n"
            + "TraceLevel == 0\nBenchTimeInMinutes == 2\nBenchMinutesTillSteadyState == 1\nNumSamples == 3\n"
            + (outputFile == null ? "" : "BenchOutputFile == " + outputFile + "\n") + "END\n");
        return new ReposBenchMark("Access", file.toFile());
    }

    @Test
    void responseTimesAreTakenAsSampledAndAveragedOverParticipants() throws Exception {
        BenchAnalyze analyze = new BenchAnalyze(20, null);
        Vector metrics = new Vector();
        metrics.add(analyze.analyze(new double[] {5, 1, 3}, "Client1", false));
        metrics.add(analyze.analyze(new double[] {2, 4}, "Client2", false));
        metrics.add(analyze.calcMetrics(metrics, "Access"));
        new BenchResults(definition(dir.resolve("out.txt").toString()), metrics).outputResults();

        List<String> lines = Files.readAllLines(dir.resolve("out.txt"));
        assertEquals("Benchmark Access (AccessResponseTimeBenchMark)", lines.get(0));
        // Client1's samples 5, 1 and 3 give a mean of 3.00, a minimum of 1.00 and a maximum of
        // 5.00, and the last column also reads 5.00; Client2's 2 and 4 give 3.00, 2.00, 4.00 and
        // 4.00.
        assertEquals("Client1                         3.00        1.00        5.00        5.00", lines.get(2));
        assertEquals("Client2                         3.00        2.00        4.00        4.00", lines.get(3));
        // The combined line averages each column over the two participants: (1 + 2) / 2 = 1.50 and
        // (5 + 4) / 2 = 4.50.
        assertEquals("Access                          3.00        1.50        4.50        4.50", lines.get(4));
        // right-justified to the size asked, not one more
        assertEquals("   1.5", new BenchDecimalFormat().formatRightJustified(1.5, 6));
    }

    @Test
    void unwritableOutputAndIncompleteDefinitionsAreRefused() throws Exception {
        // The parent folders do not exist, so writing fails and is reported as a
        // BenchResultsException naming the benchmark.
        ReposBenchMark unwritable = definition(dir.resolve("no/such/dir/out.txt").toString());
        BenchResultsException e = assertThrows(BenchResultsException.class,
            () -> new BenchResults(unwritable, new Vector()).outputResults());
        assertTrue(e.getMessage().startsWith("BenchResultsException: cannot write the results of benchmark Access"));
        assertThrows(CxConfigException.class, () -> definition(null));
    }
}
