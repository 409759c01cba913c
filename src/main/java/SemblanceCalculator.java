/**
 * Semblance of the accumulated traces along hyperbolic moveout t(x) = sqrt(t0^2 + (1000 x / v)^2) (ms, m, m/s)
 * for a range of trial velocities, and the velocity of highest semblance as the profile's pick.
 */
public class SemblanceCalculator {
    /**
     * Trial velocity k is 1000 + 50k m/s, so the default 80 velocities run from 1000 to 4950.
     */
    static final float MIN_VELOCITY = 1000.0f;
    static final float VELOCITY_STEP = 50.0f;
    final SemblanceAccumulator traces;
    private float[] velocities;
    private float[] times = new float[0];
    /**
     * This is the number of samples summed on each side of t0.
     */
    private int halfWindow = 8;

    public SemblanceCalculator(SemblanceAccumulator traces) {
        this.traces = traces;
        setWindow(80, 8);
    }

    /** Sets {@code velocityCount} trial velocities and a window of {@code 2 * halfWindow + 1} samples. */
    public void setWindow(int velocityCount, int halfWindow) {
        this.halfWindow = halfWindow;
        // The velocities are rebuilt only when the count changes, while halfWindow is always
        // updated.
        if (velocities == null || velocities.length != velocityCount) {
            velocities = new float[velocityCount];
            for (int k = 0; k < velocityCount; k++) {
                velocities[k] = MIN_VELOCITY + k * VELOCITY_STEP;
            }
        }
    }

    /** Prepares the profile for {@code count} records. */
    public void init(int count, Gather.Profile profile) {
        if (profile.times.length != count) {
            // Existing pick times are kept, and the array is truncated or padded with zeros to
            // match count.
            profile.times = java.util.Arrays.copyOf(profile.times, count);
        }
        // Earlier velocity picks are discarded.
        profile.velocities = new float[count];
        times = new float[count];
    }

    public int getSampleCount() {
        return velocities.length;
    }

    public float[] getVelocityAxis() {
        return velocities;
    }

    public float[] getTimeAxis() {
        return times;
    }

    /** Semblance at zero-offset time {@code t0} (ms) for every trial velocity. */
    public void computeSemblance(double t0, float[] out) {
        for (int k = 0; k < velocities.length; k++) {
            out[k] = (float) semblance(t0, velocities[k]);
        }
    }

    /** Picks for record {@code index} the trial velocity of highest semblance at the profile's time. */
    public void computeHva(int index, Gather.Profile profile) {
        double t0 = profile.times[index];
        // Stores the time that was used, so getTimeAxis lines up with the picks.
        times[index] = (float) t0;
        int best = 0;
        // Semblance is never negative, so starting at -1 lets the first velocity win when all
        // values are 0. Because the comparison is strict, a tie keeps the lower velocity.
        double bestValue = -1.0;
        for (int k = 0; k < velocities.length; k++) {
            double s = semblance(t0, velocities[k]);
            if (s > bestValue) {
                bestValue = s;
                best = k;
            }
        }
        profile.velocities[index] = velocities[best];
    }

    double semblance(double t0, float velocity) {
        int n = traces.samples.size();
        double numerator = 0.0, denominator = 0.0;
        for (int j = -halfWindow; j <= halfWindow; j++) {
            // The window steps one sample spacing at a time around t0.
            double t = t0 + j * traces.spacing;
            double sum = 0.0;
            for (int i = 0; i < n; i++) {
                double x = traces.offsets.get(i);
                // The moveout time is in ms, with x in m and velocity in m/s, so (1000x/v)² equals
                // 1e6·x²/v². For example, t 100, x 500 and v 2000 give sqrt(10000 + 62500), about
                // 269.
                double a = sample(traces.samples.get(i), Math.sqrt(t * t + 1e6 * x * x / (velocity * velocity)));
                sum += a;
                denominator += a * a;
            }
            numerator += sum * sum;
        }
        // The result is the summed squared stacks divided by n times the summed squared
        // amplitudes, which gives 1 when all traces agree. No traces, or all-zero amplitudes, give
        // 0.
        return denominator > 0.0 ? numerator / (n * denominator) : 0.0;
    }

    private double sample(float[] trace, double t) {
        // Interpolates linearly between the two samples around t; t is in ms, and sample 0 sits at
        // time 0.
        double p = t / traces.spacing;
        int i = (int) Math.floor(p);
        // Times before the first sample, or at or after the last one, read as 0.
        if (i < 0 || i + 1 >= trace.length) {
            return 0.0;
        }
        double w = p - i;
        return trace[i] * (1 - w) + trace[i + 1] * w;
    }
}
