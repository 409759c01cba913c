/*
 * A processing step that writes the named column of the current project's trace table to path in
 * UTF-8, reporting failure through errorMessage and a false result.
 */
import java.io.PrintWriter;

/** Writes one column of the trace table to a text file: a line per row with the trace number (from 1) and the value. */
public class ExportColumnCommand extends ProcessingStep {

    public String path;
    public String column;

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        DataTable table = AppContext2.getProject().getTable();
        int index = table.getColumnIndex(column);
        // An unknown column stops the step before any file is opened, with the column name as
        // message.
        if (index < 0) {
            errorMessage = column;
            return false;
        }
        try (PrintWriter out = new PrintWriter(path, "UTF-8")) {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Row 0 is written as trace 1, e.g. the line "1 12.5".
                out.println((row + 1) + " " + table.cellText(row, index));
            }
            return true;
        } catch (Exception e) {
            ErrorLog.log(e);
            errorMessage = e.getMessage();
            return false;
        }
    }
}
