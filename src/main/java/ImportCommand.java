/*
 * compute opens path, passes the reader to read with a comma separator, and commits the project
 * table. It returns true on success. Any exception is logged and its message is stored in
 * errorMessage, and compute returns false. read is static and takes any separator, so other
 * readers can reuse it.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Imports a comma-separated text file (a line of column names, then one line per row, as
 * DataTable.save writes it) into the trace table: its rows are added, new columns created.
 */
public class ImportCommand extends ProcessingStep {

    public String path;

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        DataTable table = AppContext2.getProject().getTable();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            read(table, in, ",");
            // commitChanges runs only after every line has been read, so a failure part of the way
            // through skips it.
            table.commitChanges();
            return true;
        } catch (Exception e) {
            ErrorLog.log(e);
            errorMessage = e.getMessage();
            return false;
        }
    }

    /** Adds the rows of a text of separated values, a line of column names first, to a table. */
    static void read(DataTable table, BufferedReader in, String separator) throws IOException {
        // The limit -1 keeps trailing empty fields, so "a,b," gives three names, the last one
        // empty. An empty file yields no header line, and the resulting exception reaches compute
        // as a failure.
        String[] names = in.readLine().split(separator, -1);
        int[] columns = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            columns[i] = table.addColumn(names[i], ColumnType.Double);
        }
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] fields = line.split(separator, -1);
            int row = table.addRow();
            // A short line fills only its leading columns, and fields beyond the header's columns
            // are dropped.
            for (int i = 0; i < fields.length && i < columns.length; i++) {
                table.setText(row, columns[i], fields[i]);
            }
        }
    }
}
