/*
 * Loads ShapeLayer items and a key index from one-column Int tables built by the column helper.
 * The tests check item counts, fields and segments, as well as the key range and the visible
 * records.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Shapes and their key index read from a table. The column names are hidden (all empty), so one column feeds every field here. */
class AlgoShapeTest {

	@BeforeAll
	static void projectFolder() throws Exception {
		System.setProperty("data.dir", Files.createTempDirectory(null).toString());
	}

	private static DataTable column(int... values) {
		DataTable table = new DataTable();
		int c = table.addColumn("", ColumnType.Int);
		for (int v : values)
			table.setInt(table.addRow(), c, v);
		return table;
	}

	/** J229: a row of type ≥ 1 starts a shape with two segments; a row of type < 1 adds two segments to it. */
	@Test
	void shapesFromRows() throws Exception {
		ShapeLayer layer = new ShapeLayer("shapes");
		// With types 2, 0 and 3, row 0 starts a shape and row 1 extends it, giving it 2 + 2 = 4
		// segments. Row 2 starts a second shape.
		assertEquals(true, layer.loadItems(column(2, 0, 3)));
		assertEquals(2, layer.items.size());
		ShapeItem first = layer.items.get(0);
		assertEquals(2, first.type);
		// With a single column, id and primaryValue read the same value, 2, as type.
		assertEquals(2, first.id);
		assertEquals(2.0, first.primaryValue);
		assertEquals(4, first.segments.size());
		assertEquals(2, layer.items.get(1).segments.size());
	}

	/** J229: the key index lists one record per present key from the smallest to the largest. */
	@Test
	void keyIndex() throws Exception {
		ShapeLayer layer = new ShapeLayer("shapes");
		// Keys 5, 3 and 5 give a range of 3 to 5 and two visible records. The first record, for
		// key 3, points at row 1.
		layer.loadIndexed(column(5, 3, 5));
		assertEquals(3, layer.minKey);
		assertEquals(5, layer.maxKey);
		assertEquals(2, layer.visible.size());
		assertEquals(1, layer.visible.get(0).row);
	}
}
