/*
 * Presents a list of cell arrays as a read-only Swing table whose rows may differ in length.
 */
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** A read-only table over a list of rows, each an array of cells. */
public class RowTableModel extends AbstractTableModel {

    /**
     * The list is kept as given, not copied; changes the caller makes appear on the next query,
     * but no change events are fired.
     */
    protected final List<Object[]> rows;

    public RowTableModel(List<Object[]> rows) {
        this.rows = rows;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        // The widest row sets the column count, so shorter rows show null in their trailing cells;
        // every row is scanned on each call.
        int count = 0;
        for (Object[] row : rows) {
            count = Math.max(count, row.length);
        }
        return count;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object[] cells = rows.get(row);
        return column < cells.length ? cells[column] : null;
    }
}
