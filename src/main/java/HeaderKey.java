/** The trace header values that the header transfer moves, with the trace-table columns that hold them. */
public enum HeaderKey {
    Coords("x", "y"),
    FFID("ffid"),
    /**
     * FFIDPointNumber starts with the same "ffid" column as FFID, so both keys read and write that
     * one column.
     */
    FFIDPointNumber("ffid", "point");

    /** The columns of the values, in the order of a file line. */
    final String[] columns;

    /**
     * The varargs array keeps the order it was given in, so Coords yields {"x", "y"}, and a file
     * line holds x before y.
     */
    HeaderKey(String... columns) {
        this.columns = columns;
    }
}
