/*
 * Exercises DataTable through typed columns and their conversions on write and read. It also
 * covers name lookups that answer -1, a key lookup over duplicate keys, a round trip through a
 * file-backed Dataset, and a Lattice written one chunk at a time and then reopened.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class DataTableTest {

    @Test
    void columnsAddedByTypeReadBack() {
        DataTable table = new BasicInputPanel();
        int s = table.addColumn("s", ColumnType.Short);
        int i = table.addColumn("i", ColumnType.Int);
        int f = table.addColumn("f", ColumnType.Float);
        int t = table.addColumn("t", ColumnType.Text);
        // Adding a name that already exists returns the column it already has instead of making a
        // second one.
        assertEquals(i, table.addColumn("i", ColumnType.Double));
        int row = table.addRow();
        table.setValue(row, s, 70000.0);
        table.setDouble(row, i, 3.7);
        table.setValue(row, f, 0.1);
        table.setText(row, t, "a");
        // The value is narrowed to short on the way in, so 70000 comes back as 70000 - 65536 =
        // 4464, the same as a Java short cast.
        assertEquals((short) 70000, table.getInt(row, s));
        // setDouble into the Int column keeps only 3 of 3.7, so the fraction is dropped, not
        // rounded up.
        assertEquals(3, table.getInt(row, i));
        // The Float column holds 0.1 as the float 0.1f, so getValue returns a Float that equals it
        // exactly.
        assertEquals(0.1f, table.getValue(row, f));
        assertEquals("a", table.cellText(row, t));
        assertTrue(table.hasColumnOfType(DataType.FloatIBM));
        table.setValue(row, i, "");
        assertTrue(table.isMissing(row, i));
    }

    @Test
    void unknownColumnIsMinusOne() {
        DataTable table = new DataTable();
        table.addColumn("a");
        // An unknown name gives -1, both here and through a TraceTable wrapping the same table,
        // and isSet reports false instead of throwing.
        assertEquals(-1, table.columnIndex("b"));
        assertFalse(table.isSet("b"));
        assertEquals(-1, new TraceTable(table).findColumn("b"));
    }

    @Test
    void lookupFindsFirstRowOfKey() {
        DataTable table = new DataTable();
        int key = table.addColumn("key", ColumnType.Int);
        // Keys 7, 9, 7 go into rows 0, 1, 2, and the duplicate 7 in row 2 must not take the place
        // of row 0.
        for (int k : new int[] {7, 9, 7}) {
            table.setInt(table.addRow(), key, k);
        }
        Lookup lookup = table.getLookup();
        assertEquals(0, lookup.indexOf(7));
        assertEquals(1, lookup.rowOf(9));
        assertEquals(-1, lookup.indexOf(8));
    }

    @Test
    void tableSavedToDatasetLoadsAgain() throws Exception {
        Path dir = Files.createTempDirectory("data");
        Dataset dataset = SettingsFactory.open(false, dir.resolve("project").toString());
        DataTable table = new DataTable();
        table.setName("picks");
        int key = table.addColumn("key", ColumnType.Int);
        int value = table.addColumn("value", ColumnType.Float);
        int name = table.addColumn("name", ColumnType.Text);
        for (int r = 0; r < 3; r++) {
            table.addRow();
            table.setInt(r, key, r + 1);
            table.setValue(r, value, 0.5 * r);
            table.setText(r, name, "n" + r);
        }
        dataset.saveTable(table, "key");
        // The table is saved again under the same key column after row 2 changes from 1.0 to 9.0;
        // the reload below still has 3 rows, so matching keys are replaced, not added.
        table.setValue(2, value, 9.0);
        dataset.saveTable(table, "key");
        dataset.close();

        dataset = SettingsFactory.load(false, dir.resolve("project").toString());
        DataTable loaded = dataset.loadTable("picks", "SELECT * FROM \"picks\" ORDER BY \"key\"", 0);
        assertEquals(3, loaded.getRowCount());
        assertEquals(ColumnType.Float, loaded.getColumnType(loaded.columnIndex("value")));
        assertEquals(9.0f, loaded.getFloat(2, loaded.columnIndex("value")));
        assertEquals("n1", loaded.cellText(1, loaded.columnIndex("name")));
        assertEquals(2, dataset.query("picks", "SELECT * FROM \"picks\"", 2).getRowCount());
        dataset.close();
    }

    @Test
    void latticeWrittenInChunksReadsBack() throws Exception {
        String path = Files.createTempDirectory("lattice").resolve("table").toString();
        DataTable chunk = new BasicInputPanel();
        int value = chunk.addColumn("value", ColumnType.Float);
        Lattice writer = new Lattice(path, "rows", chunk, 8);
        for (int c = 0; c < 2; c++) {
            chunk.setValue(chunk.addRow(), value, 1.5 + c);
            writer.append(chunk);
            chunk.clear(false);
        }
        writer.finish(null);
        Lattice reader = new Lattice(path, "rows");
        assertEquals(2, reader.size());
        // Row 1 is the only row of the second chunk, holding 1.5 + 1 = 2.5, so row numbers count
        // on across chunks.
        assertEquals(2.5f, reader.getFloat(1L, reader.columnIndex("value")));
        reader.close(null);
    }
}
