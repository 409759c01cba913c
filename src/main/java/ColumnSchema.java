/*
 * Keeps header column entries in a two-level insertion-ordered map, group first and then name. A
 * second map records, for each entry, the column type it is read into. Every add goes through
 * addColumn and every removal through removeEntry, and both update the two maps together. Lookups
 * never create a group, but listEntries and removeEntry add an empty group for an unknown group
 * name. forEach walks groups in order of first use and names in order of first addition.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Where the columns of a record sit in a trace header: per group and name, the byte position, the type
 * stored in the file, the type of the column it is read into, the scaling and the byte offset.
 */
public class ColumnSchema {
    private final LinkedHashMap<String, LinkedHashMap<String, GuessResult>> groups = new LinkedHashMap<String, LinkedHashMap<String, GuessResult>>();
    private final LinkedHashMap<GuessResult, ColumnType> columnTypes = new LinkedHashMap<GuessResult, ColumnType>();

    private LinkedHashMap<String, GuessResult> group(String group) {
        return groups.computeIfAbsent(group, g -> new LinkedHashMap<String, GuessResult>());
    }

    /** Adds (or replaces) the column {@code name} of {@code group} and returns its entry. */
    public GuessResult addColumn(String group, String name, ColumnType fileType, ColumnType columnType, int index,
            Emphasis emphasis, int offset) {
        GuessResult result = new GuessResult();
        result.entry = name;
        result.type = fileType;
        result.index = index;
        result.emphasis = emphasis;
        result.offset = offset;
        // put returns the entry being replaced, or null for a new name. Removing that entry from
        // columnTypes before the new one is recorded drops the old entry's type. A replaced name
        // keeps its original place in the order.
        columnTypes.remove(group(group).put(name, result));
        columnTypes.put(result, columnType);
        return result;
    }

    /** Adds an entry to {@code group} for each column of {@code table} that it lacks, read into the column's type. */
    public void addColumns(String group, DataTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (!hasColumn(group, table.getColumnName(c))) {
                // A missing column gets file type Int, index 1, no emphasis and offset 1, and is
                // read into the table column's own type.
                addColumn(group, table.getColumnName(c), ColumnType.Int, table.getColumnType(c), 1, Emphasis.None, 1);
            }
        }
    }

    /** Adds the column {@code name} to {@code group} if it lacks it, as a header page adds a field it lacks. */
    public void addField(String group, String name) {
        if (!hasColumn(group, name)) {
            addColumn(group, name, ColumnType.Int, ColumnType.Int, 1, Emphasis.None, 1);
        }
    }

    public void addEntry(String group, String name, ColumnType fileType, ColumnType columnType, int index,
            Emphasis emphasis, int offset) {
        addColumn(group, name, fileType, columnType, index, emphasis, offset);
    }

    /** The entry of the column, or null if there is none. */
    public GuessResult findColumn(String group, String name) {
        LinkedHashMap<String, GuessResult> entries = groups.get(group);
        return entries == null ? null : entries.get(name);
    }

    public GuessResult getColumn(String group, String name) {
        return findColumn(group, name);
    }

    public ColumnSpec lookup(String group, String name) {
        // A GuessResult can be returned as a ColumnSpec only because GuessResult is a ColumnSpec,
        // so through this method callers see just the index and type.
        return findColumn(group, name);
    }

    public GuessResult resultForGuess(String group, String name) {
        return findColumn(group, name);
    }

    public GuessResult resultForWord(String group, String name) {
        return findColumn(group, name);
    }

    public boolean hasColumn(String group, String name) {
        return findColumn(group, name) != null;
    }

    public boolean hasEntry(String group, String name) {
        return hasColumn(group, name);
    }

    public ArrayList<String> listEntries(String group) {
        // A new list, so changing it leaves the schema as it is.
        return new ArrayList<String>(group(group).keySet());
    }

    public void removeEntry(String group, String name) {
        columnTypes.remove(group(group).remove(name));
    }

    /** Every entry with its group, in the order they were added. */
    void forEach(Entries action) {
        groups.forEach((group, entries) -> entries.forEach((name, result) -> action.accept(group, name, result, columnTypes.get(result))));
    }

    interface Entries {
        void accept(String group, String name, GuessResult result, ColumnType columnType);
    }
}
