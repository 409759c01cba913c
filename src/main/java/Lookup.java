/*
 * Maps int keys to row numbers in a HashMap, keeping the first row seen for each key; putAll reads
 * the keys from one column of a table. Every lookup method gives the same answer, -1 for an absent
 * key.
 */
import java.util.HashMap;

/** Finds the row of a key: the first row put under each key. */
public class Lookup {
    private final HashMap<Integer, Integer> rows = new HashMap<Integer, Integer>();

    /** Puts the rows of {@code table} under their keys in {@code column}. */
    void putAll(DataTable table, int column) {
        for (int row = 0; row < table.getRowCount(); row++) {
            put(table.getInt(row, column), row);
        }
    }

    /** Puts {@code row} under {@code key} unless the key already has a row. */
    public void put(int key, int row) {
        // Duplicates keep the earliest row: keys 5, 7, 5 on rows 0, 1, 2 leave 5 at row 0.
        rows.putIfAbsent(key, row);
    }

    /** The row of {@code key}, or -1 if there is none. */
    public int indexOf(int key) {
        Integer row = rows.get(key);
        // Unboxes only when the key was found; an absent key gives -1.
        return row == null ? -1 : row;
    }

    public int rowOf(int key) {
        return indexOf(key);
    }

    public int resolveFirstIndex(int key) {
        return indexOf(key);
    }

    public int slotOf(int key) {
        return indexOf(key);
    }

    public int get(int key) {
        return indexOf(key);
    }

    public boolean contains(int key) {
        return rows.containsKey(key);
    }

    public boolean hasThreshold(int key) {
        return contains(key);
    }
}
