/*
 * Wraps a read-only table model around a DataTable. The model reads the table on every call, so
 * the view shows the table's current text without copying it.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/** Shows the rows of a project table; without a table, the trace table. */
public class PreviewPanel extends JScrollPane {

    protected final DataTable table;

    public PreviewPanel() {
        this(AppContext2.getInstance().getDataTable());
    }

    public PreviewPanel(DataTable table) {
        this.table = table;
        setViewportView(new JTable(new AbstractTableModel() {
            public int getRowCount() {
                // A null table reads as no rows and no columns.
                return table == null ? 0 : table.getRowCount();
            }

            public int getColumnCount() {
                return table == null ? 0 : table.getColumnCount();
            }

            public String getColumnName(int column) {
                return table.getColumnName(column);
            }

            public Object getValueAt(int row, int column) {
                return table.cellText(row, column);
            }
        }));
    }
}
