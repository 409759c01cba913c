/** The sums gathered for one key by PathOptimizer (as KeySums for the other solvers). */
public class Sample {
    public int position;
    public int count;
    public double value;
    public double secondValue;
    /**
     * Every field starts at 0 until callers set it; nothing here keeps them consistent.
     */
    public double initialValue;
}
