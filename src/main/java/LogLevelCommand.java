/** Writes the levels (count, smallest, mean and largest value) of each numeric column of the trace table to the log. */
public class LogLevelCommand extends ProcessingStep {

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        DataTable table = AppContext2.getProject().getTable();
        Log log = AppContext2.getInstance().getLogs().open();
        log.setTitle(table.getName());
        for (int c = 0; c < table.getColumnCount(); c++) {
            // Text columns are skipped and write no line.
            if (table.getColumnType(c) == ColumnType.Text) {
                continue;
            }
            int count = 0;
            // With no values, min and max stay at their infinities and the mean is NaN, so an
            // empty column logs Infinity NaN -Infinity.
            double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY, sum = 0.0;
            for (int row = 0; row < table.getRowCount(); row++) {
                if (!table.isMissing(row, c)) {
                    double value = table.getDouble(row, c);
                    count++;
                    sum += value;
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
            log.writeLine(table.getColumnName(c) + ' ' + count + ' ' + min + ' ' + (count == 0 ? Double.NaN : sum / count) + ' ' + max);
            // Progress in percent is counted over all columns, text ones included: after column 1
            // of 4 it is 50.
            callbacks.setValue(100.0 * (c + 1) / table.getColumnCount());
        }
        // Closing submits the entry, so it is printed once every column has been written.
        log.close();
        return true;
    }
}
