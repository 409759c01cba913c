/*
 * The constructor fixes the direction and the key. run asks for a path and hands it to transfer,
 * and a cancelled choice returns null, which does nothing. Export writes one line per table row:
 * the row number plus one, then each key column's cell text, separated by spaces. Import creates
 * the key columns as Double, fills the rows named by each line, and commits once at the end.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;

/**
 * Moves trace header values between a text file and the project's trace table. A line of the file
 * holds a trace number (from 1) and the values of the key's columns, separated by blanks or commas.
 */
public class HeaderTransferDialog {

    protected final boolean export;
    protected final HeaderKey key;

    public HeaderTransferDialog(boolean export, HeaderKey key) {
        this.export = export;
        this.key = key;
    }

    /** Asks for the file and transfers the values. */
    public void run() throws Exception {
        String path = export ? FileChooser.chooseSaveFile(".txt") : FileChooser.selectFile();
        if (path != null) {
            transfer(path);
        }
    }

    protected void transfer(String path) throws Exception {
        DataTable table = AppContext2.getProject().getTable();
        int[] columns = new int[key.columns.length];
        for (int i = 0; i < columns.length; i++) {
            // On export a negative index means the column is absent. On import addColumn returns
            // the index of the column it adds.
            columns[i] = export ? table.getColumnIndex(key.columns[i]) : table.addColumn(key.columns[i], ColumnType.Double);
        }
        if (export) {
            try (PrintWriter out = new PrintWriter(path, "UTF-8")) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    StringBuilder line = new StringBuilder().append(row + 1);
                    for (int c : columns) {
                        // An absent column still adds its space, so with Coords and no "y" column
                        // row 0 is written as "1 <x> ".
                        line.append(' ').append(c < 0 ? "" : table.cellText(row, c));
                    }
                    out.println(line);
                }
            }
            // Export only reads the table, so it returns before commitChanges.
            return;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] fields = line.trim().split("[\\s,]+");
                // A line needs the trace number plus one field per column; for Coords "5 10.0" is
                // skipped. A blank line splits to one empty field and is skipped as well. Fields
                // past the key's columns are ignored.
                if (fields.length <= columns.length) {
                    continue;
                }
                // Trace numbers count from 1, so "5" addresses row 4. A non-integer here throws
                // NumberFormatException, which ends the import before commitChanges.
                int row = Integer.parseInt(fields[0]) - 1;
                // Rows are added until the addressed row exists: with 2 rows and trace 5, three
                // rows are added.
                while (table.getRowCount() <= row) {
                    table.addRow();
                }
                for (int i = 0; i < columns.length; i++) {
                    table.setText(row, columns[i], fields[i + 1]);
                }
            }
        }
        table.commitChanges();
    }
}
