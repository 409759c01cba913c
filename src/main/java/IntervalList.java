/*
 * Keeps a list of numeric ranges and tests whether a value falls in any of them. add builds each
 * Range by including max and then min. containsValue returns false on an exception, and get
 * returns null after printing the trace for a bad index.
 */
import java.util.ArrayList;

public class IntervalList {
    protected ArrayList<Range> ranges = new ArrayList<Range>();
    public boolean containsValue(double d) {
        try {
            for (Range range : ranges)
                if (range.contains(d))
                    return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public int size() { return ranges.size(); }
    public Range get(int i) {
        Range result = null;
        try {
            result = ranges.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public void clear() { ranges.clear(); }
    public void add(double min, double max) {
        Range r = new Range();
        r.include(max);
        r.include(min);
        ranges.add(r);
    }
}
