/*
 * Adapts WorkerTask to PathOptimizer. The public fields expose the inherited key columns and
 * per-key sum maps under other names, addPoint and closeSegment forward to addRay and closeBatch,
 * and report mirrors the processed count and rms misfit into progress and score. Strategy turns a
 * mode into the residual limit that execute applies, and collect hands the sums over as Sample
 * records.
 */
import java.util.Map;

/** PathOptimizer's worker: WorkerTask under PathOptimizer's names, working on the Display's model itself. */
public class Walker extends WorkerTask {
    public final int majorColumn = highKeyColumn;
    public final int minorColumn = lowKeyColumn;
    /**
     * These are the same map objects as the inherited ones, so they hold what execute fills on the
     * last iteration.
     */
    public final Map<Integer, double[]> primaryPath = sourceData;
    public final Map<Integer, double[]> secondaryPath = receiverData;
    /**
     * volatile, so another thread reading progress sees each update.
     */
    public volatile long progress;
    public double score;
    public final Strategy strategy = new Strategy();

    /** How the walker treats outliers: from mode 3 on, picks off by more than three times its rms are left out. */
    public class Strategy {
        public void setMode(int mode) {
            // Mode 3 or higher with a positive score sets limit to three times the current rms, so
            // score 0.5 gives 1.5; otherwise no pick is left out. Call it after a run has set
            // score.
            limit = mode >= 3 && score > 0 ? 3.0 * score : Double.MAX_VALUE;
        }
    }

    public Walker(PathOptimizer owner, int index, Display display, int capacity) {
        super(owner, index, display.solution, capacity);
    }

    public void addPoint(float value, int primary, int secondary, long row) {
        addRay(value, primary, secondary, row);
    }

    public void closeSegment() {
        closeBatch();
    }

    @Override
    protected void report(double squares) {
        super.report(squares);
        // Copied after super.report has recomputed misfit, so score matches this report.
        progress = processedCount;
        score = misfit;
    }

    /** Adds the per-key sums of {@code data} into {@code channel} as Samples. */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void collect(ChannelData channel, Map<Integer, double[]> data) {
        // Works like WorkerTask.collect but builds Sample objects, whose value, secondValue and
        // count take the correction sum, residual sum and count.
        data.forEach((key, s) -> {
            Sample sample = (Sample) channel.get(key);
            if (sample == null) {
                sample = new Sample();
                sample.position = key;
                channel.put(sample, key);
            }
            sample.value += s[0];
            sample.secondValue += s[1];
            sample.count += (int) s[2];
        });
    }
}
