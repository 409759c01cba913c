/** Settings of a solver run: its duration in ms, and the range it sweeps with its step. */
public class SolverConfig {
    /**
     * Defaults: a 2000 ms run, sweeping from 0 to 20000 in steps of 100.
     */
    public double duration = 2000.0;
    public double stepSize = 100.0;
    public double lowerBound = 0.0;
    public double upperBound = 20000.0;
}
