/*
 * Lists each non-text column of the application's data table with its name, the count of its
 * non-NaN values, and their minimum, maximum and mean. The rows are shown in a JTable inside this
 * scroll pane.
 */
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Per numeric column of the project's trace table: the count of values, their minimum, maximum and mean. */
public class StatisticsPane extends JScrollPane {

    public StatisticsPane() {
        DataTable table = AppContext2.getInstance().getDataTable();
        java.util.ArrayList<Object[]> rows = new java.util.ArrayList<Object[]>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            // Text columns are skipped, so a table row's position need not match the column's
            // index.
            if (table.getColumnType(c) == ColumnType.Text) {
                continue;
            }
            int count = 0;
            double min = Double.NaN, max = Double.NaN, sum = 0;
            for (int r = 0; r < table.getRowCount(); r++) {
                double value = table.getDouble(r, c);
                if (!Double.isNaN(value)) {
                    // The first value seeds min and max, because both start as NaN and Math.min or
                    // Math.max with NaN stays NaN.
                    min = count == 0 ? value : Math.min(min, value);
                    max = count == 0 ? value : Math.max(max, value);
                    sum += value;
                    count++;
                }
            }
            // A column holding only NaN values gets count 0 and NaN for its minimum, maximum and
            // mean.
            rows.add(new Object[] {table.getColumnName(c), count, min, max, count == 0 ? Double.NaN : sum / count});
        }
        setViewportView(new JTable(rows.toArray(new Object[0][]), new Object[] {"", "", "", "", ""}));
    }
}
