/** A table that an import fills row by row before it is written out. */
public class BasicInputPanel extends DataTable {

    /**
     * Forwards to setName, so the two names set the same value.
     */
    public void setTableName(String name) {
        setName(name);
    }
}
