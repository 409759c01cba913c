/** Hands out the project's current trace table under the names its users know it by. */
public class TableStore {
    private final Table2 table;

    public TableStore(Table2 table) {
        this.table = table;
    }

    public Table2 getTable() {
        return table;
    }

    public Table2 getCurrentTable() {
        return getTable();
    }

    public Table2 getCurrent() {
        return getTable();
    }

    public Table2 getSession() {
        return getTable();
    }

    public Table2 getActive() {
        return getTable();
    }

    public Table2 getSelected() {
        return getTable();
    }

    public Table2 open() {
        return getTable();
    }
}
