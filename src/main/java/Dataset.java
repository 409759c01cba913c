/*
 * Moves DataTables in and out of the SQL tables of one JDBC connection. loadTable runs a query and
 * builds a new table from its result, mapping each JDBC column type to a ColumnType and SQL NULL
 * numbers to NaN. saveTable and store first create the target table and any missing columns, then
 * write every row in one batch, by MERGE on a key column or else by INSERT. publish writes a
 * single column back, pairing table rows with stored rows by position. Every identifier passes
 * through quote, and every cell value passes through bind, which sends missing cells as SQL NULL.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

/** A project's database: an embedded database file whose tables are loaded into and saved from {@link DataTable}s. */
public class Dataset {
    private final Connection connection;

    public Dataset(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    /** Quotes a table or column name as an SQL identifier. */
    static String quote(String name) {
        // Doubles each embedded quote mark, so the name a"b becomes "a""b" and cannot end the
        // identifier early.
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /**
     * Gives the SQL type used by CREATE TABLE and ADD COLUMN; Text and any other constant fall to
     * VARCHAR.
     */
    private static String sqlType(ColumnType type) {
        switch (type) {
            case Short:
                return "SMALLINT";
            case Int:
                return "INTEGER";
            case Float:
                return "REAL";
            case Double:
                return "DOUBLE PRECISION";
            default:
                return "VARCHAR";
        }
    }

    /**
     * Maps a JDBC type code to the column type a loaded column gets: BOOLEAN and BIT load as Int,
     * DECIMAL and NUMERIC as Double, and any unlisted code, such as a date or time, loads as Text.
     */
    private static ColumnType columnType(int sqlType) {
        switch (sqlType) {
            case Types.TINYINT:
            case Types.SMALLINT:
                return ColumnType.Short;
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.BOOLEAN:
            case Types.BIT:
                return ColumnType.Int;
            case Types.REAL:
                return ColumnType.Float;
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.DECIMAL:
            case Types.NUMERIC:
                return ColumnType.Double;
            default:
                return ColumnType.Text;
        }
    }

    public void execute(String sql) throws SQLException {
        // The statement is closed even when execute throws; the SQLException still reaches the
        // caller.
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        }
    }

    /** Runs {@code sql} and returns its rows, at most {@code maxRows} of them (0: all), as a table named {@code name}. */
    public DataTable loadTable(String name, String sql, int maxRows) throws SQLException {
        DataTable table = new DataTable();
        table.setName(name);
        table.source = this;
        try (Statement statement = connection.createStatement()) {
            // A negative maxRows is clamped to 0, which JDBC takes as no row limit.
            statement.setMaxRows(Math.max(0, maxRows));
            try (ResultSet rs = statement.executeQuery(sql)) {
                ResultSetMetaData meta = rs.getMetaData();
                int n = meta.getColumnCount();
                for (int c = 1; c <= n; c++) {
                    // The column label is used, so an alias in the SELECT becomes the table's
                    // column name.
                    table.addColumn(meta.getColumnLabel(c), columnType(meta.getColumnType(c)));
                }
                while (rs.next()) {
                    int row = table.addRow();
                    // Table columns count from 0 and JDBC columns from 1, hence c + 1 in the reads
                    // below.
                    for (int c = 0; c < n; c++) {
                        if (table.getColumnType(c) == ColumnType.Text) {
                            table.setText(row, c, rs.getString(c + 1));
                        } else {
                            // getDouble returns 0 for SQL NULL, so wasNull must be checked right
                            // after it to store NaN instead of a false zero.
                            double value = rs.getDouble(c + 1);
                            table.setDouble(row, c, rs.wasNull() ? Double.NaN : value);
                        }
                    }
                }
            }
        }
        return table;
    }

    /**
     * Only delegates to loadTable, as getTable and createTable below do.
     */
    public DataTable query(String name, String sql, int maxRows) throws SQLException {
        return loadTable(name, sql, maxRows);
    }

    public DataTable getTable(String name, String sql, int maxRows) throws SQLException {
        return loadTable(name, sql, maxRows);
    }

    public DataTable createTable(String name, String sql, int maxRows) throws SQLException {
        return loadTable(name, sql, maxRows);
    }

    /** Creates the stored table of {@code table}'s name and columns where they are missing. */
    public void addTable(DataTable table) throws SQLException {
        create(table.getName(), table);
    }

    private void create(String name, DataTable table) throws SQLException {
        // IF NOT EXISTS leaves an existing table as it is; the loop below then adds the table's
        // columns one by one, so a stored table lacking some of them gains them while its other
        // columns stay unchanged.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (c > 0) {
                sql.append(", ");
            }
            sql.append(quote(table.getColumnName(c))).append(' ').append(sqlType(table.getColumnType(c)));
        }
        execute(sql.append(')').toString());
        for (int c = 0; c < table.getColumnCount(); c++) {
            addColumn(name, table.getColumnName(c), table.getColumnType(c));
        }
    }

    public void addColumn(String table, String column, ColumnType type) throws SQLException {
        // IF NOT EXISTS makes a repeated call harmless; a column that already exists keeps its
        // stored type even if type differs.
        execute("ALTER TABLE " + quote(table) + " ADD COLUMN IF NOT EXISTS " + quote(column) + ' ' + sqlType(type));
    }

    public void dropColumn(String table, String column) throws SQLException {
        execute("ALTER TABLE " + quote(table) + " DROP COLUMN IF EXISTS " + quote(column));
    }

    public void createIndex(String table, String column) throws SQLException {
        // The index name joins table and column with an underscore, e.g. Traces_Offset for column
        // Offset of table Traces.
        execute("CREATE INDEX IF NOT EXISTS " + quote(table + '_' + column) + " ON " + quote(table) + " (" + quote(column) + ')');
    }

    private static void bind(PreparedStatement statement, int parameter, DataTable table, int row, int column) throws SQLException {
        // Missing cells are tested first, so they are written as SQL NULL whatever the column
        // type.
        if (table.isMissing(row, column)) {
            statement.setObject(parameter, null);
        } else if (table.getColumnType(column) == ColumnType.Text) {
            statement.setString(parameter, table.cellText(row, column));
        } else {
            statement.setDouble(parameter, table.getDouble(row, column));
        }
    }

    /**
     * Saves {@code table} under its name: rows are merged by the column {@code key}; a table without
     * that column replaces the stored rows.
     */
    public void saveTable(DataTable table, String key) throws SQLException {
        // replace is true here, so when the key column is absent every stored row is deleted
        // before the rows are inserted.
        store(table.getName(), table, key, true);
    }

    /** Writes the rows of {@code table} into the stored table {@code name}, merged by {@code key} or else added. */
    void store(String name, DataTable table, String key, boolean replace) throws SQLException {
        // Ensures the table and every column named in the statement below exist before it is
        // prepared.
        create(name, table);
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (c > 0) {
                columns.append(", ");
                values.append(", ");
            }
            columns.append(quote(table.getColumnName(c)));
            values.append('?');
        }
        String sql;
        // A null key, or a key the table has no column for, falls back to INSERT.
        if (key != null && table.hasColumn(key)) {
            // MERGE with KEY updates the stored row whose key value matches and inserts a row
            // whose key is new.
            sql = "MERGE INTO " + quote(name) + " (" + columns + ") KEY (" + quote(key) + ") VALUES (" + values + ')';
        } else {
            if (replace) {
                // Deleting first makes the insert a full replacement; with replace false the rows
                // are appended to the stored ones.
                execute("DELETE FROM " + quote(name));
            }
            sql = "INSERT INTO " + quote(name) + " (" + columns + ") VALUES (" + values + ')';
        }
        // Parameters are bound in column order to match the placeholders built above; all rows go
        // in one batch, so an empty table writes nothing.
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    bind(statement, c + 1, table, row, c);
                }
                statement.addBatch();
            }
            statement.executeBatch();
        }
    }

    /**
     * Writes one column of {@code table} into its stored table (adding the column where missing), row by row in the
     * order the rows are stored and loaded.
     */
    public void publish(DataTable table, String column) throws SQLException {
        int index = table.getColumnIndex(column);
        addColumn(table.getName(), column, table.getColumnType(index));
        // Rows are paired by position: the n-th table row updates the n-th stored row in ascending
        // _ROWID_ order.
        String sql = "UPDATE " + quote(table.getName()) + " SET " + quote(column) + " = ? WHERE _ROWID_ = ?";
        try (Statement query = connection.createStatement();
                ResultSet stored = query.executeQuery("SELECT _ROWID_ FROM " + quote(table.getName()) + " ORDER BY _ROWID_");
                PreparedStatement statement = connection.prepareStatement(sql)) {
            // The loop stops when either the table rows or the stored rows run out, so surplus
            // rows on either side are left unchanged.
            for (int row = 0; row < table.getRowCount() && stored.next(); row++) {
                bind(statement, 1, table, row, index);
                statement.setLong(2, stored.getLong(1));
                statement.addBatch();
            }
            statement.executeBatch();
        }
    }

    public void close() throws SQLException {
        // Closes the connection this dataset holds; every later call through this dataset then
        // fails.
        connection.close();
    }
}
