/** The numeric columns of a table as the channel tasks use them; {@link DataTable} holds the data. */
public abstract class Table {

    public abstract int addColumn(String name, ColumnType type);

    public abstract double getDouble(int row, int column);

    public abstract int getRowCount();

    /**
     * Values go in and out as doubles through setValue and getDouble, whatever ColumnType the
     * column was added with.
     */
    public abstract void setValue(int row, int column, double value);
}
