/** One column of a header layout: its group, name, type and position. */
public class Column {
    public String group;
    public String name;
    public ColumnType type;
    /**
     * ColumnSet sets this to the column's position in its list when the column is added.
     */
    public int index;

    public Column(String group, String name, ColumnType type, int index) {
        this.group = group;
        this.name = name;
        this.type = type;
        this.index = index;
    }
}
