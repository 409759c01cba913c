/** The project's trace table as the processing steps use it: rows counted as long, changes committed to the project dataset. */
public class TraceTable {
    /**
     * Every call goes to this one table, and the constructor keeps the reference it is given.
     */
    private final DataTable data;

    public TraceTable(DataTable data) {
        this.data = data;
    }

    /**
     * Widens the int row count to long; rowCount and getCount are aliases of this.
     */
    public long getRowCount() {
        return data.getRowCount();
    }

    public long rowCount() {
        return getRowCount();
    }

    public long getCount() {
        return getRowCount();
    }

    public int getColumnCount() {
        return data.getColumnCount();
    }

    public String getColumnName(int column) {
        return data.getColumnName(column);
    }

    public ColumnType getColumnType(int column) {
        return data.getColumnType(column);
    }

    public ColumnType columnType(int column) {
        return getColumnType(column);
    }

    /** The index of the named column, or -1 if there is none. */
    public int getColumnIndex(String column) {
        return data.getColumnIndex(column);
    }

    public int columnIndex(String column) {
        return getColumnIndex(column);
    }

    public int findColumn(String column) {
        return getColumnIndex(column);
    }

    public int indexOf(String column) {
        return getColumnIndex(column);
    }

    /**
     * True for any index of 0 or more, because -1 marks an absent column.
     */
    public boolean hasColumn(String column) {
        return getColumnIndex(column) >= 0;
    }

    /**
     * Unlike getInt, passes the long row on as it is and returns the stored value as a float.
     */
    public float getFloat(long row, int column) {
        return data.getValue(row, column);
    }

    /**
     * Reads through getDouble and truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; the row
     * is cast to int, so it must fit in one.
     */
    public int getInt(long row, int column) {
        return (int) data.getDouble((int) row, column);
    }

    public int valueAt(long row, int column) {
        return getInt(row, column);
    }

    public float get(long row, int column) {
        return getFloat(row, column);
    }

    public String getCellText(int row, int column) {
        return data.cellText(row, column);
    }

    public void setFloat(long row, int column, float value) {
        data.setValue(row, column, value);
    }

    public void setValue(long row, int column, float value) {
        setFloat(row, column, value);
    }

    /**
     * Stores an int through the double overload, while setFloat uses the float one.
     */
    public void setInt(long row, int column, int value) {
        data.setValue(row, column, (double) value);
    }

    /** Writes the changes into the dataset the table came from. */
    public void commit() throws Exception {
        // save and flush both come here, so all three write the changes in the same way and throw
        // whatever commitChanges throws.
        data.commitChanges();
    }

    public void save() throws Exception {
        commit();
    }

    public void flush() throws Exception {
        commit();
    }
}
