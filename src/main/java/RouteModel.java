/*
 * Fits one additive correction per source key and per receiver key. Each key holds a triple of
 * correction, residual sum and pick count. An iteration runs resetIteration, then addResidual per
 * pick, either directly or through per-worker models merged with combine, then refine. refine
 * records the misfit through update before moving the corrections. The lowest-misfit corrections
 * are kept as a Solution for getSolution. Shared state is changed under this object's lock. The
 * exports map names to a table and a file that writeExport fills with one correction per row
 * index.
 */
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Solver model of the correction solvers: one correction per first-side key (source) and per second-side key
 * (receiver), so that a pick's value is their sum. Workers add their residuals; {@link #refine} moves each
 * correction by the mean residual of its picks; the corrections with the lowest misfit are kept as the solution.
 */
public class RouteModel {
    public ChannelData<KeySums> sourceCorrections;
    public ChannelData<KeySums> receiverCorrections;
    /** Step weight in percent of the mean residual applied per iteration. */
    public float weight = 100.0f;

    /** Per key: correction, residual sum, pick count. */
    final TreeMap<Integer, double[]> sources = new TreeMap<>();
    /**
     * Same triple layout as sources, keyed by receiver.
     */
    final TreeMap<Integer, double[]> receivers = new TreeMap<>();
    /**
     * Sum of squared residuals since the last reset; with pickCount it gives the RMS misfit used
     * by update.
     */
    double squareSum;
    long pickCount;
    /**
     * Set by refine so that a later update in the same iteration does not record corrections that
     * no longer match the summed residuals.
     */
    boolean refined;
    /**
     * Starts at the largest double, so the first update with picks always records a solution.
     */
    double bestMisfit = Double.MAX_VALUE;
    Solution best;
    /**
     * Export name to {table, file path}.
     */
    final Map<String, Object[]> exports = new HashMap<>();
    private Report log;

    /** The corrections of both sides at one moment. */
    public static class Solution {
        final TreeMap<Integer, Double> sources = new TreeMap<>();
        final TreeMap<Integer, Double> receivers = new TreeMap<>();
    }

    /** The solver's entry of the program's log under the solvers' names. */
    public static class Report extends Log {
        /**
         * The log entry's title is always the simple class name, RouteModel.
         */
        Report() {
            super(RouteModel.class.getSimpleName());
        }

        public void section(String text) {
            writeHeader(text);
        }

        public void line(String text) {
            write(text);
        }

        public void note(String text) {
            line(text);
        }

        /**
         * beginSection is the same as section; note, addLine and addProgress all reduce to line.
         */
        public void beginSection(String text) {
            section(text);
        }

        public void addLine(String text) {
            line(text);
        }

        public void addProgress(String text) {
            line(text);
        }
    }

    /**
     * A key seen for the first time gets a zeroed triple {0, 0, 0}, which stays in the map.
     */
    static double[] slot(TreeMap<Integer, double[]> side, int key) {
        return side.computeIfAbsent(key, k -> new double[3]);
    }

    public double correction(boolean first, int key) {
        // Unknown keys give 0.0 without creating a slot.
        double[] s = (first ? sources : receivers).get(key);
        return s == null ? 0.0 : s[0];
    }

    /** Adds the residual of one pick between first-side key {@code sourceKey} and second-side key {@code receiverKey}. */
    public synchronized void addResidual(int sourceKey, int receiverKey, double residual) {
        // Each pick adds once to its source, once to its receiver and once to the totals, so
        // pickCount counts picks, not side entries.
        double[] s = slot(sources, sourceKey);
        double[] r = slot(receivers, receiverKey);
        s[1] += residual;
        s[2]++;
        r[1] += residual;
        r[2]++;
        squareSum += residual * residual;
        pickCount++;
    }

    /** The log of the current run; a new one once the last was closed. */
    public Report getLog() {
        // Once the previous report is submitted, a fresh one is made for the next run.
        if (log == null || log.submitted) {
            log = new Report();
        }
        return log;
    }

    /** Clears the residual sums of the iteration. */
    public synchronized void resetIteration() {
        // Only the sums and counts are cleared; the corrections in slot 0 carry over to the next
        // iteration.
        for (double[] s : sources.values()) {
            s[1] = s[2] = 0.0;
        }
        for (double[] s : receivers.values()) {
            s[1] = s[2] = 0.0;
        }
        squareSum = 0.0;
        pickCount = 0;
        refined = false;
    }

    /** Takes the corrections and the weight of {@code other}. */
    public synchronized void copyFrom(RouteModel other) {
        // Clone gives this model its own triples, residual sums included, so the two models never
        // share arrays; bestMisfit and best are not taken.
        sources.clear();
        receivers.clear();
        other.sources.forEach((k, v) -> sources.put(k, v.clone()));
        other.receivers.forEach((k, v) -> receivers.put(k, v.clone()));
        weight = other.weight;
    }

