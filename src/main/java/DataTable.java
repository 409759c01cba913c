/*
 * Stores each column as a double[] or String[] of one shared capacity, kept in three lists indexed
 * by column: names, types and storage. addRow appends rows one at a time and grows every array
 * together. Getters and setters first check the row against the row count, then convert between
 * the column's storage and the requested type. Many methods are alternate names forwarding to one
 * implementation, so behaviour lives in getDouble, setDouble, getColumnIndex and the like.
 * commitChanges writes back to the source dataset, and save writes a comma-separated file.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A named table held in memory, column by column. Numeric columns keep doubles rounded to their type,
 * text columns strings; NaN (or null) marks a missing value, which new rows start with.
 * A table loaded from a dataset writes its changes back there on {@link #commitChanges()}.
 */
public class DataTable extends Table {
    private String name = "";
    /**
     * names, types and columns are parallel: index c in each refers to the same column, and every
     * entry of columns has length capacity.
     */
    private final ArrayList<String> names = new ArrayList<String>();
    private final ArrayList<ColumnType> types = new ArrayList<ColumnType>();
    private final ArrayList<Object> columns = new ArrayList<Object>();
    /**
     * rows counts the rows in use and capacity the length of each storage array; slots from rows
     * up to capacity always hold missing values, which is why addRow can hand them out without
     * clearing.
     */
    private int rows;
    private int capacity;
    /**
     * Stays null for a table not loaded from a dataset, in which case commitChanges writes
     * nothing.
     */
    Dataset source;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getRowCount() {
        return rows;
    }

    public int rowCount() {
        return getRowCount();
    }

    public int getColumnCount() {
        return names.size();
    }

    public int columnCount() {
        return getColumnCount();
    }

    public String getColumnName(int column) {
        return names.get(column);
    }

    public String columnName(int column) {
        return getColumnName(column);
    }

    public ColumnType getColumnType(int column) {
        return types.get(column);
    }

    /** The index of the named column, or -1 if the table has none. */
    public int getColumnIndex(String column) {
        return names.indexOf(column);
    }

    public int columnIndex(String column) {
        return getColumnIndex(column);
    }

    public int findColumn(String column) {
        return getColumnIndex(column);
    }

    public int getColumn(String column) {
        return getColumnIndex(column);
    }

    public int indexOf(String column) {
        return getColumnIndex(column);
    }

    public boolean hasColumn(String column) {
        return getColumnIndex(column) >= 0;
    }

    public boolean isSet(String column) {
        return hasColumn(column);
    }

    public boolean hasColumnOfType(DataType type) {
        // True if any column has the column type that the given DataType maps to.
        return types.contains(type.columnType());
    }

    /** Adds a column of missing values and returns its index; an existing column of that name is kept. */
    @Override
    public int addColumn(String column, ColumnType type) {
        int index = getColumnIndex(column);
        // An existing column keeps its own type even when a different type is asked for.
        if (index >= 0) {
            return index;
        }
        names.add(column);
        types.add(type);
        // New storage is sized to the current capacity and is all missing, so existing rows read
        // as missing in the new column.
        columns.add(newStorage(type, capacity));
        return names.size() - 1;
    }

    public int addColumn(String column) {
        return addColumn(column, ColumnType.Double);
    }

    private static Object newStorage(ColumnType type, int size) {
        if (type == ColumnType.Text) {
            return new String[size];
        }
        double[] values = new double[size];
        Arrays.fill(values, Double.NaN);
        return values;
    }

    /** Adds a row of missing values and returns its index. */
    public int addRow() {
        if (rows == capacity) {
            // Capacity doubles from a start of 64: 0, 64, 128, 256. Only the first rows slots are
            // copied, and the rest of each new array stays missing.
            int grown = Math.max(64, 2 * capacity);
            for (int c = 0; c < columns.size(); c++) {
                Object old = columns.get(c);
                Object storage = newStorage(types.get(c), grown);
                System.arraycopy(old, 0, storage, 0, rows);
                columns.set(c, storage);
            }
            capacity = grown;
        }
        return rows++;
    }

