/*
 * Tests how AppContext2 loads trace table rows into a Record. It also covers the lookups built
 * over the primary table, how committed data survives a reload and goes away with clearData, and
 * the model's count of sources within a radius. Every test starts with clearData, so it sees only
 * the rows it adds itself.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DataRecordTest {
    static {
        // Runs when the class loads, before any test reaches AppContext2. A static initialiser
        // cannot throw the checked IOException, so it is wrapped.
        try {
            System.setProperty("data.dir", Files.createTempDirectory("project").toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void recordLoadedFromTraceTableHoldsItsColumns() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.clearData();
        DataTable traces = context.getDataTable();
        int key = traces.addColumn("gather", ColumnType.Int);
        int offset = traces.addColumn("offset", ColumnType.Double);
        for (int r = 0; r < 4; r++) {
            traces.addRow();
            // r / 2 gives gather keys 0, 0, 1, 1, and the offsets are 0, 10, 20 and 30.
            traces.setInt(r, key, r / 2);
            traces.setDouble(r, offset, 10.0 * r);
        }
        Record record = new Record();
        // Key 1 selects rows 2 and 3, so the record has two entries and the second has offset 30.
        context.loadRecord(record, 1, true);
        assertEquals(2, record.size());
        int column = record.getHeader().indexOf(traces.getName(), "offset");
        assertEquals(30.0, record.get(1).getValues().getDouble(column));
        assertEquals(1, record.getKey());
        // Loading with true leaves entries marked dirty; the false load below leaves them clean.
        assertTrue(record.get(0).isDirty());

        // Replaces the record with rows from index 1 on, up to 10. Rows 1 to 3 remain, so there
        // are three entries and the first offset is 10.
        context.loadRecords(record, 1L, 10, false);
        assertEquals(3, record.size());
        assertEquals(10.0, record.getItem(0).row().valueAt(column));
        assertFalse(record.getEntry(0).isDirty());
        // A column that is not in the descriptor gives -1.
        assertEquals(-1, record.getDescriptor().indexOf(traces.getName(), "missing"));
    }

    @Test
    void primaryLookupFindsSourceRowsByKey() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.clearData();
        DataTable sources = context.getPrimaryTable();
        int key = sources.addColumn("station", ColumnType.Int);
        for (int k : new int[] {31, 12}) {
            sources.setInt(sources.addRow(), key, k);
        }
        // Key 31 is in row 0 and key 12 in row 1. The secondary lookup does not contain 12, since
        // only the primary table has rows.
        assertEquals(1, context.getPrimaryLookup().indexOf(12));
        assertEquals(0, context.getForwardLookup().rowOf(31));
        assertFalse(context.getSecondaryLookup().contains(12));
    }

    @Test
    void committedTraceTableIsProjectDataUntilCleared() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.clearData();
        DataTable traces = context.getDataTable();
        traces.setInt(traces.addRow(), traces.addColumn("gather", ColumnType.Int), 5);
        traces.commitChanges();
        // Committing then reloading builds a new table object that holds the committed row.
        context.reload();
        assertNotSame(traces, context.getDataTable());
        assertEquals(5, context.getDataTable().getInt(0, 0));
        assertTrue(context.hasData());
        context.clearData();
        // the tables of the emptied database start empty, without an error
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard error is captured to show that reading the emptied database prints nothing.
        System.setErr(new PrintStream(printed));
        try {
            assertFalse(context.hasData());
        } finally {
            System.setErr(err);
        }
        assertEquals("", printed.toString());
        context.createDefaults();
        assertEquals(0, context.getModel().getTable().getRowCount());
    }

    @Test
    void coverageCountsSourcesWithinRadius() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.clearData();
        DataTable sources = context.getPrimaryTable();
        sources.addColumn("station", ColumnType.Int);
        int x = sources.addColumn("x", ColumnType.Double);
        sources.addColumn("y", ColumnType.Double);
        for (double position : new double[] {0, 500, 3000}) {
            sources.setDouble(sources.addRow(), x, position);
            // x + 1 is the y column, added right after x. Every source lies on y = 0.
            sources.setDouble(sources.getRowCount() - 1, x + 1, 0);
        }
        // From (100, 0) the sources are 100, 400 and 2900 away. Only the first two are within
        // 1000, giving 2.
        assertEquals(2.0f, context.getModel().evaluate(100, 0, 1000, false));
    }
}
