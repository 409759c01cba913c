/*
 * Covers assorted model classes through their computed fields. It checks WeightedGridBuilder's
 * value and weight grids, SeriesBuffer ratios, TreeNode entry renumbering, sorting and copying,
 * and the small VectorAccumulator, ViewRange, SampleRecorder and SampleStats helpers.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AlgoModelTest {

	/**
	 * J218: one cell of 10 m; points (0,0)=2 and (10,0)=8 weigh 100·1000/(100+d²) = 1000 and 500, so the cell
	 * holds (2000+4000)/1500 = 4 and the weight grid 1500.
	 */
	@Test
	void weightedGrid() throws Exception {
		DataTable table = new DataTable();
		int x = table.addColumn("x"), y = table.addColumn("y"), v = table.addColumn("v");
		double[][] points = { { 0, 0, 2 }, { 10, 0, 8 } };
		for (double[] p : points) {
			int row = table.addRow();
			table.setValue(row, x, p[0]);
			table.setValue(row, y, p[1]);
			table.setValue(row, v, p[2]);
		}
		ValueSpan xAxis = new ValueSpan(), yAxis = new ValueSpan();
		xAxis.add(0);
		xAxis.add(10);
		yAxis.add(0);
		yAxis.add(10);
		// A spacing of 10.0 over axes that span 0 to 10 yields the single cell the assertions read
		// at [0][0].
		WeightedGridBuilder grid = new WeightedGridBuilder(table, "x", "y", "v", xAxis, yAxis, 10.0, 0.0);
		assertEquals(4.0f, grid.valueGrid.getData()[0][0], 1e-5);
		assertEquals(1500.0f, grid.weightGrid.getData()[0][0], 1e-3);
	}

	/** J227: bins with more than 20 counts get sum/weight, never below the last computed ratio; thin bins stay. */
	@Test
	void ratiosNeverDecrease() {
		SeriesBuffer buffer = new SeriesBuffer(new Owner());
		buffer.allocate(4);
		buffer.counts = new int[] { 30, 30, 5, 30 };
		buffer.sums = new double[] { 10, 4, 100, 30 };
		buffer.weights = new double[] { 5, 4, 1, 10 };
		// Bin 0 gives 10/5 = 2. Bin 1's 4/4 = 1 is below 2, so it keeps 2. Bin 2 has only 5 counts
		// and stays 0. Bin 3 gives 30/10 = 3.
		buffer.computeRatios();
		assertArrayEquals(new double[] { 2, 2, 0, 3 }, buffer.ratios, 1e-12);
		buffer.reset();
		assertEquals(0, buffer.counts[0]);
	}

	/** J230: renumbering drops entries already at the target; sorting and copying keep the order values. */
	@Test
	void treeNodeEntries() {
		TreeNode node = new TreeNode();
		for (int order : new int[] { 3, 1, 2 }) {
			Axis a = new Axis();
			a.order = order;
			node.children.add(a);
		}
		// Order 2 already exists and is dropped, and order 1 becomes 2, which leaves orders 3 and
		// 2.
		node.updateEntries(1, 2);
		assertEquals(2, node.children.size());
		assertFalse(node.containsValue(1));
		assertTrue(node.containsValue(2));
		node.sortEntries();
		assertEquals(2, node.children.get(0).order);
		// The copy holds its own Axis objects, so setting the original's first order to 9 leaves
		// the copy at 2.
		TreeNode copy = node.copy();
		node.children.get(0).order = 9;
		assertEquals(2, copy.children.get(0).order);
		// No entry has order 0, so nothing changes and 9 remains.
		node.updateEntries(0, 5);
		assertTrue(node.containsValue(9));
	}

	/** J238: weighted vector sum, view window square test, time stamps, running sample total. */
	@Test
	void smallAccumulators() {
		VectorAccumulator acc = new VectorAccumulator(new StatisticsModel(), 2);
		acc.accumulate(new float[] { 1, 2 }, 0.5f);
		acc.accumulate(new float[] { 3, 4 }, 1.5f);
		// The vectors add up to (4, 6), and the weights 0.5 and 1.5 add up to a total of 2.
		assertArrayEquals(new float[] { 4, 6 }, acc.values);
		assertEquals(2.0f, acc.total);
		// The spans 30 - 10 and 25 - 5 are both 20, while 20 - 5 is only 15.
		assertTrue(new ViewRange(null, 10, 30, 5, 25).sameSize);
		assertFalse(new ViewRange(null, 10, 30, 5, 20).sameSize);
		SampleRecorder recorder = new SampleRecorder(null, 1.0, 0.0);
		recorder.record(42L);
		recorder.record(43L);
		// Each record call advances position by one.
		assertEquals(2, recorder.position);
		SampleStats stats = new SampleStats(null, 0, 3);
		stats.addSample(2);
		stats.addSample(4);
		assertEquals(6.0, stats.total);
		// The samples 2 and 4 give a total of 6 and a weight of 2.
		assertEquals(2.0, stats.weight, 1e-12);
	}
}
