/**
 * Entry check: counts the entries whose residual is later than the tolerance (or, with the overshoot filter
 * setting, earlier by more than it), skipping entries nearer than the radius when radius control is on; a
 * second pass repeats the count with three times the RMS residual of the accepted entries as tolerance. Each
 * pass writes its flagged and accepted counts to the program's log.
 * Live, simulate, count, move, split and calculate are the callers' switches; this step only counts.
 */
public class Flags3 extends ProcessingStep {
    public static boolean bypass;
    public boolean calculate;
    public boolean countEnabled;
    public boolean live;
    public boolean moveEnabled;
    public boolean radiusControl;
    public boolean secondPass;
    public boolean simulate;
    public boolean splitTraces;
    public double nominal;
    public double radius = 100.0;
    /**
     * Limit of the first pass; a second pass replaces it with the derived limit.
     */
    public double tolerance = 200.0;
    public int flagged;
    // setting key: overshoot filter (hidden)
    private static final String[] keys = { "" };

    /**
     * Starts enabled, already marked done and not visible.
     */
    public Flags3() {
        this.enabled = true;
        this.done = true;
        this.visible = false;
    }

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        try {
            // Reloads the problem before its static entries and residuals are read.
            Problem.load();
            boolean overshoot = settings.getBoolean(keys[0], false);
            double limit = tolerance;
            // One pass, or two with secondPass; the count runs down so the limit derived at the
            // end of one pass is the tolerance of the next.
            for (int pass = secondPass ? 2 : 1; pass > 0; pass--) {
                double squares = 0.0;
                int kept = 0;
                // Reset each pass, so after compute flagged holds the last pass's count only.
                flagged = 0;
                Lattice entries = Problem.entries;
                for (int row = 0; row < entries.rowCount(); row++) {
                    float residual = Problem.residual(row, nominal);
                    // Entries with a NaN residual, and with radius control those whose value
                    // column is below radius, are counted neither as flagged nor as kept.
                    if (Float.isNaN(residual) || (radiusControl && entries.getFloat(row, Problem.valueColumn) < radius)) {
                        continue;
                    }
                    // The test is strict, so a residual exactly equal to the limit is kept.
                    if (residual > limit || (overshoot && residual < -limit)) {
                        flagged++;
                    } else {
                        kept++;
                        squares += residual * residual;
                    }
                }
                // Three times the RMS of the kept residuals, e.g. four kept residuals of 1 give
                // sqrt(4/4) * 3 = 3; the max with 1 keeps an empty pass from dividing by zero,
                // giving a limit of 0.
                limit = 3.0 * Math.sqrt(squares / Math.max(kept, 1));
                // Each pass writes one line, "flagged kept", through its own log that it opens and
                // closes.
                Log log = AppContext2.getInstance().getLogs().open();
                log.write(flagged + " " + kept);
                log.close();
            }
            return true;
        } catch (Exception e) {
            // Any failure is reported, its message kept for the caller, and the step marked
            // failed.
            ErrorLog.report(e);
            this.errorMessage = e.getMessage();
            this.failed = true;
            return false;
        }
    }
}
