public class Range {
    public double lowerBound;
    public double upperBound;
    public int     lowerIndex;
    public int     upperIndex;
}
