/**
 * The correction problem the simulation steps work on: the entry lattice with its column indices, the
 * velocity grid and the two station tables. Steps read it statically or through {@code ProcessingStep.handle};
 * GradientTrainTask names some members differently (entries, measured, flag, key columns, primary, secondary).
 */
public class Problem {
    public static Lattice lattice;
    public static Lattice entries;
    public static Config config;
    public static int groupCount;
    public static double[] groupSpans;
    public static int maxFeature;

    public static int groupColumn;
    public static int valueColumn;
    public static int baseColumn;
    public static int measuredColumn;
    public static int weightColumn;
    public static int statusColumn;
    public static int flagColumn;
    public static int xColumn;
    public static int yColumn;
    public static int featureColumn;
    public static int firstOrderColumn;
    public static int leftIndexColumn;
    public static int rightIndexColumn;
    public static int primaryKeyColumn;
    public static int secondaryKeyColumn;

    public static Stations primaryView;
    public static Stations secondaryView;
    public static Stations primary;
    public static Stations secondary;
    public static Stations left;
    public static Stations right;

    /**
     * Time of an entry with its offsets and shifts, less both station delays and the time over its distance at
     * the stations' mean velocity ({@code nominal} where they have none); NaN for a flagged entry, one outside
     * the groups or one without a velocity.
     */
    static float residual(int row, double nominal) {
        int group = entries.getInt(row, groupColumn);
        float measured = entries.getFloat(row, measuredColumn);
        if (entries.getInt(row, flagColumn) != 0 || group < 1 || group > groupCount || measured < 1.0f || measured >= 6000.0f) {
            return Float.NaN;
        }
        int p = entries.getInt(row, primaryKeyColumn);
        int s = entries.getInt(row, secondaryKeyColumn);
        double velocity = 0.5 * (primary.baseline(group, p) + secondary.baseline(group, s));
        if (velocity <= 0.0) {
            velocity = nominal;
        }
        if (velocity <= 0.0) {
            return Float.NaN;
        }
        double expected = 1000.0 * entries.getFloat(row, valueColumn) / velocity;
        return (float) (measured + primary.offsets[p][group] + primary.shifts[p][group] + secondary.shifts[s][group]
                - Math.max(primary.estimate(group, p, 0.0f, false, false), 0.0f)
                - Math.max(secondary.estimate(group, s, 0.0f, false, false), 0.0f) - expected);
    }
}