    /** Removes every row; {@code release} also gives back the storage they took. */
    public void clear(boolean release) {
        for (int c = 0; c < columns.size(); c++) {
            // Release swaps in empty arrays and sets capacity to 0, so the next addRow regrows
            // from 64. Otherwise the used slots are reset to missing and the arrays are kept,
            // which restores the rule that slots past rows are missing.
            if (release) {
                columns.set(c, newStorage(types.get(c), 0));
            } else {
                Object storage = columns.get(c);
                if (storage instanceof String[]) {
                    Arrays.fill((String[]) storage, 0, rows, null);
                } else {
                    Arrays.fill((double[]) storage, 0, rows, Double.NaN);
                }
            }
        }
        if (release) {
            capacity = 0;
        }
        rows = 0;
    }

    public void reset(boolean release) {
        clear(release);
    }

    private void checkRow(long row) {
        // Takes a long so long row numbers are checked before they are cast to int; the column
        // index is not checked here, and a bad one throws from the list.
        if (row < 0 || row >= rows) {
            throw new IndexOutOfBoundsException("row " + row + " of " + rows);
        }
    }

    @Override
    public double getDouble(int row, int column) {
        checkRow(row);
        Object storage = columns.get(column);
        if (storage instanceof String[]) {
            String text = ((String[]) storage)[row];
            try {
                // A text cell is parsed on every read; empty, null or non-numeric text reads as
                // NaN.
                return text == null ? Double.NaN : Double.parseDouble(text.trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return ((double[]) storage)[row];
    }

    public float getValue(long row, int column) {
        checkRow(row);
        return (float) getDouble((int) row, column);
    }

    public double cell(int row, int column) {
        return getDouble(row, column);
    }

    public float valueAt(int row, int column) {
        return (float) getDouble(row, column);
    }

    public float getFloat(int row, int column) {
        return (float) getDouble(row, column);
    }

    public int getInt(int row, int column) {
        // The cast truncates toward zero, and a missing value (NaN) becomes 0, so missing cannot
        // be told from zero here: 2.7 gives 2 and -2.7 gives -2.
        return (int) getDouble(row, column);
    }

    public int getIntValue(int row, int column) {
        return getInt(row, column);
    }

    public int cellInt(int row, int column) {
        return getInt(row, column);
    }

    public boolean getBoolean(int row, int column) {
        double value = getDouble(row, column);
        // Missing reads as false, as does 0; any other number is true.
        return value != 0.0 && !Double.isNaN(value);
    }

    public boolean cellBoolean(int row, int column) {
        return getBoolean(row, column);
    }

    public boolean getFlag(int row, int column) {
        return getBoolean(row, column);
    }

    public boolean isMissing(int row, int column) {
        checkRow(row);
        Object storage = columns.get(column);
        // Checks the stored slot directly, so a text cell holding non-numeric text is not missing
        // even though getDouble reads it as NaN.
        return storage instanceof String[] ? ((String[]) storage)[row] == null : Double.isNaN(((double[]) storage)[row]);
    }

    /** The cell as text: a text cell as it is, a whole number without fraction, a missing value empty. */
    public String cellText(int row, int column) {
        checkRow(row);
        Object storage = columns.get(column);
        if (storage instanceof String[]) {
            String text = ((String[]) storage)[row];
            return text == null ? "" : text;
        }
        double value = ((double[]) storage)[row];
        if (Double.isNaN(value)) {
            return "";
        }
        // Double and Float cells keep their fraction, so 2.0 shows as 2.0; Short and Int cells
        // print as whole numbers, so 3.0 shows as 3.
        return types.get(column) == ColumnType.Double || types.get(column) == ColumnType.Float ? Double.toString(value)
                : Long.toString((long) value);
    }

    /** Sets a cell; a numeric value is rounded to the column's type. */
    public void setDouble(int row, int column, double value) {
        checkRow(row);
        Object storage = columns.get(column);
        // A text column stores the number's decimal text, and NaN stores null, the column's
        // missing value.
        if (storage instanceof String[]) {
            ((String[]) storage)[row] = Double.isNaN(value) ? null : Double.toString(value);
            return;
        }
        // Short and Int casts truncate toward zero and wrap when out of range: 2.7 becomes 2, and
        // 40000 as Short becomes -25536. NaN is passed by so it stays missing, since the cast
        // would turn it into 0.
        switch (types.get(column)) {
            case Short:
                value = Double.isNaN(value) ? value : (short) value;
                break;
            case Int:
                value = Double.isNaN(value) ? value : (int) value;
                break;
            case Float:
                // Rounds to the nearest float; NaN stays NaN under this cast.
                value = (float) value;
                break;
            default:
                break;
        }
        ((double[]) storage)[row] = value;
    }

    @Override
    public void setValue(int row, int column, double value) {
        setDouble(row, column, value);
    }

    public void setValue(long row, int column, double value) {
        // Checked before the cast, so a row beyond the int range is refused rather than wrapped.
        checkRow(row);
        setDouble((int) row, column, value);
    }

    public void set(int row, int column, double value) {
        setDouble(row, column, value);
    }

    public void setInt(int row, int column, int value) {
        setDouble(row, column, value);
    }

    public void setValue(int row, int column, int value) {
        setInt(row, column, value);
    }

    /** Sets a cell from text; in a numeric column, text that is no number leaves the value missing. */
    public void setText(int row, int column, String text) {
        checkRow(row);
        Object storage = columns.get(column);
        if (storage instanceof String[]) {
            ((String[]) storage)[row] = text;
            return;
        }
        double value;
        try {
            // A null text makes trim throw NullPointerException, which is caught, so null also
            // leaves the cell missing.
            value = Double.parseDouble(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            value = Double.NaN;
        }
        setDouble(row, column, value);
    }

    public void setValue(int row, int column, String text) {
        setText(row, column, text);
    }

    public void fillColumn(int column, double value) {
        for (int row = 0; row < rows; row++) {
            setDouble(row, column, value);
        }
    }

    /** The key that row {@code row} holds in {@code column}: the solvers sum by row and file their results by key. */
    public int mapKey(int row, int column) {
        // Truncates like getInt, so a missing key reads as 0.
        return getInt(row, column);
    }

    public int resolve(int row, int column) {
        return mapKey(row, column);
    }

    public int convert(int row, int column) {
        return mapKey(row, column);
    }

    /** The lookup of the rows by the keys in the first column. */
    public TableLookup getLookup() {
        TableLookup lookup = new TableLookup();
        // A table with no columns gives an empty lookup instead of reading column 0.
        if (getColumnCount() > 0) {
            lookup.putAll(this, 0);
        }
        return lookup;
    }

    /** Writes the table back into the dataset it was loaded from, in place of the rows stored there. */
    public void commitChanges() throws Exception {
        if (source != null) {
            source.store(name, this, null, true);
        }
    }

    /** Writes the table as comma-separated text: a line of column names, then one line per row. */
    public void save(String path) throws IOException {
        // Replaces any existing file at the path; the try block closes the writer, flushing the
        // text, even when an exception leaves the loop.
        try (PrintWriter out = new PrintWriter(path, "UTF-8")) {
            out.println(String.join(",", names));
            StringBuilder line = new StringBuilder();
            for (int row = 0; row < rows; row++) {
                line.setLength(0);
                for (int c = 0; c < names.size(); c++) {
                    if (c > 0) {
                        line.append(',');
                    }
                    // cellText leaves missing cells empty, so a missing value shows as nothing
                    // between two commas.
                    line.append(cellText(row, c));
                }
                out.println(line);
            }
        }
    }

    public void saveTo(String path) throws IOException {
        save(path);
    }
}
