/** The sums gathered for one key (a source or receiver) by the correction solvers. */
public class KeySums {
    /**
     * These are plain public fields with no logic; each starts at 0 until the solvers set it.
     */
    public int key;
    public int count;
    public double correction;
    public double delay;
    public double initialCorrection;
    public double valueSum;
    public double weightSum;
    public double initialValue;
}
