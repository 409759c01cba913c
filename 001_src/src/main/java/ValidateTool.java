import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Checks the trace table: per column, how many of its cells are missing. */
public class ValidateTool extends JScrollPane {

    public ValidateTool() {
        DataTable table = AppContext2.getInstance().getDataTable();
        Object[][] rows = new Object[table.getColumnCount()][];
        for (int c = 0; c < rows.length; c++) {
            int missing = 0;
            for (int r = 0; r < table.getRowCount(); r++) {
                if (table.isMissing(r, c)) {
                    missing++;
                }
            }
            rows[c] = new Object[] {table.getColumnName(c), missing};
        }
        setViewportView(new JTable(new RowTableModel(java.util.Arrays.asList(rows))));
    }
}
