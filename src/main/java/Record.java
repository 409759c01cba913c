/*
 * Holds the entries of one gather together with a single header layout (a Filter) that they all
 * share. load() and loadKey() both start in begin(), which drops the entries, keeps the header and
 * adds the table's columns to it. They then go through add(), which turns each accepted row into
 * an entry whose values sit at the header's positions for that table and column. bindTerms() adds
 * fit-term columns to the same header, and refresh() resizes every entry's row to the header's
 * current size. Many accessors are aliases that return the same size, entry or header.
 */
import java.util.ArrayList;

/** A gather: entries (traces) that share one header layout, loaded together from the project data. */
public class Record {
    /** Header columns of the fit terms per grid point, set by the fit solver through {@link #bindTerms}. */
    public int[] bAmplitudeColumns;
    /**
     * Like the array above, each of these stays null until bindTerms. Each is indexed by point
     * from 1, and index 0 is unused and stays 0.
     */
    public int[] baseColumns;
    public int[] bPhaseColumns;
    public int[] bwColumns;
    public int[] chiColumns;
    public int[] goColumns;
    public int[] mAmplitudeColumns;
    public int[] mPhaseColumns;
    public int[] noColumns;
    /**
     * Entries kept in load order.
     */
    private final ArrayList<RecordEntry> entries = new ArrayList<RecordEntry>();
    /**
     * The same Filter is returned by getHeader, getFilter and every other header alias. Loads keep
     * it, so column positions stay the same across loads.
     */
    private final Filter header = new Filter();
    /**
     * begin sets this. For load() it is the start row cast to int, and for loadKey() it is the key
     * searched for.
     */
    int key;
    /**
     * add() reads this flag.
     */
    boolean filtered;

    public int size() {
        return entries.size();
    }

    /**
     * This and the other count accessors below all return size().
     */
    public int getRowCount() {
        return size();
    }

    public int rowCount() {
        return size();
    }

    public int getCount() {
        return size();
    }

    public int count() {
        return size();
    }

    /** The entries themselves, for reordering and filtering in place. */
    ArrayList<RecordEntry> entries() {
        // This is the live list, so changes to it change the record.
        return entries;
    }

    public int getEntryCount() {
        return size();
    }

    /**
     * An index outside 0 to size() - 1 throws from ArrayList.
     */
    public RecordEntry get(int index) {
        return entries.get(index);
    }

    /**
     * This and the other index accessors below return entries, not header columns.
     */
    public RecordEntry getColumn(int index) {
        return get(index);
    }

    public RecordEntry getEntry(int index) {
        return get(index);
    }

    public RecordEntry getItem(int index) {
        return get(index);
    }

    public RecordEntry getRow(int index) {
        return get(index);
    }

    public RecordEntry row(int index) {
        return get(index);
    }

    /** Adds an empty entry and returns it. */
    public RecordEntry newColumn() {
        // The new entry's row is not sized to the header until refresh().
        RecordEntry entry = new RecordEntry();
        entries.add(entry);
        return entry;
    }

    public ColumnSet getHeader() {
        return header;
    }

    public Filter getFilter() {
        return header;
    }

    public ColumnSet getKeys() {
        return getHeader();
    }

    public ColumnSet getParams() {
        return getHeader();
    }

    public ColumnSet getColumns() {
        return getHeader();
    }

    public ColumnSet getDescriptor() {
        return getHeader();
    }

    public ColumnSet getSchema() {
        return getHeader();
    }

    public ColumnSet schema() {
        return getHeader();
    }

    public ColumnSet getAttributeTable() {
        return getHeader();
    }

    public ColumnSet getMarkers() {
        return getHeader();
    }

    /** The key the record was loaded for. */
    public int getKey() {
        return key;
    }

    /** Removes every entry; {@code all} also removes the header layout. */
    public void reset(boolean all) {
        // Loads call reset(false), so a header built by earlier loads or by bindTerms is kept.
        entries.clear();
        if (all) {
            header.clear();
        }
    }

    public void clear(boolean all) {
        reset(all);
    }

    public void setDirty(boolean dirty) {
        // Only entries present now are changed. Entries loaded later get the flag passed to the
        // load.
        for (RecordEntry entry : entries) {
            entry.dirty = dirty;
        }
    }

    /** Whether loads leave out the rows whose key is missing. */
    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    /** Gives every entry a value for each column of the header layout, columns added since with 0. */
    public void refresh() {
        for (RecordEntry entry : entries) {
            // This is needed after bindTerms or a later load has added columns that older entries
            // lack.
            entry.getRow().resize(header.size());
        }
    }

