/*
 * Counts the missing cells in each column of the shared data table when the panel is constructed.
 * Each column's name and count is listed in a table, with a red flag above it when any count is
 * nonzero and a green one otherwise.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Checks the trace table: per column, how many of its cells are missing; a red flag when any is, else a green one. */
public class ValidateTool extends JPanel {

    protected final FlagLabel verdict = new FlagLabel();

    public ValidateTool() {
        super(new BorderLayout());
        DataTable table = AppContext2.getInstance().getDataTable();
        Object[][] rows = new Object[table.getColumnCount()][];
        int total = 0;
        for (int c = 0; c < rows.length; c++) {
            int missing = 0;
            // Every cell is visited once, so building the panel takes time proportional to rows
            // times columns, and the counts are not updated afterwards.
            for (int r = 0; r < table.getRowCount(); r++) {
                if (table.isMissing(r, c)) {
                    missing++;
                }
            }
            rows[c] = new Object[] {table.getColumnName(c), missing};
            total += missing;
        }
        verdict.setFlag(total > 0 ? FlagColor.RedFlag : FlagColor.GreenFlag);
        add(verdict, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(new RowTableModel(java.util.Arrays.asList(rows)))));
    }
}
