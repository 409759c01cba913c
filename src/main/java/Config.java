/*
 * Keeps three sums per cell: weighted value, weighted base and weight. Samples are added to them
 * after each point is mapped to its nearest cell centre. solve turns the sums into cell values and
 * relaxes them, and evaluate interpolates between cells, solving first whenever samples came in
 * since the last solve. setLevel is a separate path that smooths the sums and writes 1000 * value
 * / base ratios. save writes the solved values to a file. values is indexed [row][column], while
 * ratios and output are [column][row].
 */
import java.io.DataOutputStream;
import java.io.FileOutputStream;

/**
 * Regular grid over the survey area: collects weighted samples per cell, smooths or relaxes them into
 * cell values and answers interpolated values at any point.
 */
public class Config {
    public static boolean debug;
    public static int debugLevel;
    public static int stopFlag;

    public int centerRow;
    public int centerCol;
    /** Per cell (column, row): 1000 * summed value / summed base after {@link #setLevel}. */
    public float[][] ratios;

    private final double originX;
    private final double originY;
    private final double cellWidth;
    private final double cellHeight;
    private final int rows;
    private final int cols;
    private final float[][] values;
    private final float[][] output;
    private double[][] valueSums;
    private double[][] baseSums;
    private double[][] weights;
    private int samples;
    private boolean dirty;
    private double radius;
    private boolean fill;
    private int mode;
    private float stepSize;
    private int iterations;

    /** A grid of {@code rows} x {@code cols} cells of the given size whose first cell centre is at the origin. */
    public Config(double originX, double originY, double cellWidth, double cellHeight, int rows, int cols) {
        this.originX = originX;
        this.originY = originY;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.rows = rows;
        this.cols = cols;
        this.values = new float[rows][cols];
        this.output = new float[cols][rows];
        this.ratios = new float[cols][rows];
        // clear creates the sum arrays that collect and solve read, so it has to run here.
        clear();
        resetDefaults();
    }

    /** A grid of unit cells from the origin over the (scaled and normalized) outline. */
    public Config(Graph graph) {
        // Rows reach the largest y and columns the largest x, plus one cell, so the farthest point
        // still rounds into the grid: a largest x of 4.2 gives ceil 5 + 1 = 6 columns, with
        // centres 0 to 5.
        this(0.0, 0.0, 1.0, 1.0, (int) Math.ceil(max(graph.ys)) + 1, (int) Math.ceil(max(graph.xs)) + 1);
    }

