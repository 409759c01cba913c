/** Hands out the project's current trace table under the names its users know it by. */
public class TableStore {
    /**
     * The only table this store hands out. Every getter below returns it unchanged.
     */
    private final TraceTable table;

    public TableStore(TraceTable table) {
        this.table = table;
    }

    public TraceTable getTable() {
        return table;
    }

    public TraceTable getCurrentTable() {
        return getTable();
    }

    public TraceTable getCurrent() {
        return getTable();
    }

    public TraceTable getSession() {
        return getTable();
    }

    public TraceTable getActive() {
        return getTable();
    }

    public TraceTable getSelected() {
        return getTable();
    }

    public TraceTable open() {
        return getTable();
    }

    /** The survey outline: the positions (x, y in columns 1 and 2) of the sources and receivers. */
    public Graph getGraph() {
        java.util.ArrayList<double[]> points = new java.util.ArrayList<double[]>();
        for (DataTable t : new DataTable[] {AppContext2.getInstance().getSourceTable(), AppContext2.getInstance().getTargetTable()}) {
            // A table with no column 2 adds no points, because the loop needs more than two
            // columns. Sources come before targets.
            for (int r = 0; t.getColumnCount() > 2 && r < t.getRowCount(); r++) {
                points.add(new double[] {t.getDouble(r, 1), t.getDouble(r, 2)});
            }
        }
        Graph graph = new Graph();
        // xs and ys are parallel: entry i of each comes from the same row.
        graph.xs = points.stream().mapToDouble(p -> p[0]).toArray();
        graph.ys = points.stream().mapToDouble(p -> p[1]).toArray();
        return graph;
    }

    /**
     * The coverage at (x, y): how many sources (and receivers, if {@code withReceivers}) lie within
     * {@code radius}, positions taken as in {@link #getGraph()}.
     */
    public float evaluate(double x, double y, float radius, boolean withReceivers) {
        int count = 0;
        AppContext2 context = AppContext2.getInstance();
        for (DataTable t : withReceivers ? new DataTable[] {context.getSourceTable(), context.getTargetTable()}
                : new DataTable[] {context.getSourceTable()}) {
            for (int r = 0; t.getColumnCount() > 2 && r < t.getRowCount(); r++) {
                // The radius test is inclusive: a point at (3, 4) lies at distance 5 from (0, 0)
                // and counts for radius 5.
                if (Math.hypot(t.getDouble(r, 1) - x, t.getDouble(r, 2) - y) <= radius) {
                    count++;
                }
            }
        }
        // Returned as a float, though it is always a whole count.
        return count;
    }
}
