/*
 * Checks interval membership, the paging of a line source by chunk count and by start and end
 * markers, and a key/weight table capped by its capacity.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Interval lists, paged text sources and key/weight tables. */
public class FormatsListsTest {

	@Test
	public void intervalListHoldsItsRangesOnly() {
		IntervalList list = new IntervalList();
		assertFalse(new Range().contains(0));
		// Bounds given high first still cover 2, and the end 12 is inclusive.
		list.add(3, 1);
		list.add(10, 12);
		assertTrue(list.containsValue(2));
		assertTrue(list.containsValue(12));
		assertFalse(list.containsValue(5));
		assertFalse(list.containsValue(0));
	}

	@Test
	public void pageIndexSplitsASourceIntoChunksAndMarkedBlocks() throws Exception {
		ConnectionInfo source = new ConnectionInfo();
		for (int i = 0; i < 25; i++)
			source.lines.add("line" + i);
		PageIndex index = new PageIndex();
		index.setSource(source);
		index.paginateByChunk(3);
		// 25 lines split into three pages hold 10, 10 and 5 lines, with page 1 starting at line10.
		assertEquals(3, index.pages.size());
		assertEquals(10, index.pages.get(1).data.size());
		assertEquals("line10", index.pages.get(1).data.lines.get(0));
		assertEquals(5, index.pages.get(2).data.size());

		source.lines.clear();
		for (String s : new String[] { "x", "<a", "b", ">", "<c", ">", "<open" })
			source.lines.add(s);
		index.paginateBetween("<", ">");
		// Only closed blocks become pages, indexed by their start line: <a at 1 with 3 lines and
		// <c at 4 with 2, while x and the unclosed <open are dropped.
		assertEquals(2, index.pages.size());
		assertEquals(1, index.pages.get(0).index);
		assertEquals(3, index.pages.get(0).data.size());
		assertEquals(4, index.pages.get(1).index);
		assertEquals(2, index.pages.get(1).data.size());
	}

	@Test
	public void keyWeightTableFindsWhatWasAddedWithinItsCapacity() {
		KeyWeightTable table = new KeyWeightTable(0, 0);
		table.capacity = 1;
		table.clear();
		table.add(1, 2, 0.5f);
		// With capacity 1 this second entry is not kept, and the key order counts, so (2, 1)
		// misses as well.
		table.add(3, 4, 0.7f);
		assertTrue(table.find(1, 2));
		assertEquals(0.5f, table.lastWeight);
		assertFalse(table.find(3, 4));
		assertFalse(table.find(2, 1));
	}
}