    private static double max(double[] values) {
        // Starting at 0 means negative values never raise the size, and an empty array gives 0,
        // which makes one row or column.
        double max = 0.0;
        for (double value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    /** Drops every collected sample; the next value is solved from those recorded after. */
    public void clear() {
        valueSums = new double[rows][cols];
        baseSums = new double[rows][cols];
        weights = new double[rows][cols];
        samples = 0;
        // Marking dirty makes the next evaluate solve again, so it never reads values built from
        // samples just dropped.
        dirty = true;
    }

    /** Sets every cell value to zero. */
    public void reset() {
        // Only the solved values are zeroed. The sums and the dirty flag stay as they are, so
        // evaluate returns zeros until something marks the grid dirty or solve runs.
        for (float[] row : values) {
            java.util.Arrays.fill(row, 0.0f);
        }
    }

    /** Solver settings back to one plain pass. */
    public void resetDefaults() {
        radius = 1.0;
        fill = true;
        // Mode 1 makes relaxation fill only cells without samples; see solve.
        mode = 1;
        stepSize = 1.0f;
        iterations = 1;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setIterations(int iterations) {
        this.iterations = iterations;
    }

    /** Smoothing radius in cells; {@code fill} also gives cells without samples a value. */
    public void smooth(double radius, boolean fill) {
        this.radius = radius;
        this.fill = fill;
    }

    /** Adds a sample with a value and a base at grid coordinates. */
    public void add(int x, int y, float value, float base, float weight) {
        collect(x, y, value, base, weight);
    }

    private void collect(double x, double y, float value, float base, float weight) {
        int row = rowOf(y);
        int col = colOf(x);
        // Points outside the grid are dropped and not counted in samples.
        if (row < 0 || row >= rows || col < 0 || col >= cols) {
            return;
        }
        // Value and base are both weighted: value 2 and base 4 at weight 3 add 6 and 12.
        valueSums[row][col] += weight * value;
        baseSums[row][col] += weight * base;
        weights[row][col] += weight;
        samples++;
        dirty = true;
    }

    /** Adds a value sample at a point. */
    public void record(double x, double y, float value, float weight) {
        collect(x, y, value, 1.0f, weight);
    }

    /** Adds a value sample of unit weight at a point; {@code level} is the height of the point, which a flat grid ignores. */
    public void addPoint(double x, double y, float value, float level) {
        record(x, y, value, 1.0f);
    }

    /**
     * Smooths the value and base sums {@code level} times with the box of {@link #smooth}'s radius and
     * sets {@link #ratios} to 1000 * value / base.
     */
    public void setLevel(int level) {
        double[][] v = valueSums;
        double[][] b = baseSums;
        double[][] w = weights;
        // Level 0 skips smoothing and leaves the raw sums. Each pass blurs the previous result, so
        // two passes of radius 1 reach two cells.
        for (int pass = 0; pass < level; pass++) {
            // All three sums are masked by the previous pass's weights because w is updated last.
            // Boxing w first would change which cells are skipped for v and b.
            v = box(v, w);
            b = box(b, w);
            w = box(w, w);
        }
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // A cell with no base gets 0. Smoothed value 3 over base 2 gives 1000 * 3 / 2 =
                // 1500, stored at [c][r].
                ratios[c][r] = b[r][c] > 0.0 ? (float) (1000.0 * v[r][c] / b[r][c]) : 0.0f;
            }
        }
    }

    // Sums of each cell's neighbourhood; without fill, cells without weight keep their own sum.
    private double[][] box(double[][] sums, double[][] weight) {
        // The radius is cut to whole cells: 1.7 gives a reach of 1, a 3 x 3 box.
        int reach = Math.max(0, (int) radius);
        double[][] result = new double[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (!fill && weight[r][c] <= 0.0) {
                    // A skipped cell is left at 0 in the new array.
                    continue;
                }
                double sum = 0.0;
                for (int i = Math.max(0, r - reach); i <= Math.min(rows - 1, r + reach); i++) {
                    for (int j = Math.max(0, c - reach); j <= Math.min(cols - 1, c + reach); j++) {
                        sum += sums[i][j];
                    }
                }
                // The divisor is always the full box area, 9 for a reach of 1, even where the box
                // is clipped at an edge. setLevel divides value sums by base sums boxed the same
                // way, so the divisor cancels in its ratio.
                result[r][c] = sum / ((2 * reach + 1) * (2 * reach + 1));
            }
        }
        return result;
    }