    /** Fills the record with the rows {@code start} to {@code start + count - 1} of {@code table}. */
    void load(DataTable table, long start, int count, boolean dirty) {
        // The start row is used as the record's key.
        begin(table, (int) start);
        // With start -2, count 5 and 10 rows, end is min(10, 3) = 3 and the loop starts at 0, so
        // rows 0 to 2 are read.
        long end = Math.min(table.getRowCount(), start + count);
        for (long row = Math.max(0, start); row < end; row++) {
            add(table, (int) row, dirty);
        }
    }

    /**
     * Fills the record with the rows of {@code table} whose first column holds {@code key}; an entry's samples are
     * its row's numbered value columns, value0, value1, ..., one unit of spacing apart.
     */
    void loadKey(DataTable table, int key, boolean dirty) {
        begin(table, key);
        ArrayList<Integer> values = new ArrayList<Integer>();
        // getColumnIndex gives a negative number for a missing name, which ends the search. With
        // value0, value1 and value3 present, only value0 and value1 are used.
        for (int c; (c = table.getColumnIndex(ColumnNames.valueName(values.size()))) >= 0;) {
            values.add(c);
        }
        // The column-count check makes sure column 0 exists before it is read.
        for (int row = 0; row < table.getRowCount() && table.getColumnCount() > 0; row++) {
            if (!table.isMissing(row, 0) && table.getInt(row, 0) == key) {
                add(table, row, dirty);
                // add() always creates an entry here, since rows with a missing key were already
                // skipped, so the last entry belongs to this row.
                for (int c : values) {
                    entries.get(entries.size() - 1).getSamples().add(table.getFloat(row, c));
                }
            }
        }
    }

    private void begin(DataTable table, int key) {
        // The header is kept, and getOrAddColumn adds only the (table name, column name) pairs it
        // does not already hold.
        reset(false);
        this.key = key;
        for (int c = 0; c < table.getColumnCount(); c++) {
            header.getOrAddColumn(table.getName(), table.getColumnName(c), table.getColumnType(c));
        }
    }

    private void add(DataTable table, int row, boolean dirty) {
        // Only when filtered is set are rows with a missing first column skipped. Otherwise they
        // are kept with whatever getDouble returns.
        if (table.getColumnCount() > 0 && filtered && table.isMissing(row, 0)) {
            return;
        }
        RecordEntry entry = newColumn();
        entry.dirty = dirty;
        for (int c = 0; c < table.getColumnCount(); c++) {
            double value = table.getDouble(row, c);
            // Positions are looked up by table name and column name together, so the same column
            // name from two tables gets two positions.
            entry.getRow().setDouble(header.indexOf(table.getName(), table.getColumnName(c)), value);
            if (c == 0) {
                // The entry key is the first column's value cut to an int.
                entry.key = (int) value;
            }
        }
    }

    /** Points each fit-term array at the header columns (group, term and point) of points 1 to {@code count}, added where missing. */
    public void bindTerms(String group, int count) {
        noColumns = terms(group, "no", count);
        goColumns = terms(group, "go", count);
        baseColumns = terms(group, "base", count);
        chiColumns = terms(group, "chi", count);
        bwColumns = terms(group, "bw", count);
        mPhaseColumns = terms(group, "mPhase", count);
        mAmplitudeColumns = terms(group, "mAmplitude", count);
        bPhaseColumns = terms(group, "bPhase", count);
        bAmplitudeColumns = terms(group, "bAmplitude", count);
    }

    private int[] terms(String group, String term, int count) {
        // The array has count + 1 slots so that point numbers index it directly. With count 3 and
        // the term chi, the columns chi1, chi2 and chi3 land in slots 1 to 3.
        int[] columns = new int[count + 1];
        for (int point = 1; point <= count; point++) {
            columns[point] = header.getOrAddColumn(group, term + point, ColumnType.Float);
        }
        return columns;
    }

    /**
     * The target loses its own entries and gets copies made with RecordEntry.copy(), and the
     * header is copied into the target's own Filter. The fit-term arrays are not copied.
     */
    public void copyTo(Record target) {
        target.entries.clear();
        for (RecordEntry entry : entries) {
            target.entries.add(entry.copy());
        }
        header.copyTo(target.header);
        target.key = key;
        target.filtered = filtered;
    }

    public Record copy() {
        Record copy = new Record();
        copyTo(copy);
        return copy;
    }
}
