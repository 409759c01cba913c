/*
 * Reads the application's data table on each call and lists its non-text columns by name. It
 * builds a histogram of one column in two passes: the first finds the least and greatest value,
 * and the second counts each value into its bin.
 */
import java.util.ArrayList;

/** The trace table's number columns as series that can be counted into bins. */
public class DataSource {

    /** The names of the number columns of the trace table. */
    public ArrayList<String> getNames() {
        DataTable table = AppContext2.getInstance().getDataTable();
        ArrayList<String> names = new ArrayList<String>();
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (table.getColumnType(c) != ColumnType.Text) {
                names.add(table.getColumnName(c));
            }
        }
        return names;
    }

    /**
     * Counts the values of series {@code name} into 10 x {@code unit} bins of equal width between the least and the
     * greatest value; with {@code log}, of equal width in log10 of the values (values of 0 or less are left out).
     *
     * @return the count per bin, or null if there is no such series or it holds no value
     */
    public float[] compute(String name, int unit, boolean log) {
        DataTable table = AppContext2.getInstance().getDataTable();
        int column = name == null ? -1 : table.findColumn(name);
        if (column < 0) {
            return null;
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int r = 0; r < table.getRowCount(); r++) {
            double v = scaled(table.getDouble(r, column), log);
            // Missing values (NaN) are skipped in both passes, and so are values of 0 or less
            // under log.
            if (!Double.isNaN(v)) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (min > max) {
            return null;
        }
        // unit must be at least 1 so that there is a bin; unit 2 gives 20 bins.
        float[] bins = new float[10 * unit];
        for (int r = 0; r < table.getRowCount(); r++) {
            double v = scaled(table.getDouble(r, column), log);
            if (!Double.isNaN(v)) {
                // The tiny addition keeps the division defined when all values are equal, which
                // puts them all in bin 0. The clamp puts the greatest value, whose index would
                // equal the bin count, in the last bin: with 10 bins over 0 to 10, value 10 goes
                // to bin 9 and 5 to bin 5.
                bins[Math.min(bins.length - 1, (int) ((v - min) / (max - min + 1e-300) * bins.length))]++;
            }
        }
        return bins;
    }

    private static double scaled(double value, boolean log) {
        return !log ? value : value > 0 ? Math.log10(value) : Double.NaN;
    }
}
