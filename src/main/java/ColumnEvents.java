/** Tells the views that a column of a project table was added or changed, through the event bus. */
public class ColumnEvents {

    /** A column of {@code table} holds new values. */
    public void columnChanged(DataTable table, String column) {
        EventBus.post(EventType.PicksChanged, table, column);
    }

    public void update(DataTable table, String column) {
        // Same as columnChanged: both post PicksChanged with the table and the column.
        columnChanged(table, column);
    }

    /** A column was added to the table. */
    public void register(Table table, String column) {
        EventBus.post(EventType.PickColumnAdded, table, column);
    }

    /** A column was added to the table named {@code table}. */
    public void register(String table, String column, ColumnType type) {
        // The type is not posted, so listeners get the table's name and the column name, where the
        // other overload posts the table itself.
        EventBus.post(EventType.PickColumnAdded, table, column);
    }
}
