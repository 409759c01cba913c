/*
 * Keeps every curve's points in static maps shared by all instances, and caches grids built from
 * them. Adding points through add or apply drops that curve's cached grid, prepare drops all of
 * them, and build fills the cache again. create(name) without a cached grid builds one that is not
 * stored. A grid's bounds cover the curve's points together with the prepared area's vertices, and
 * its origin is the least x and y of both.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's named curves: point sets {x, y, value} (from node sets or from tables: x, y, value in the first
 * three columns), gridded on demand into a {@link Config} over the points' area.
 */
public class CurveFactory {
    public static boolean stopFlag;
    /**
     * Names keep the order in which they were first added, which list and build follow.
     */
    static final Map<String, List<double[]>> curves = new LinkedHashMap<>();
    static final Map<String, Config> built = new LinkedHashMap<>();
    static Graph area;
    static final double CELL = 100.0;

    /** Adds the points of both coordinate sets (rows {x, y} or {x, y, value}) to the curve {@code name}. */
    public void add(double[][] first, double[][] second, String name) {
        // Points are appended to an existing curve rather than replacing it; a row with only x and
        // y gets value 0.
        List<double[]> points = curves.computeIfAbsent(name, k -> new ArrayList<>());
        for (double[][] set : new double[][][] { first, second }) {
            for (double[] p : set) {
                points.add(new double[] { p[0], p[1], p.length > 2 ? p[2] : 0.0 });
            }
        }
        // The cached grid no longer matches the points, so it is dropped and rebuilt on the next
        // build or create.
        built.remove(name);
    }

    /** Takes the rows of {@code table} (x, y, value in its first three columns) as the curve named after the table. */
    public static void apply(DataTable table) {
        List<double[]> points = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            points.add(new double[] { table.getDouble(r, 0), table.getDouble(r, 1),
                    table.getColumnCount() > 2 ? table.getDouble(r, 2) : 0.0 });
        }
        // Unlike add, this replaces the curve's points; a table with two columns gives every point
        // value 0.
        curves.put(table.getName(), points);
        built.remove(table.getName());
    }

    /** Sets the area that grids cover when it is larger than their points' area. */
    public static void prepare(Graph graph) {
        area = graph;
        built.clear();
    }

    /** Grids every curve with the default cell size. */
    public static void build() {
        for (String name : curves.keySet()) {
            built.put(name, createGrid(CELL, CELL, name, false));
        }
    }

    /** The built grid of curve {@code name} (gridded now with the default cell size if not built yet). */
    public static Config create(String name) {
        Config grid = built.get(name);
        // A grid built here is not cached, so each call grids the points again.
        return grid != null ? grid : createGrid(CELL, CELL, name, false);
    }

    public static Config create(double cellWidth, double cellHeight, String name, boolean fill) {
        return createGrid(cellWidth, cellHeight, name, fill);
    }

    /**
     * Grids the points of curve {@code name} into cells of the given size over the points' (and the prepared area's)
     * extent; {@code fill} also smooths the values into empty cells.
     */
    public static Config createGrid(double cellWidth, double cellHeight, String name, boolean fill) {
        return createGrid(cellWidth, cellHeight, name, fill, area);
    }

    /** The same over {@code area} instead of the prepared area. */
    static Config createGrid(double cellWidth, double cellHeight, String name, boolean fill, Graph area) {
        // An unknown name grids an empty point list.
        List<double[]> points = curves.getOrDefault(name, List.of());
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] p : points) {
            minX = Math.min(minX, p[0]);
            minY = Math.min(minY, p[1]);
            maxX = Math.max(maxX, p[0]);
            maxY = Math.max(maxY, p[1]);
        }
        if (area != null) {
            for (int i = 0; i < area.xs.length; i++) {
                minX = Math.min(minX, area.xs[i]);
                minY = Math.min(minY, area.ys[i]);
                maxX = Math.max(maxX, area.xs[i]);
                maxY = Math.max(maxY, area.ys[i]);
            }
        }
        // Still inverted only when there were no points and no area vertices; the grid is then one
        // cell at the origin.
        if (minX > maxX) {
            minX = minY = maxX = maxY = 0.0;
        }
        // The extent is rounded down and one is added, so the greatest coordinate still falls in a
        // cell: x from 0 to 250 with width 100 gives 1 + 2 = 3 columns.
        int cols = 1 + (int) ((maxX - minX) / cellWidth);
        int rows = 1 + (int) ((maxY - minY) / cellHeight);
        Config grid = new Config(minX, minY, cellWidth, cellHeight, rows, cols);
        for (double[] p : points) {
            grid.addPoint(p[0], p[1], (float) p[2], 1.0f);
        }
        grid.solve(10);
        if (fill) {
            grid.smooth(Math.max(cellWidth, cellHeight), true);
        }
        return grid;
    }

    public static boolean contains(String name, boolean built, boolean withPoints) {
        // The parameter built hides the static map, hence the class-qualified CurveFactory.built;
        // each true flag adds a condition and each false one drops it.
        return curves.containsKey(name) && (!built || CurveFactory.built.containsKey(name))
                && (!withPoints || !curves.get(name).isEmpty());
    }

    /** Names of the curves that start with {@code prefix}. */
    public static List<String> list(String prefix) {
        List<String> names = new ArrayList<>();
        for (String name : curves.keySet()) {
            if (name.startsWith(prefix)) {
                names.add(name);
            }
        }
        return names;
    }

    /** Clamps the values of {@code grid} to [low, high]. */
    public static void limit(Config grid, double low, double high) {
        for (float[] row : grid.getValues()) {
            for (int c = 0; c < row.length; c++) {
                // A NaN value stays NaN, since Math.min and Math.max return NaN when either
                // argument is NaN.
                row[c] = (float) Math.max(low, Math.min(high, row[c]));
            }
        }
    }
}
