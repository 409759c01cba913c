/**
 * The correction problem the simulation steps work on: the entry lattice with its column indices, the
 * velocity grid and the two station tables, read from the project by {@link #load} into the program's
 * {@link LayoutOptimizer}, which every step of the program's step list gets as its {@code handle}. Calibrator and
 * MatchingTask read the same problem here, statically and under other names (lattice, left, right, ...).
 */
public class Problem {
    /**
     * The one optimizer every reader of Problem shares; load configures it and points entries, the
     * stations and config at its parts.
     */
    public static final LayoutOptimizer layout = new LayoutOptimizer();
    /**
     * Non-null means a problem is loaded: load returns at once while it is set, and reloaded
     * clears it.
     */
    public static Lattice lattice;
    public static Lattice entries;
    public static Config config;
    /**
     * Highest group number in the entries; groups count from 1, so this is 0 for an empty table.
     */
    public static int groupCount;
    public static double[] groupSpans;
    public static int maxFeature;

    /** Columns of the entry table by position: group, distance, time, flag, source key, receiver key, weight, x, y. */
    public static int groupColumn = 0;
    /**
     * Several names share a position, for example measuredColumn and baseColumn at 2. load copies
     * some of these into the layout, so a later change reaches the layout only at the next load.
     */
    public static int valueColumn = 1;
    public static int baseColumn = 2;
    public static int measuredColumn = 2;
    public static int weightColumn = 6;
    public static int statusColumn = 3;
    public static int flagColumn = 3;
    public static int xColumn = 7;
    public static int yColumn = 8;
    public static int featureColumn = 0;
    public static int firstOrderColumn = 2;
    public static int leftIndexColumn = 4;
    public static int rightIndexColumn = 5;
    public static int primaryKeyColumn = 4;
    public static int secondaryKeyColumn = 5;

    /**
     * After load, all three names of a side refer to the same node set of the layout.
     */
    public static Stations primaryView;
    public static Stations secondaryView;
    public static Stations primary;
    public static Stations secondary;
    public static Stations left;
    public static Stations right;

    static {
        // Registers an instance with the EventBus when the class is first initialised, before any
        // load runs.
        EventBus.getInstance().register(new Problem());
    }

    /** A new import of the entries ({@link TraceTableLoader}): the problem is read again on its next use. */
    public void reloaded(ProcessingEvent type, Object sender, Object arg) {
        if (type == ProcessingEvent.TraceTableReloaded) {
            // Only the reload event matters; the next load then reads the entries again.
            lattice = null;
        }
    }

    /**
     * Reads the problem of the open project unless one is loaded: the entries from the table that the CSV import
     * ({@link TraceTableLoader}) wrote, the layout's node sets of the source and receiver tables as the stations
     * (an entry's station key is the station's row), a grid over the stations, and per group the longest distance;
     * then the layout shows its node sets.
     */
    static synchronized void load() throws Exception {
        // The method is synchronized, so a second concurrent caller waits and then finds the
        // problem loaded.
        if (lattice != null) {
            return;
        }
        Lattice table = TraceTableLoader.open();
        double[] spans = new double[1];
        for (int row = 0; row < table.rowCount(); row++) {
            int group = table.getInt(row, groupColumn);
            if (group >= spans.length) {
                // Grows the array to the highest group seen. Example: groups 1 and 3 with
                // distances 100 and 250 give spans 0, 100, 0, 250 and groupCount 3.
                spans = java.util.Arrays.copyOf(spans, group + 1);
            }
            // Group 0 widens the array but gets no span; negative groups are skipped entirely.
            if (group >= 1) {
                spans[group] = Math.max(spans[group], table.getFloat(row, valueColumn));
            }
        }
        groupSpans = spans;
        groupCount = maxFeature = spans.length - 1;
        AppContext2 context = AppContext2.getInstance();
        LayoutOptimizer problem = layout;
        problem.groupCount = groupCount;
        problem.groupSpans = spans;
        problem.initialize();
        CurveFactory.prepare(context.getModel().getGraph());
        config = problem.config = context.getConfig();
        primary = primaryView = left = problem.primary;
        secondary = secondaryView = right = problem.secondary;
        problem.groupColumn = groupColumn;
        problem.valueColumn = valueColumn;
        problem.measuredColumn = measuredColumn;
        problem.weightColumn = weightColumn;
        problem.flagColumn = flagColumn;
        problem.primaryKeyColumn = primaryKeyColumn;
        problem.secondaryKeyColumn = secondaryKeyColumn;
        problem.refresh(true);
        // Set last, so if any earlier step throws, lattice stays null and the next call starts
        // over.
        lattice = entries = problem.entries = table;
    }

    /**
     * Time of an entry with its offsets and shifts, less both station delays and the time over its distance at
     * the stations' mean velocity ({@code nominal} where they have none); NaN for a flagged entry, one outside
     * the groups or one without a velocity.
     */
    static float residual(int row, double nominal) {
        // Needs load to have run: entries, groupCount and the station sets are fields that load
        // fills.
        int group = entries.getInt(row, groupColumn);
        float measured = entries.getFloat(row, measuredColumn);
        // The time must also lie in [1, 6000); any failed test gives NaN.
        if (entries.getInt(row, flagColumn) != 0 || group < 1 || group > groupCount || measured < 1.0f || measured >= 6000.0f) {
            return Float.NaN;
        }
        int p = entries.getInt(row, primaryKeyColumn);
        int s = entries.getInt(row, secondaryKeyColumn);
        // Mean of the two stations' baselines for the group; nominal replaces a non-positive mean,
        // and a non-positive nominal gives NaN.
        double velocity = 0.5 * (primary.baseline(group, p) + secondary.baseline(group, s));
        if (velocity <= 0.0) {
            velocity = nominal;
        }
        if (velocity <= 0.0) {
            return Float.NaN;
        }
        // Example: distance 2000 at velocity 1000 gives 1000 * 2000 / 1000 = 2000.
        double expected = 1000.0 * entries.getFloat(row, valueColumn) / velocity;
        // Negative station estimates are clamped to 0 before they are subtracted.
        return (float) (measured + primary.offsets[p][group] + primary.shifts[p][group] + secondary.shifts[s][group]
                - Math.max(primary.estimate(group, p, 0.0f, false, false), 0.0f)
                - Math.max(secondary.estimate(group, s, 0.0f, false, false), 0.0f) - expected);
    }
}
