/** A trace header layout whose fields are given with file data types. */
public class HeaderLayout extends ColumnSchema {

    public void addField(String group, String name, DataType fileType, DataType columnType, int index, FieldOption option,
            int offset) {
        // Both data types are turned into column types. The option becomes the Emphasis constant
        // with the same name, and an option without such a constant makes valueOf throw
        // IllegalArgumentException.
        addColumn(group, name, fileType.columnType(), columnType.columnType(), index, Emphasis.valueOf(option.name()), offset);
    }
}
