/**
 * One training pass over the selected circuits in which each entry counts with its own weight and the
 * resulting corrections are scaled by the task's weight.
 */
public class WeightedTrainTask extends ProcessingStep {
    /**
     * Scales every step; 0 leaves the gradient sums unchanged, while the weight sums still grow.
     */
    public float weight = 1.0f;

    public WeightedTrainTask() {
        this.enabled = true;
        this.done = true;
        this.visible = false;
    }

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        try {
            Lattice entries = Problem.entries;
            Stations primary = Problem.primary;
            Stations secondary = Problem.secondary;
            // Index 0 is unused so that groups 1 to groupCount index directly; with no selection
            // every group is chosen, otherwise only the listed ones. A group outside that range
            // throws and ends the pass through the catch.
            boolean[] chosen = new boolean[Problem.groupCount + 1];
            for (int group = 1; group <= Problem.groupCount; group++) {
                chosen[group] = selection == null;
            }
            if (selection != null) {
                for (int group : selection) {
                    chosen[group] = true;
                }
            }
            for (int row = 0; row < entries.rowCount(); row++) {
                float residual = Problem.residual(row, 0.0);
                int group = entries.getInt(row, Problem.groupColumn);
                if (Float.isNaN(residual) || !chosen[group]) {
                    continue;
                }
                float share = entries.getFloat(row, Problem.weightColumn);
                float distance = entries.getFloat(row, Problem.valueColumn);
                // The step is the negative, scaled residual: weight 1 and residual 2 give -0.002,
                // so corrections move against the residual.
                float step = -0.001f * weight * residual;
                // The same step goes to both the primary and the secondary station of the row,
                // each found by its own key column.
                accumulate(primary, entries.getInt(row, Problem.primaryKeyColumn), group, share, distance, step);
                accumulate(secondary, entries.getInt(row, Problem.secondaryKeyColumn), group, share, distance, step);
            }
            // Aggregation runs once, after all rows are summed and before any group is solved.
            primary.aggregate();
            secondary.aggregate();
            Config config = Problem.config;
            for (int group = 1; group <= Problem.groupCount; group++) {
                if (chosen[group]) {
                    // The config is reset and cleared for each group, so settings from one group's
                    // solve do not carry into the next.
                    config.resetDefaults();
                    config.clear();
                    primary.prepare(config, group);
                    secondary.prepare(config, group);
                    primary.solve(config, group);
                    secondary.solve(config, group);
                }
            }
            // Accumulators are cleared after solving so the next pass starts from zero, and the
            // flags mark both sides as changed and due for redraw.
            primary.resetAccumulators();
            secondary.resetAccumulators();
            primary.modified = true;
            secondary.modified = true;
            primary.needsRedraw = true;
            secondary.needsRedraw = true;
            return true;
        } catch (Exception e) {
            // Any failure is logged and recorded on the task and compute returns false; sums
            // already added are kept.
            ErrorLog.report(e);
            this.errorMessage = e.getMessage();
            this.failed = true;
            return false;
        }
    }

    private static void accumulate(Stations side, int key, int group, float share, float distance, float step) {
        // One row adds to five sums per key and group: share times step, share times distance
        // times step, share times distance squared, share times distance, and share.
        side.gradientSum[key][group] += share * step;
        side.weightedGradientSum[key][group] += share * distance * step;
        side.weightSquareSum[key][group] += share * distance * distance;
        side.weightSum[key][group] += share * distance;
        side.normalizer[key][group] += share;
    }
}
