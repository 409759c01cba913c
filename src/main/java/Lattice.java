/*
 * The four-argument constructor drops the named table and creates it again with the layout's
 * columns, by storing an empty DataTable. write and append then add rows. The two-argument
 * constructor loads every row into memory at once, and the accessors read that in-memory table;
 * the writing constructor never sets it, so the accessors need the reading one. close and finish
 * close the database, logging any failure.
 */
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A table kept in a database file of its own: written in chunks of rows by an import, then read back row by row.
 */
public class Lattice {
    private final Dataset dataset;
    private final String name;
    private DataTable table;

    /** Starts the table {@code name} in the file at {@code path} afresh, with the columns of {@code layout} (the count is not needed here). */
    public Lattice(String path, String name, DataTable layout, int count) throws Exception {
        this.dataset = SettingsFactory.open(false, path);
        this.name = name;
        // The name is quoted so that a table name with special characters still forms valid SQL.
        dataset.execute("DROP TABLE IF EXISTS " + Dataset.quote(name));
        DataTable empty = new DataTable();
        for (int c = 0; c < layout.getColumnCount(); c++) {
            empty.addColumn(layout.getColumnName(c), layout.getColumnType(c));
        }
        // The empty table carries only column names and types, so storing it creates the table
        // without rows.
        dataset.store(name, empty, null, false);
    }

    /** Opens the table {@code name} in the file at {@code path} for reading. */
    public Lattice(String path, String name) throws Exception {
        this.dataset = SettingsFactory.open(false, path);
        this.name = name;
        // All rows are loaded now, so rows written to the file after this point are not seen.
        this.table = dataset.loadTable(name, "SELECT * FROM " + Dataset.quote(name), 0);
    }

    /** Adds the rows of {@code table}. */
    public void write(DataTable table) throws SQLException {
        // Every call adds the given rows, and append does the same thing.
        dataset.store(name, table, null, false);
    }

    public void append(DataTable table) throws SQLException {
        write(table);
    }

    /** Closes the file; a failure goes to {@code log} when one is given. */
    public void close(Logger log) {
        try {
            dataset.close();
        } catch (SQLException e) {
            // A failure to close goes to the given Logger as a warning; without a Logger it goes
            // to ErrorLog.
            if (log != null) {
                log.log(Level.WARNING, e.getMessage(), e);
            } else {
                ErrorLog.log(e);
            }
        }
    }

    public void finish(Logger log) {
        close(log);
    }

    public int rowCount() {
        return table.getRowCount();
    }

    public int getRowCount() {
        return rowCount();
    }

    public int size() {
        return rowCount();
    }

    public int columnIndex(String column) {
        return table.getColumnIndex(column);
    }

    public float getFloat(long row, int column) {
        // The row index is a long and the value comes back as a float.
        return table.getValue(row, column);
    }

    public int getInt(int row, int column) {
        return table.getInt(row, column);
    }
}
