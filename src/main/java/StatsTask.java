/**
 * Residual statistics of one circuit: over at most the set number of its entries, their count, mean and RMS
 * residual (ms), and how many are off by more than the set period; written to the program's log.
 */
public class StatsTask extends ProcessingStep {
    /**
     * Results of the last compute: the entries used, their mean and RMS residual, and how many
     * exceed the period in absolute value.
     */
    public int count;
    public double mean;
    public double rms;
    public int outliers;
    // setting keys: period, samples, circuit (hidden)
    private static final String[] keys = { "", "", "" };

    public StatsTask() {
        this.enabled = true;
        this.done = true;
        this.visible = false;
    }

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        try {
            // Defaults are 12.0 for the period, 600 for the entry limit and 1 for the circuit.
            double period = settings.getDouble(keys[0], 12.0);
            double maxSamples = settings.getDouble(keys[1], 600.0);
            int circuit = settings.getInt(keys[2], 1);
            Lattice entries = Problem.entries;
            double sum = 0.0;
            double squares = 0.0;
            count = 0;
            outliers = 0;
            // Stops once count reaches the limit. Rows with a NaN residual or another circuit
            // don't count toward it.
            for (int row = 0; row < entries.rowCount() && count < maxSamples; row++) {
                float residual = Problem.residual(row, 0.0);
                if (Float.isNaN(residual) || entries.getInt(row, Problem.groupColumn) != circuit) {
                    continue;
                }
                count++;
                sum += residual;
                squares += residual * residual;
                if (Math.abs(residual) > period) {
                    outliers++;
                }
            }
            // Example: residuals 3, -4 and 20 with period 12 give count 3, mean 19/3 ≈ 6.33, RMS
            // sqrt(425/3) ≈ 11.9 and one outlier. With no entries, all results are zero.
            mean = count > 0 ? sum / count : 0.0;
            rms = count > 0 ? Math.sqrt(squares / count) : 0.0;
            Log log = AppContext2.getInstance().getLogs().open();
            log.write(circuit + " " + count + ' ' + mean + ' ' + rms + ' ' + outliers);
            log.close();
            return true;
        } catch (Exception e) {
            ErrorLog.report(e);
            this.errorMessage = e.getMessage();
            this.failed = true;
            return false;
        }
    }
}
