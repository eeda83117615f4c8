package PrineVel.BenchMark;

import Server.RepositoryServices.ReposBenchMark;

import java.util.Arrays;
import java.util.Vector;

/**
 * Analyses the sample sets of a benchmark run: mean, minimum, maximum and 90th
 * percentile of each set, and the average of those metrics.
 */
public class BenchAnalyze {

    private final double samplesInterval;

    /**
     * @param samplesInterval the seconds that each sample counts
     * @param config the benchmark analysed (nothing in it changes the analysis)
     */
    public BenchAnalyze(double samplesInterval, ReposBenchMark config) {
        this.samplesInterval = samplesInterval;
    }

    /**
     * The metrics of a participant's sample set. With wantPrefetch a sample is the
     * count of objects that the participant handled in samplesInterval seconds, and
     * the metrics are given per minute; without it (response times) the samples are
     * taken as they are.
     */
    public BenchMetrics analyze(double[] samples, String participant, boolean wantPrefetch) {
        BenchMetrics metrics = new BenchMetrics(participant);
        // The array is cloned so sorting leaves the caller's array in its original order; null
        // counts as no samples.
        double[] values = samples == null ? new double[0] : samples.clone();
        if (wantPrefetch) {
            for (int i = 0; i < values.length; i++) {
                // For example, 50 objects in a 30-second interval give 50 * 60 / 30 = 100 per
                // minute.
                values[i] = values[i] * 60 / samplesInterval;
            }
        } else {
            metrics.unit_of_measurement = "";
        }
        // With no samples the metrics are returned without mean, min, max or percentile being set.
        if (values.length == 0) {
            return metrics;
        }
        Arrays.sort(values);
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        metrics.mean = sum / values.length;
        metrics.min = values[0];
        metrics.max = values[values.length - 1];
        // nearest rank: the least value that 90% of the samples do not exceed
        metrics.percentile90th = values[(9 * values.length + 9) / 10 - 1];
        return metrics;
    }

    /**
     * @param metricsVector BenchMetrics
     * @return their average, named name
     */
    public BenchMetrics calcMetrics(Vector metricsVector, String name) {
        BenchMetrics average = new BenchMetrics(name);
        int count = metricsVector.size();
        for (int i = 0; i < count; i++) {
            BenchMetrics metrics = (BenchMetrics) metricsVector.elementAt(i);
            // Each value is divided by count before it is added, so the sums are averages. An
            // empty vector leaves every metric as constructed, and the unit is taken from the last
            // set.
            average.mean += metrics.mean / count;
            average.min += metrics.min / count;
            average.max += metrics.max / count;
            average.percentile90th += metrics.percentile90th / count;
            average.unit_of_measurement = metrics.unit_of_measurement;
        }
        return average;
    }
}