    /**
     * Cell values from the samples, then relaxation passes: mode 1 fills only cells without samples from
     * their neighbours, otherwise every cell moves towards its neighbours by stepSize / (stepSize + weight).
     */
    public void solve(int iterations) {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                // Each cell starts at its weighted mean: samples of 4 at weight 1 and 10 at weight
                // 2 give 24 / 3 = 8. A cell with no weight starts at 0.
                values[r][c] = weights[r][c] > 0.0 ? (float) (valueSums[r][c] / weights[r][c]) : 0.0f;
            }
        }
        boolean[][] known = new boolean[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                known[r][c] = weights[r][c] > 0.0;
            }
        }
        for (int pass = 0; pass < iterations; pass++) {
            // Each pass reads only the previous pass's values and writes into next, so the result
            // does not depend on the order in which cells are visited.
            float[][] next = new float[rows][cols];
            boolean[][] reached = new boolean[rows][cols];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    double sum = 0.0;
                    int count = 0;
                    for (int[] d : NEIGHBOURS) {
                        int i = r + d[0];
                        int j = c + d[1];
                        if (i >= 0 && i < rows && j >= 0 && j < cols && known[i][j]) {
                            sum += values[i][j];
                            count++;
                        }
                    }
                    next[r][c] = values[r][c];
                    // A cell is known in the next pass if it already was or if it had a known
                    // neighbour, so filled values spread one cell per pass.
                    reached[r][c] = known[r][c] || count > 0;
                    if (count == 0) {
                        continue;
                    }
                    double mean = sum / count;
                    if (!known[r][c]) {
                        // An empty cell takes the plain mean of its known neighbours.
                        next[r][c] = (float) mean;
                    } else if (mode != 1) {
                        // With stepSize 1 and weight 3, share is 0.25, so a value of 10 with a
                        // neighbour mean of 14 moves to 11. A cell filled in an earlier pass has
                        // weight 0 and, with a nonzero stepSize, takes the mean outright.
                        double share = stepSize / (stepSize + weights[r][c]);
                        next[r][c] = (float) (values[r][c] + share * (mean - values[r][c]));
                    }
                }
            }
            for (int r = 0; r < rows; r++) {
                System.arraycopy(next[r], 0, values[r], 0, cols);
            }
            known = reached;
        }
        // Cleared here, so a direct call to solve also counts for evaluate.
        dirty = false;
    }

    private static final int[][] NEIGHBOURS = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };

    /** Starts a new collection of samples. */
    public void prepare() {
        clear();
    }

    /**
     * Value at a point, interpolated between the four nearest cell centres; samples recorded since the last solve
     * are solved first, with the set number of iterations.
     */
    public float evaluate(double x, double y) {
        if (dirty) {
            solve(iterations);
        }
        // The position is clamped to the grid, so a point beyond an edge takes the edge values.
        double fc = Math.min(Math.max((x - originX) / cellWidth, 0.0), cols - 1);
        double fr = Math.min(Math.max((y - originY) / cellHeight, 0.0), rows - 1);
        int c0 = (int) fc;
        int r0 = (int) fr;
        // On the last column or row the second index repeats the first, so interpolation stays
        // inside the arrays.
        int c1 = Math.min(c0 + 1, cols - 1);
        int r1 = Math.min(r0 + 1, rows - 1);
        double tc = fc - c0;
        double tr = fr - r0;
        // Bilinear: at column position 2.5 between values 10 and 20, tc is 0.5 and the row gives
        // 15. The two rows are then mixed the same way by tr.
        double top = values[r0][c0] + tc * (values[r0][c1] - values[r0][c0]);
        double bottom = values[r1][c0] + tc * (values[r1][c1] - values[r1][c0]);
        return (float) (top + tr * (bottom - top));
    }

    public double valueAt(double x, double y) {
        return evaluate(x, y);
    }

    /** Sets {@link #centerRow} and {@link #centerCol} to the cell that holds the point. */
    public void locate(double x, double y) {
        centerRow = rowOf(y);
        centerCol = colOf(x);
    }

    private int rowOf(double y) {
        // Rounds to the nearest cell centre: with origin 0 and cell height 2, y 2.9 gives 1.45 and
        // so row 1.
        return (int) Math.round((y - originY) / cellHeight);
    }

    private int colOf(double x) {
        return (int) Math.round((x - originX) / cellWidth);
    }

    /** Samples per cell. */
    public double loadFactor() {
        // Counts only samples that fell inside the grid: 50 of them on a 10 x 10 grid give 0.5.
        return (double) samples / (rows * cols);
    }

    /** Cell size. */
    public double spacing() {
        return Math.max(cellWidth, cellHeight);
    }

    public float[][] getValues() {
        return values;
    }

    /** Buffer of the grid's cells, indexed (column, row) like {@link #ratios}. */
    public float[][] getOutput() {
        return output;
    }

    public int getRowCount() {
        return rows;
    }

    public int rowCount() {
        return getRowCount();
    }

    public int getRows() {
        return getRowCount();
    }

    public int getColumnCount() {
        return cols;
    }

    public int columnCount() {
        return getColumnCount();
    }

    public int getColumns() {
        return getColumnCount();
    }

    public int getWidth() {
        return getColumnCount();
    }

    public int getHeight() {
        return getRowCount();
    }

    public int getMinRow() {
        return 0;
    }

    public int getMaxRow() {
        return rows - 1;
    }

    public int getMinCol() {
        return 0;
    }

    public int getMaxCol() {
        return cols - 1;
    }

    /** First coordinate of a cell centre. */
    public double getX(int row, int col) {
        // Depends only on the column; row is not used.
        return originX + col * cellWidth;
    }

    public double xAt(int row, int col) {
        return getX(row, col);
    }

    public double getLatitude(int row, int col) {
        return getX(row, col);
    }

    /** Second coordinate of a cell centre. */
    public double getY(int row, int col) {
        return originY + row * cellHeight;
    }

    public double yAt(int row, int col) {
        return getY(row, col);
    }

    public double getLongitude(int row, int col) {
        return getY(row, col);
    }

    /** Writes the grid (size, origin, cell size, then the values row by row) to a binary file. */
    public void save(String file) throws Exception {
        // DataOutputStream writes big-endian: two ints, four doubles, then rows * cols floats row
        // by row, 40 + 4 * rows * cols bytes in all.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(rows);
            out.writeInt(cols);
            out.writeDouble(originX);
            out.writeDouble(originY);
            out.writeDouble(cellWidth);
            out.writeDouble(cellHeight);
            for (float[] row : values) {
                for (float value : row) {
                    out.writeFloat(value);
                }
            }
        }
    }
}
