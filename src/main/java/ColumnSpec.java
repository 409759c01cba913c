/** Where a value sits in a trace header: its column (0-based) and its binary type. */
public class ColumnSpec {

    /**
     * 0-based; ColumnSpecRow shows and reads it as index + 1.
     */
    public int index;
    public ColumnType type;
}