    /** Adds this model's residual sums into {@code target}. */
    public void combine(RouteModel target) {
        // Only the target is locked, since many worker models may merge into it at once; this
        // model's sums are read unlocked, so it must not receive residuals during the call.
        synchronized (target) {
            sources.forEach((k, v) -> merge(slot(target.sources, k), v));
            receivers.forEach((k, v) -> merge(slot(target.receivers, k), v));
            target.squareSum += squareSum;
            target.pickCount += pickCount;
        }
    }

    private static void merge(double[] into, double[] from) {
        // Only the sums and counts are merged; the target's corrections stay unchanged.
        into[1] += from[1];
        into[2] += from[2];
    }

    /** Sets the corrections to {@code solution}. */
    public synchronized void combine(Solution solution) {
        if (solution == null) {
            return;
        }
        // Keys missing here get new slots; keys absent from the solution keep their current
        // correction.
        solution.sources.forEach((k, v) -> slot(sources, k)[0] = v);
        solution.receivers.forEach((k, v) -> slot(receivers, k)[0] = v);
    }

    /** The corrections of the iteration with the lowest misfit so far (null before the first update). */
    public Solution getSolution() {
        // The stored object itself, not a copy, is returned.
        return best;
    }

    /**
     * Moves every correction by half the mean residual of its picks times {@code weight} percent, limited to
     * {@code limit} per iteration (the other arguments are the callers' schedule).
     */
    public synchronized void refine(int frames, int radius, float upper, float lower, float ratio, int iterations,
            int iteration, float limit) {
        // update runs first, so the misfit recorded belongs to the corrections that produced these
        // residuals, before they move.
        update();
        refined = true;
        for (TreeMap<Integer, double[]> side : java.util.List.of(sources, receivers)) {
            for (double[] s : side.values()) {
                // Keys with no picks this iteration keep their correction.
                if (s[2] > 0) {
                    // For example, weight 100 and residual sum 6 over 3 picks give a mean of 2 and
                    // a change of 1.0; with a limit of 0.5 the correction moves by 0.5, and a mean
                    // of -2 moves it by -0.5.
                    double change = 0.5 * weight / 100.0 * s[1] / s[2];
                    s[0] += Math.max(-limit, Math.min(limit, change));
                }
            }
        }
    }

    /** Multiplies the step weight by {@code factor}. */
    public void smooth(float factor) {
        // Factors compound; two calls with 0.5 take 100 to 25.
        weight *= factor;
    }

    /** Keeps the corrections if the misfit of the residuals summed since the last reset is the lowest so far. */
    public synchronized void update() {
        // Nothing to judge without picks, and after refine the corrections no longer match the
        // summed residuals.
        if (pickCount == 0 || refined) {
            return;
        }
        // RMS misfit; for example, squareSum 8 over pickCount 2 gives sqrt(4) = 2.
        double misfit = Math.sqrt(squareSum / pickCount);
        // The comparison is strict, so an equal misfit keeps the earlier solution.
        if (misfit < bestMisfit || best == null) {
            bestMisfit = misfit;
            best = new Solution();
            sources.forEach((k, v) -> best.sources.put(k, v[0]));
            receivers.forEach((k, v) -> best.receivers.put(k, v[0]));
        }
    }

    /**
     * Records the final iteration's corrections if refine has not already moved them.
     */
    public void finish() {
        update();
    }

    /** Names an export file {@code base + suffix + file} of the corrections of the rows of {@code table}. */
    public void openExport(String name, DataTable table, String base, String suffix, String file) {
        // The parts are joined with no separator; a later call with the same name replaces the
        // export.
        exports.put(name, new Object[] { table, base + suffix + file });
    }

    /** Writes the first side's corrections to export {@code first} and the second side's to export {@code second}. */
    public void writeExport(String first, String second) throws Exception {
        // Names never opened are skipped.
        writeExport(exports.get(first), sources);
        writeExport(exports.get(second), receivers);
    }

    private static void writeExport(Object[] export, TreeMap<Integer, double[]> side) throws Exception {
        if (export == null) {
            return;
        }
        DataTable table = (DataTable) export[0];
        // FileWriter replaces any existing file. Rows 0 to rowCount - 1 are written as "row
        // correction", using the row index as the key; keys without a slot print 0.0, and keys
        // past the row count are not written.
        try (PrintWriter out = new PrintWriter(new FileWriter((String) export[1]))) {
            for (int row = 0; row < table.rowCount(); row++) {
                double[] s = side.get(row);
                out.println(row + " " + (s == null ? 0.0 : s[0]));
            }
        }
    }

    /** Writes the exports with the final corrections. */
    public void save() throws Exception {
        for (Object[] export : exports.values()) {
            writeExport(export, sources);
        }
    }
}
