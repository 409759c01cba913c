/*
 * Holds the columns in one list, in the order they were added, and each column carries its
 * position in that list as its index. Lookups scan the list and compare group and name.
 * getOrAddColumn appends only new columns, so each group and name pair appears once and every
 * index equals its list position. typeOf and getColumn(int) rely on that.
 */
import java.util.ArrayList;

/** The header layout of a record: its columns by group and name, in the order they were added. */
public class ColumnSet {
    private final ArrayList<Column> columns = new ArrayList<Column>();

    /** The index of the column, or -1 if there is none. */
    public int indexOf(String group, String name) {
        for (Column c : columns) {
            if (c.group.equals(group) && c.name.equals(name)) {
                return c.index;
            }
        }
        return -1;
    }

    public int findIndex(String group, String name) {
        return indexOf(group, name);
    }

    public int getColumn(String group, String name) {
        return indexOf(group, name);
    }

    public boolean hasColumn(String group, String name) {
        return indexOf(group, name) >= 0;
    }

    public boolean hasField(String group, String name) {
        return hasColumn(group, name);
    }

    public boolean contains(String group, String name) {
        return hasColumn(group, name);
    }

    /** The type of the column, or null if there is none. */
    public ColumnType typeOf(String group, String name) {
        int index = indexOf(group, name);
        return index < 0 ? null : columns.get(index).type;
    }

    /** The index of the column, added at the end if it is not there yet. */
    public int getOrAddColumn(String group, String name, ColumnType type) {
        int index = indexOf(group, name);
        // An existing column is returned as it is and the given type is ignored: adding ("a", "b")
        // as Float after it was added as Int gives the old index, and the type stays Int.
        if (index < 0) {
            index = columns.size();
            columns.add(new Column(group, name, type, index));
        }
        return index;
    }

    public int addColumn(String group, String name, ColumnType type) {
        return getOrAddColumn(group, name, type);
    }

    public Column getColumn(int index) {
        return columns.get(index);
    }

    public int size() {
        return columns.size();
    }

    void clear() {
        columns.clear();
    }

    void copyTo(ColumnSet target) {
        // The target's columns are replaced, not merged, and each column is copied, so the two
        // sets can change separately afterwards.
        target.columns.clear();
        for (Column c : columns) {
            target.columns.add(new Column(c.group, c.name, c.type, c.index));
        }
    }
}
