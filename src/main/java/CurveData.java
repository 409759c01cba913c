/**
 * ParticleSwarm's solver model (the RouteModel under ParticleSwarm's names), the layered value cube that
 * ScoreCalculator turns into scores, and the corrections that ForwardBackwardFilter changes.
 */
public class CurveData extends RouteModel {
    public static int frameCount;
    public Records<KeySums> providerRecords;
    public Records<KeySums> patientRecords;
    public ChannelData primary;
    public ChannelData secondary;
    /** Step weight in percent for the next {@link #adjust}. */
    public int stepSize = 100;
    /** Coordinates and value of the cell chosen by {@link #select}. */
    public double xCoord;
    public double yCoord;
    public double cursorValue;

    /**
     * Starts as an empty cube, so getCount, getRows and getColumns are 0 before setCube; scores
     * shares that empty array until setCube replaces it.
     */
    private float[][][] values = new float[0][0][0];
    private float[][][] scores = values;
    private double x0, y0, spacing = 1.0;

    /** Sets the cube: cell (layer, row, column) lies at (x0 + column * spacing, y0 + row * spacing). */
    public void setCube(float[][][] values, double x0, double y0, double spacing) {
        this.values = values;
        this.x0 = x0;
        this.y0 = y0;
        this.spacing = spacing;
        // A new zero-filled scores array sized from the new cube, so scores from an earlier cube
        // are dropped.
        scores = new float[getCount()][getRows()][getColumns()];
    }

    public int getCount() {
        return values.length;
    }

    public int getRows() {
        // Row and column counts come from the first layer and its first row, so the cube is taken
        // to be rectangular.
        return values.length == 0 ? 0 : values[0].length;
    }

    public int getColumns() {
        return getRows() == 0 ? 0 : values[0][0].length;
    }

    public double getRange() {
        return spacing;
    }

    public float[][][] getScores() {
        return scores;
    }

    public void select(int layer, int row, int column) {
        // No bounds check, so an index outside the cube throws. With x0 = 10, y0 = 5 and spacing =
        // 2, cell (0, 1, 3) lies at x = 16, y = 7.
        xCoord = x0 + column * spacing;
        yCoord = y0 + row * spacing;
        cursorValue = values[layer][row][column];
    }

    public void importData(String name, DataTable table, String base, String suffix, String file) {
        openExport(name, table, base, suffix, file);
    }

    public void exportData(String first, String second) throws Exception {
        writeExport(first, second);
    }

    public void resetStatistics() {
        resetIteration();
    }

    public void adjust(int frames, int radius, float upper, float lower, float ratio, int iterations, int iteration,
            float limit) {
        // The inherited weight must carry the current step size before refine runs, so a scale
        // between calls takes effect on the next adjust.
        weight = stepSize;
        refine(frames, radius, upper, lower, ratio, iterations, iteration, limit);
    }

    public void mergeInto(CurveData target) {
        combine(target);
    }

    public Solution getBest() {
        return getSolution();
    }

    public void restore(Solution best) {
        combine(best);
    }

    public void scale(float factor) {
        // Rounds to the nearest whole percent: 100 scaled by 0.5 gives 50, and 1 scaled by 0.4
        // gives 0.
        stepSize = Math.round(stepSize * factor);
    }

    public void refresh() {
        update();
    }

    public void complete() throws Exception {
        save();
    }

    /** The first side's corrections changed: the kept solution is evaluated anew. */
    public void updateForward() {
        update();
    }

    public void updateBackward() {
        update();
    }
}
