/**
 * Plain holder for a ratio, an offset and a count.
 */
public class Measurement {
    public double ratio;
    public int offset;
    public int count;
}
