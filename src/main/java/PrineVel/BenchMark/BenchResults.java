/*
 * Writes one benchmark run's metrics as a fixed-width text table: a title line, a header, then one
 * row per metrics entry, with four statistics in two-decimal columns and the unit appended. The
 * output file name comes from the benchmark's properties, and the file is overwritten on each
 * call. Any write failure becomes a BenchResultsException that names the benchmark and the file.
 */
package PrineVel.BenchMark;

import PrineVel.Exceptions.BenchResultsException;

import Server.RepositoryServices.ReposBenchMark;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Writes the metrics of a benchmark run to the file that the benchmark's
 * property BenchOutputFile names: a line per metrics with the mean, minimum,
 * maximum and 90th percentile.
 */
public class BenchResults {

    /**
     * Width of each number column; it must match the %12s fields of the header line so that values
     * line up under their titles.
     */
    private static final int COLUMN_WIDTH = 12;

    private final ReposBenchMark config;
    private final Vector metricsVector;

    /**
     * @param metricsVector BenchMetrics
     */
    public BenchResults(ReposBenchMark config, Vector metricsVector) {
        this.config = config;
        this.metricsVector = metricsVector;
    }

    public void outputResults() throws BenchResultsException {
        String file = (String) config.getAllBenchMarkProperties().get("BenchOutputFile");
        BenchDecimalFormat format = new BenchDecimalFormat();
        format.applyPattern("0.00");
        // FileWriter is opened without append, so an existing file is replaced; try-with-resources
        // closes it on every path.
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("Benchmark " + config.getEntityName() + " (" + config.getBenchMarkType() + ")");
            out.println(String.format("%-24s%12s%12s%12s%12s", "Participant", "Mean", "Min", "Max", "90th pct"));
            for (int i = 0; i < metricsVector.size(); i++) {
                // Each element must be a BenchMetrics, or the cast throws ClassCastException.
                BenchMetrics m = (BenchMetrics) metricsVector.elementAt(i);
                out.println(String.format("%-24s", m.getName())
                    + format.formatRightJustified(m.mean, COLUMN_WIDTH)
                    + format.formatRightJustified(m.min, COLUMN_WIDTH)
                    + format.formatRightJustified(m.max, COLUMN_WIDTH)
                    + format.formatRightJustified(m.percentile90th, COLUMN_WIDTH) + m.unit_of_measurement);
            }
            // PrintWriter swallows IOExceptions, so checkError, which also flushes, is the only
            // way to learn that a write failed.
            if (out.checkError()) {
                throw new IOException("write failed");
            }
        } catch (IOException e) {
            // Both the open failure and a failed write end here, rewrapped with the benchmark and
            // file names.
            throw new BenchResultsException("BenchResultsException: cannot write the results of benchmark "
                + config.getEntityName() + " to " + file + ": " + e.getMessage());
        }
    }
}
