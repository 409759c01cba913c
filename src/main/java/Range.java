public class Range {
    public double lowerBound = Double.POSITIVE_INFINITY;
    public double upperBound = Double.NEGATIVE_INFINITY;
    public int     lowerIndex;
    public int     upperIndex;

    /** Widens the range to hold the value (a new range is empty). */
    public void include(double value) {
        lowerBound = Math.min(lowerBound, value);
        upperBound = Math.max(upperBound, value);
    }

    public boolean contains(double value) {
        return value >= lowerBound && value <= upperBound;
    }
}
