/*
 * Builds a read-only table once, at construction, with one row each for the data, first and second
 * tables, giving name, row count and column count. The counts are taken then, so later changes to
 * the tables are not shown.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Reports the project's tables: name, rows and columns of each. */
public class ReportTool extends JScrollPane {

    public ReportTool() {
        AppContext2 app = AppContext2.getInstance();
        java.util.List<Object[]> rows = new java.util.ArrayList<Object[]>();
        for (DataTable table : new DataTable[] {app.getDataTable(), app.getFirstTable(), app.getSecondTable()}) {
            rows.add(new Object[] {table.getName(), table.getRowCount(), table.getColumnCount()});
        }
        setViewportView(new JTable(new RowTableModel(rows)));
    }
}
