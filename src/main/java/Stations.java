/**
 * One side's stations (sources or receivers): position, and per station and group (1..groupCount) the
 * refractor velocity, the delay time, fixed offsets and shifts, and the sums a training pass collects.
 * Times are in ms, distances in m, velocities in m/s.
 */
public class Stations {
    public final Mesh model;
    public final double[] u;
    public final double[] v;
    public final float[][] offsets;
    public final float[][] featureHeights;
    public final float[][] shifts;
    /**
     * Per station and group, aggregate reads these sums as follows: normalizer is the weight n,
     * weightSum is Σx, weightSquareSum is Σx², gradientSum is Σy and weightedGradientSum is Σxy.
     */
    public float[][] gradientSum;
    public float[][] weightedGradientSum;
    public float[][] weightSquareSum;
    public float[][] weightSum;
    public float[][] normalizer;
    public float[][] errorSum;
    public float[][] sampleCount;
    public boolean fitted;
    public boolean modified;
    public boolean needsRedraw;

    private final int groups;
    private final float[][] velocities;
    private final float[][] delays;
    private final float[][] meanResiduals;
    private final float[][] meanDistances;
    private final float[][] slownessSteps;
    private boolean active = true;
    private Batch batch;
    private ConfigNode options;

    public Stations(double[] u, double[] v, int groupCount) {
        int n = u.length;
        // Rows have groupCount + 1 entries, so groups 1..groupCount index directly and index 0
        // exists as well.
        int g = groupCount + 1;
        this.groups = g;
        this.model = new Mesh(n);
        this.u = u;
        this.v = v;
        this.offsets = new float[n][g];
        // featureHeights is the same array as offsets, so writes through either name show in both.
        this.featureHeights = offsets;
        this.shifts = new float[n][g];
        this.velocities = new float[n][g];
        this.delays = new float[n][g];
        this.meanResiduals = new float[n][g];
        this.meanDistances = new float[n][g];
        this.slownessSteps = new float[n][g];
        // Creates the first pass's sums.
        resetAccumulators();
    }

    /** Whether the views may show the table while it changes. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBatch(Batch batch) {
        this.batch = batch;
    }

    public void applyOptions(ConfigNode options) {
        this.options = options;
    }

    /** Velocity under a station. */
    public float baseline(int group, int key) {
        // The arrays are indexed [station][group], so key is the station index.
        return velocities[key][group];
    }

    public float getMass(int group, int key) {
        return baseline(group, key);
    }

    /** Delay time of a station; the entry's weight and the two switches leave it unchanged. */
    public float estimate(int group, int key, float weight, boolean strict, boolean clamp) {
        // Returns the stored delay; the weight, strict and clamp arguments are never used.
        return delays[key][group];
    }

    public float getError(int group, int key, double angle, boolean strict, boolean clamp) {
        // The angle is passed as the weight, which estimate ignores.
        return estimate(group, key, (float) angle, strict, clamp);
    }

    /** Velocities of a group from the grid's output (1000 / velocity per cell) under each station. */
    public void load(Config config, int group) {
        float[][] output = config.getOutput();
        for (int key = 0; key < u.length; key++) {
            config.locate(u[key], v[key]);
            // locate sets centerCol and centerRow for the station. Clamping them means a station
            // outside the grid reads the nearest edge cell.
            int col = Math.min(Math.max(config.centerCol, 0), config.getWidth() - 1);
            int row = Math.min(Math.max(config.centerRow, 0), config.getHeight() - 1);
            float slowness = output[col][row];
            // A zero, negative, infinite or NaN slowness leaves the old velocity; for example, a
            // slowness of 0.5 gives 2000 m/s.
            if (slowness > 0.0f && !Float.isInfinite(slowness)) {
                velocities[key][group] = 1000.0f / slowness;
            }
        }
    }

    /** Whether every station has a velocity for the group. */
    public boolean hasBaseline(int group) {
        for (float[] velocity : velocities) {
            // A velocity of 0 or below, as clear leaves it, counts as missing.
            if (velocity[group] <= 0.0f) {
                return false;
            }
        }
        return true;
    }

