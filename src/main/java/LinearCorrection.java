/**
 * A linear correction of picks: a value v beyond {@code start} becomes v + slope * (v - start);
 * values up to {@code start} stay.
 */
public class LinearCorrection {

    public double slope;
    public double start;

    /** The correction added to a value. */
    protected double shift(double value) {
        // Only the part beyond start moves: slope 0.1, start 100 and value 150 give a shift of 5,
        // so 155; the value 100 itself gets 0.
        return value > start ? slope * (value - start) : 0.0;
    }

    /**
     * Corrects a column of the table and stores the table.
     *
     * @param column the column, or null for every pick column
     */
    public void apply(DataTable table, String column) throws Exception {
        for (int c : PickManager.columns(table)) {
            // An exact, case-sensitive name match picks one column; any other name corrects
            // nothing but still commits.
            if (column != null && !column.equals(table.getColumnName(c))) {
                continue;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                // Missing cells stay missing.
                if (!table.isMissing(row, c)) {
                    double value = table.getDouble(row, c);
                    table.setDouble(row, c, value + shift(value));
                }
            }
        }
        // Commits once, after every column has been corrected.
        table.commitChanges();
    }
}
