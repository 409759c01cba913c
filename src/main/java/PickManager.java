/*
 * Treats the Float columns of a table as its pick columns and clears them. getInstance hands out
 * one lazily created instance, whose changed field reports the outcome of the last clear.
 */
import java.util.ArrayList;
import java.util.List;

/** The picks of the project: the Float columns of the project's trace table. */
public class PickManager {

    protected static PickManager manager;

    /** Whether the last change found picks to change. */
    public boolean changed;

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized PickManager getInstance() {
        if (manager == null) {
            manager = new PickManager();
        }
        return manager;
    }

    /** The indexes of the pick columns of a table, in column order. */
    static List<Integer> columns(DataTable table) {
        List<Integer> columns = new ArrayList<Integer>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (table.getColumnType(c) == ColumnType.Float) {
                columns.add(c);
            }
        }
        return columns;
    }

    /** Removes the picks of the named pick column (null: of every pick column) and stores the table. */
    public void clear(String column) throws Exception {
        DataTable table = AppContext2.getProject().getTable();
        changed = false;
        for (int c : columns(table)) {
            if (column != null && !column.equals(table.getColumnName(c))) {
                continue;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                // Only present values are set to NaN, so a name matching no pick column changes
                // nothing and commits nothing.
                if (!table.isMissing(row, c)) {
                    table.setDouble(row, c, Double.NaN);
                    changed = true;
                }
            }
        }
        if (changed) {
            table.commitChanges();
        }
    }
}
