/**
 * Plain holder for an index span and the minimum and maximum values within it.
 */
public class PixelRange {

    public int startIndex;
    public int endIndex;
    public double minValue;
    public double maxValue;
}