    /** Forgets the group's velocities and delays. */
    public void clear(int group) {
        for (int key = 0; key < u.length; key++) {
            velocities[key][group] = 0.0f;
            delays[key][group] = 0.0f;
        }
        // Marks the table changed and asks the views to redraw.
        modified = true;
        needsRedraw = true;
    }

    /** After a load the table is changed and no longer fitted. */
    public void update() {
        fitted = false;
        modified = true;
    }

    /**
     * Fits each station's collected steps (0.001 * (expected - observed) ms against distance) with a line: its
     * slope is the station's slowness change, its mean the residual the two delays share.
     */
    public void aggregate() {
        for (int key = 0; key < u.length; key++) {
            for (int group = 0; group < groups; group++) {
                double n = normalizer[key][group];
                // Stations that collected no weight for this group keep their previous mean
                // residual, mean distance and slowness step.
                if (n <= 0.0) {
                    continue;
                }
                double sx = weightSum[key][group];
                double sy = gradientSum[key][group];
                // This is the determinant of the least-squares normal equations for y over x:
                // n·Σx² − (Σx)².
                double det = n * weightSquareSum[key][group] - sx * sx;
                // When the determinant is tiny relative to n·Σx², as when all distances are nearly
                // equal, the slope is 0 rather than the result of dividing by almost nothing.
                double slope = det > 1e-9 * n * weightSquareSum[key][group]
                        ? (n * weightedGradientSum[key][group] - sx * sy) / det : 0.0;
                // Converts the mean step back to ms and flips its sign; for example, 2 samples
                // summing to 0.004 give -2.
                meanResiduals[key][group] = (float) (-1000.0 * sy / n);
                meanDistances[key][group] = (float) (sx / n);
                // The slope takes the same -1000 factor as the mean residual.
                slownessSteps[key][group] = (float) (-1000.0 * slope);
            }
        }
    }

    /** Puts the group's slowness changes into the grid, weighted by their samples. */
    public void prepare(Config config, int group) {
        for (int key = 0; key < u.length; key++) {
            // Only stations with samples feed the grid, each weighted by its normalizer.
            if (normalizer[key][group] > 0.0f) {
                config.record(u[key], v[key], slownessSteps[key][group], normalizer[key][group]);
            }
        }
    }

    /**
     * Solves the grid and applies its smoothed slowness change to each station; the delay takes half the mean
     * residual that this change leaves.
     */
    public void solve(Config config, int group) {
        for (int key = 0; key < u.length; key++) {
            double change = config.valueAt(u[key], v[key]);
            float velocity = velocities[key][group];
            // The change is added to the slowness 1000/velocity; for example, 2000 m/s is 0.5, and
            // 0.5 + 0.1 = 0.6 gives about 1667 m/s.
            double slowness = 1000.0 / velocity + change;
            // A station without a velocity, or one whose new slowness would be zero or negative,
            // keeps its velocity.
            if (velocity > 0.0f && slowness > 0.0) {
                velocities[key][group] = (float) (1000.0 / slowness);
            }
            if (normalizer[key][group] > 0.0f) {
                // The delay grows by half of the residual left after the change at the mean
                // distance. For example, a residual of 4 ms, a change of 0.001 and 1000 m give 0.5
                // × (4 − 1) = 1.5 ms.
                delays[key][group] += (float) (0.5 * (meanResiduals[key][group] - change * meanDistances[key][group]));
            }
        }
    }

    /** Clears the sums of a pass. */
    public void resetAccumulators() {
        int n = u.length;
        int g = groups;
        // Fresh arrays replace the old ones, so any references held from before keep the previous
        // pass's sums.
        gradientSum = new float[n][g];
        weightedGradientSum = new float[n][g];
        weightSquareSum = new float[n][g];
        weightSum = new float[n][g];
        normalizer = new float[n][g];
        errorSum = new float[n][g];
        sampleCount = new float[n][g];
        // The slowness steps are cleared too, while velocities, delays, mean residuals and mean
        // distances carry over between passes.
        for (int key = 0; key < n; key++) {
            java.util.Arrays.fill(slownessSteps[key], 0.0f);
        }
    }
}
