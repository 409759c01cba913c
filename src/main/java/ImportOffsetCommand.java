/*
 * compute first requires the "ffid" column. It then adds an "offset" column of type Double and
 * reads the file line by line. Each line's shot number is matched against every row of the table,
 * and every row that matches gets the line's value plus offset. The table is committed once, after
 * the whole file has been read. Exceptions are logged and stored in errorMessage, and compute
 * returns false.
 */
import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Imports per-shot offsets: each line of the file holds a shot number (FFID) and a value; every trace
 * of that shot gets the value plus {@code offset} in its offset column.
 */
public class ImportOffsetCommand extends ProcessingStep {

    public String path;
    public double offset;

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        DataTable table = AppContext2.getProject().getTable();
        int shot = table.getColumnIndex(HeaderKey.FFID.columns[0]);
        if (shot < 0) {
            // The message is just the missing column's name, "ffid".
            errorMessage = HeaderKey.FFID.columns[0];
            return false;
        }
        int target = table.addColumn("offset", ColumnType.Double);
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] fields = line.trim().split("[\\s,]+");
                // A blank line splits to one field and is skipped; fields past the second are
                // ignored.
                if (fields.length < 2) {
                    continue;
                }
                double ffid = Double.parseDouble(fields[0]);
                double value = Double.parseDouble(fields[1]) + offset;
                // Every line scans the whole table, so the cost grows with lines times rows. A
                // later line for the same shot overwrites the value of an earlier one.
                for (int row = 0; row < table.getRowCount(); row++) {
                    // The comparison is an exact match of doubles: with offset 2, the line "101
                    // 25.5" writes 27.5 into every row whose ffid is 101.0.
                    if (table.getDouble(row, shot) == ffid) {
                        table.setDouble(row, target, value);
                    }
                }
            }
            table.commitChanges();
            return true;
        } catch (Exception e) {
            ErrorLog.log(e);
            errorMessage = e.getMessage();
            return false;
        }
    }
}
