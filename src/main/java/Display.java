/**
 * The displayed result: a grid of nodes with a stack and a slowness trace over common times and a velocity per
 * node (read by ProfileBuilder), and PathOptimizer's solver model (the RouteModel {@link #solution} under
 * PathOptimizer's names).
 */
public class Display {
    /**
     * Every solver call of this class delegates to this one model.
     */
    public final RouteModel solution = new RouteModel();
    public ChannelData<Sample> primaryChannel;
    public ChannelData<Sample> secondaryChannel;
    /** Step weight in percent for the next {@link #adjustPenalties}. */
    public float temperature = 100.0f;
    /** Coordinates of the node chosen by {@link #select}. */
    public double xValue;
    public double yValue;
    Log log;

    private float[] times = new float[0];
    private float[][][] stack = new float[0][0][];
    private float[][][] slowness = new float[0][0][];
    private float[][] velocities = new float[0][0];
    /**
     * dx and dy start at 1 and x0, y0 at 0, so before setCube is called select yields the column
     * and row indices as coordinates.
     */
    private double x0, y0, dx = 1.0, dy = 1.0;

    /** Sets the node grid: node (row, column) lies at (x0 + column * dx, y0 + row * dy). */
    public void setCube(float[] times, float[][][] stack, float[][][] slowness, float[][] velocities, double x0,
            double y0, double dx, double dy) {
        // The arrays are stored as given, not copied, so later changes by the caller show through
        // the getters.
        this.times = times;
        this.stack = stack;
        this.slowness = slowness;
        this.velocities = velocities;
        this.x0 = x0;
        this.y0 = y0;
        this.dx = dx;
        this.dy = dy;
    }

    public int getRowCount() {
        return velocities.length;
    }

    public int getColumnCount() {
        // The column count comes from the first velocity row alone, so every row is taken to be
        // that long.
        return velocities.length == 0 ? 0 : velocities[0].length;
    }

    public void select(int row, int column) {
        // Example: with x0 = 100 and dx = 25, column 4 gives xValue 100 + 4 * 25 = 200.
        xValue = x0 + column * dx;
        yValue = y0 + row * dy;
    }

    public float[] getTimes() {
        return times;
    }

    public float[][][] getStack() {
        return stack;
    }

    public float[][][] getSlowness() {
        return slowness;
    }

    public float[][] getVelocities() {
        return velocities;
    }

    /** The log of the current run; a new one once the last was closed. */
    public Log getLog() {
        // A log marked submitted is replaced by a new one named Display, so entries after a submit
        // never reach the old log.
        if (log == null || log.submitted) {
            log = new Log(Display.class.getSimpleName());
        }
        return log;
    }

    public void addReference(String name, DataTable table, String base, String suffix, String file) {
        solution.openExport(name, table, base, suffix, file);
    }

    public void updateReference(String first, String second) throws Exception {
        solution.writeExport(first, second);
    }

    public void prepareIteration() {
        solution.resetIteration();
    }

    public void adjustPenalties(int frames, int radius, float upper, float lower, float ratio, int iterations,
            int iteration, float limit, boolean local) {
        // The current temperature becomes the model's weight before each refine, so a scaleBy call
        // takes effect on the next adjustPenalties.
        solution.weight = temperature;
        solution.refine(frames, radius, upper, lower, ratio, iterations, iteration, limit);
    }

    public RouteModel.Solution getPath() {
        return solution.getSolution();
    }

    public void applyPath(RouteModel.Solution path) {
        solution.combine(path);
    }

    public void scaleBy(float factor) {
        // Factors compound: scaling 100 by 0.9 twice gives 81.
        temperature *= factor;
    }

    public void refresh() {
        solution.update();
    }

    public void finishIterations() {
        solution.finish();
    }

    public void finalizeResult() throws Exception {
        solution.save();
    }
}
