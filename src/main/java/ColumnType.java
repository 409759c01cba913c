/** The storage type of a table column; the order (Short, Int, Float first) is the order of the type lists in the forms. */
public enum ColumnType {
    Short, Int, Float, Double, Text;

    /** Display text of the type. */
    public final String Description;

    /**
     * Description is the constant's own name, so Float is shown as "Float" in the type lists.
     */
    ColumnType() {
        Description = name();
    }
}
