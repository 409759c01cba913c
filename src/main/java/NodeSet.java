/*
 * Keeps one side's stations as arrays read from a DataTable's columns 1 and 2, together with
 * per-node locks and a snapshot of {x, y} pairs. reset rereads the arrays from the table, so moves
 * made by apply are dropped; apply moves the arrays by an affine transform. Layer offsets live in
 * table columns named by ColumnNames.forIndex: offset averages a layer over all nodes, while shift
 * adds only to the free ones.
 */
import java.awt.geom.AffineTransform;

/**
 * One set of layout nodes, the stations of one side: the rows of a table (key, x, y) found by id through a lookup,
 * each with an offset per layer (column {@code ColumnNames.forIndex(layer)}, when present).
 */
public class NodeSet extends Stations {
    public final DataTable data;
    public final Lookup ids;
    public final int layers;
    public double[] xs;
    public double[] ys;
    public boolean[] locked;
    /** Rows of {x, y} of the nodes as last applied. */
    public double[][] coordinates;
    public double range;
    public boolean primaryEnabled;
    public boolean secondaryEnabled;

    public NodeSet(DataTable data, Lookup ids, int layers) {
        // The base class gets its own freshly read arrays of the same columns, separate from xs
        // and ys.
        super(column(data, 1), column(data, 2), layers);
        this.data = data;
        this.ids = ids;
        this.layers = layers;
        reset(true);
    }

    /** Reads the positions anew and clears the enable flags; {@code unlock} also frees every node. */
    public void reset(boolean unlock) {
        int n = data.getRowCount();
        xs = column(data, 1);
        ys = column(data, 2);
        // Locks survive a reset unless unlock is asked for or the row count has changed.
        if (unlock || locked == null || locked.length != n) {
            locked = new boolean[n];
        }
        coordinates = new double[n][];
        for (int r = 0; r < n; r++) {
            coordinates[r] = new double[] { xs[r], ys[r] };
        }
        primaryEnabled = false;
        secondaryEnabled = false;
    }

    private static double[] column(DataTable data, int column) {
        double[] values = new double[data.getRowCount()];
        for (int r = 0; r < values.length; r++) {
            values[r] = data.getDouble(r, column);
        }
        return values;
    }

    /** Mean offset of layer {@code layer} over the nodes (0 without that column). */
    public double offset(int layer) {
        String name = ColumnNames.forIndex(layer);
        if (!data.hasColumn(name) || data.getRowCount() == 0) {
            return 0.0;
        }
        int c = data.columnIndex(name);
        double sum = 0.0;
        for (int r = 0; r < data.getRowCount(); r++) {
            sum += data.getDouble(r, c);
        }
        // Locked nodes count in the mean although shift leaves them alone: offsets 1, 2, 3 give 2,
        // and shift(layer, -2) with the third node locked gives -1, 0, 3, whose mean is 2/3.
        return sum / data.getRowCount();
    }

    /** Adds {@code delta} to the offset of layer {@code layer} of every free node. */
    public void shift(int layer, double delta) {
        String name = ColumnNames.forIndex(layer);
        if (!data.hasColumn(name)) {
            return;
        }
        int c = data.columnIndex(name);
        for (int r = 0; r < data.getRowCount(); r++) {
            if (!locked[r]) {
                data.set(r, c, data.getDouble(r, c) + delta);
            }
        }
    }

    /** Moves the positions by {@code transform}; {@code rebuild} also renews {@link #coordinates}. */
    public void apply(AffineTransform transform, boolean rebuild) {
        double[] p = new double[2];
        for (int r = 0; r < xs.length; r++) {
            p[0] = xs[r];
            p[1] = ys[r];
            // Transforms in place through the reused buffer, one point per call.
            transform.transform(p, 0, p, 0, 1);
            xs[r] = p[0];
            ys[r] = p[1];
            // Without rebuild, coordinates keep the positions from before this move.
            if (rebuild) {
                coordinates[r] = new double[] { xs[r], ys[r] };
            }
        }
    }
}
