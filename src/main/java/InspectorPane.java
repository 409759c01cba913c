/*
 * Builds a JTable once, at construction, with one row for each column of the primary, secondary
 * and data tables, in that order. Each row repeats its table's name and row count. The view is a
 * snapshot and does not follow later changes to the tables.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The make-up of the project's tables: per column its table, name, type and row count. */
public class InspectorPane extends JScrollPane {

    public InspectorPane() {
        AppContext2 context = AppContext2.getInstance();
        DataTable[] tables = {context.getPrimaryTable(), context.getSecondaryTable(), context.getDataTable()};
        java.util.ArrayList<Object[]> rows = new java.util.ArrayList<Object[]>();
        for (DataTable table : tables) {
            // A table with no columns adds no rows, so it does not appear at all.
            for (int c = 0; c < table.getColumnCount(); c++) {
                rows.add(new Object[] {table.getName(), table.getColumnName(c), table.getColumnType(c), table.getRowCount()});
            }
        }
        setViewportView(new JTable(rows.toArray(new Object[0][]), new Object[] {"Table", "Column", "Type", "Rows"}));
    }
}
