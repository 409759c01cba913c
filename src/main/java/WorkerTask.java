/*
 * Evaluates a batch of picks against a route model. Picks are appended with addRay, which grows
 * the parallel arrays as needed, and closeBatch trims them to size. execute computes each pick's
 * residual as its value minus both keys' corrections, adds residuals within limit to the model and
 * reports rms misfit every 1000 picks and at the end. On the last iteration it also fills results
 * and the per-key maps, which collect merges into a channel, and setting stopped ends a run early.
 */
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * One worker of the correction solvers: a batch of picks (value, first-side key, second-side key, row). Each run
 * adds the residual of every pick against the model into the model's sums; the last iteration also keeps each
 * pick's residual ({@link #results}) and the per-key sums that {@link #collect} hands over.
 */
public class WorkerTask extends Task {
    public final TaskManager owner;
    public final int index;
    public RouteModel model;
    public int iteration;
    public int iterationCount;
    public long processedCount;
    public double misfit;
    public final Results results = new Results();
    public final int valueColumn = 0;
    public final int highKeyColumn = 1;
    public final int lowKeyColumn = 2;
    /** Per first-side / second-side key: correction sum, residual sum, count (last iteration). */
    public final Map<Integer, double[]> sourceData = new TreeMap<>();
    public final Map<Integer, double[]> receiverData = new TreeMap<>();

    /** Picks with a larger residual are left out of the model's sums. */
    protected double limit = Double.MAX_VALUE;
    /**
     * Parallel arrays: index i of each describes one pick, for i from 0 to size - 1.
     */
    float[] values;
    int[] firsts;
    int[] seconds;
    long[] rows;
    int size;

    /** Picks' residuals by row: value, row / 1000000, row % 1000000. */
    public static class Results {
        int[][] data = new int[0][];
        int count;

        public int getInt(int row, int column) {
            return data[row][column];
        }

        public int rowCount() {
            return count;
        }
    }

    public WorkerTask(RouteSolver owner, int index, RouteModel model, int capacity) {
        // Runs on a new RouteModel filled through copyFrom, not on the model it is given.
        this((TaskManager) owner, index, new RouteModel(), capacity);
        this.model.copyFrom(model);
    }

    protected WorkerTask(TaskManager owner, int index, RouteModel model, int capacity) {
        this.owner = owner;
        this.index = index;
        this.model = model;
        // capacity is only the starting size, because addRay grows past it.
        values = new float[capacity];
        firsts = new int[capacity];
        seconds = new int[capacity];
        rows = new long[capacity];
    }

    public void addRay(float value, int first, int second, long row) {
        if (size == values.length) {
            // Growing to 2 * size + 1 works even from capacity 0: the sizes go 1, 3, 7, 15.
            int n = 2 * size + 1;
            values = Arrays.copyOf(values, n);
            firsts = Arrays.copyOf(firsts, n);
            seconds = Arrays.copyOf(seconds, n);
            rows = Arrays.copyOf(rows, n);
        }
        values[size] = value;
        firsts[size] = first;
        seconds[size] = second;
        rows[size++] = row;
    }

    /** Ends the batch: frees the unused room. */
    public void closeBatch() {
        // After this the arrays are full, so the next addRay grows them again.
        values = Arrays.copyOf(values, size);
        firsts = Arrays.copyOf(firsts, size);
        seconds = Arrays.copyOf(seconds, size);
        rows = Arrays.copyOf(rows, size);
    }

    @Override
    public void execute() {
        // The last run is the one in which iteration has reached iterationCount, so the caller
        // must set both before execute.
        boolean last = iteration >= iterationCount;
        double squares = 0.0;
        processedCount = 0;
        if (last) {
            // Results and maps are rebuilt, not appended to, so only the last run's values remain.
            results.data = new int[size][];
            results.count = size;
            sourceData.clear();
            receiverData.clear();
        }
        // stopped is checked before each pick, so a stop takes effect within one pick, and the
        // final report still runs.
        for (int i = 0; i < size && !stopped; i++) {
            double first = model.correction(true, firsts[i]);
            double second = model.correction(false, seconds[i]);
            // Value 10 with corrections 3 and 4 gives a residual of 3.
            double residual = values[i] - first - second;
            // Only the model update is limited; squares, misfit and the last-iteration records
            // still count every pick.
            if (Math.abs(residual) <= limit) {
                model.addResidual(firsts[i], seconds[i], residual);
            }
            squares += residual * residual;
            if (last) {
                // The residual is rounded to an int, and row 12345678 is stored as 12 and 345678.
                results.data[i] = new int[] { (int) Math.round(residual), (int) (rows[i] / 1000000L),
                        (int) (rows[i] % 1000000L) };
                add(sourceData, firsts[i], first, residual);
                add(receiverData, seconds[i], second, residual);
            }
            // processedCount also serves as the divisor of misfit, and a report every 1000 picks
            // lets observers follow a long batch.
            if (++processedCount % 1000 == 0) {
                report(squares);
            }
        }
        report(squares);
    }

    private static void add(Map<Integer, double[]> data, int key, double correction, double residual) {
        // Slots hold the correction sum, the residual sum and the count; a new key starts with all
        // three at 0.
        double[] s = data.computeIfAbsent(key, k -> new double[3]);
        s[0] += correction;
        s[1] += residual;
        s[2]++;
    }

    /** Publishes the progress and the rms residual of the run so far. */
    protected void report(double squares) {
        // With no picks processed misfit is 0, avoiding a division by zero; squares 18 over 2
        // picks give an rms of 3.
        misfit = processedCount == 0 ? 0.0 : Math.sqrt(squares / processedCount);
    }

    /** Adds the per-key sums of {@code data} into {@code channel}. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void collect(ChannelData channel, Map<Integer, double[]> data) {
        // Adds to any existing KeySums instead of replacing them, so several workers can merge
        // into one channel; the TreeMap hands the keys over in ascending order.
        data.forEach((key, s) -> {
            KeySums r = (KeySums) channel.get(key);
            if (r == null) {
                r = new KeySums();
                r.key = key;
                channel.put(r, key);
            }
            r.correction += s[0];
            r.delay += s[1];
            r.count += (int) s[2];
        });
    }
}
