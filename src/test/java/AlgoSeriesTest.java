/*
 * Checks that SeriesFiller.fillSeries turns a record's per-entry keys into compact ids, writing
 * one table row for each distinct key.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** SeriesFiller over a record whose header has one column (the hidden names are all empty, so keys, id and target share it). */
class AlgoSeriesTest {

	/**
	 * J228: keys 7, 7, 9 become ids 1, 1, 2; one table row per distinct id, and the id written back to each entry
	 * (the flag column is the shared one here, so flags are skipped).
	 */
	@Test
	void oneRowPerDistinctKey() {
		Record record = new Record();
		int column = record.getHeader().addColumn("", "", ColumnType.Int);
		for (int key : new int[] { 7, 7, 9 }) {
			RecordEntry entry = record.newColumn();
			record.refresh();
			entry.getRow().setInt(column, key);
		}
		DataTable table = new DataTable();
		SeriesFiller filler = new SeriesFiller(table, false);
		filler.skipped = true;
		filler.fillSeries(record);
		assertEquals(2, table.getRowCount());
		// Key 7 gets id 1 and key 9 gets id 2, so table row 1 holds 2.
		assertEquals(2, table.getInt(1, filler.xColumn));
		int[] ids = new int[3];
		for (int i = 0; i < 3; i++)
			ids[i] = record.getEntry(i).getRow().getInt(column);
		// The ids overwrite the keys in the same shared column.
		assertEquals("[1, 1, 2]", java.util.Arrays.toString(ids));
	}
}
