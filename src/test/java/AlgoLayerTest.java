/*
 * Drives the two-layer model built over the project's secondary and primary tables. It checks
 * CrossSection's travel-time column and summary tables, a layer's interpolated elevation series,
 * ValueCalculator's per-row values, and the host's clamp, shift and mean operations on a column.
 * Each test rebuilds its tables through twoLayers after a project reset, so no state carries over
 * between tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The layer model (Flags host) over the project's primary and secondary tables. */
class AlgoLayerTest {

	@BeforeAll
	static void projectFolder() throws Exception {
		System.setProperty("data.dir", Files.createTempDirectory(null).toString());
	}

	/** Fresh tables: velocities 1000 and 2000 m/s, base of layer 0 per row as given (secondary first). */
	private static Flags twoLayers(double[] secondary, double[] primary) {
		// The reset leaves the tables without columns, so fill's columns get indices 0, 1 and 2.
		// The last clamp check relies on Elevation0 being column 2.
		AppContext2.getProject().reset();
		AppContext2 app = AppContext2.getInstance();
		fill(app.getSecondaryTable(), secondary);
		fill(app.getPrimaryTable(), primary);
		return new Flags(2);
	}

	private static void fill(DataTable table, double[] bases) {
		int v0 = table.addColumn("Velocity0", ColumnType.Double);
		int v1 = table.addColumn("Velocity1", ColumnType.Double);
		int e0 = table.addColumn("Elevation0", ColumnType.Double);
		for (double base : bases) {
			int row = table.addRow();
			table.setValue(row, v0, 1000.0);
			table.setValue(row, v1, 2000.0);
			table.setValue(row, e0, base);
		}
	}

	/**
	 * J206: top at the fixed elevation -100; a row with layer 0 down to -300 gives -(200 ms through layer 0
	 * - 100 ms from -300 back up to -100 at 2000 m/s) = -100 ms, one down to -500 gives -(400 - 200) = -200 ms;
	 * with the mean removed (mean -400/3) they become 33.3 and -66.7.
	 */
	@Test
	void timeColumnThroughTheLayers() throws Exception {
		Flags host = twoLayers(new double[] { -300 }, new double[] { -300, -500 });
		CrossSection section = new CrossSection(host);
		section.title = "time";
		section.fixedElevation = -100;
		section.update();
		DataTable primary = host.getPrimaryTable();
		int t = primary.getColumnIndex("time");
		assertEquals(-100.0, primary.getDouble(0, t), 1e-3);
		assertEquals(-200.0, primary.getDouble(1, t), 1e-3);
		section.meanMode = MeanMode.ZeroMean;
		section.update();
		assertEquals(100.0 / 3, primary.getDouble(0, t), 1e-3);
		assertEquals(-200.0 / 3, primary.getDouble(1, t), 1e-3);
		// The secondary row matches primary row 0. The mean (-100 - 200 - 100) / 3 = -400/3 is
		// therefore taken over both tables, and that row also becomes 100/3.
		assertEquals(100.0 / 3, host.getSecondaryTable().getDouble(0, t), 1e-3);
	}

	/** J207: the summary tables hold one row per layer and one per layer top (the reference first). */
	@Test
	void summaryTables() {
		Flags host = twoLayers(new double[] { -300 }, new double[] { -500 });
		CrossSection section = new CrossSection(host);
		assertEquals(2, section.summaryTable.getRowCount());
		assertEquals(2, section.elevationTable.getRowCount());
		// Layer names are 1-based strings, so layer 0 is named "1".
		assertEquals("1", host.getLayer(0).getName());
	}

	/** J215: a layer column over both tables: its range, write-back, and index resolution without an index column. */
	@Test
	void layerSeries() throws Exception {
		Flags host = twoLayers(new double[] { -300 }, new double[] { -500, -400 });
		InterpolatedSeries series = host.getLayer(0).getSeries(ColumnKind.Elevation);
		ValueSpan range = series.getAxis();
		// The range covers both tables, from the primary minimum -500 to the secondary -300.
		assertEquals(-500.0, range.getStart());
		assertEquals(-300.0, range.getEnd());
		// Series index 1 maps back to primary row 1, so the new value rewrites that row's
		// Elevation0.
		series.setSecondValueAt(1, -250);
		assertEquals(-250.0, host.getPrimaryTable().getDouble(1, host.getPrimaryTable().getColumnIndex("Elevation0")));
		assertEquals(1, series.resolveFirstIndex(1));
		assertEquals(1, series.resolveSecondIndex(1));
	}

	/** J231: the span is read from the primary table even when the secondary table lacks the rate column. */
	@Test
	void statusValuesOfTheSelectedRow() throws Exception {
		Flags host = twoLayers(new double[] { -300 }, new double[] { -500 });
		DataTable primary = host.getPrimaryTable();
		primary.setValue(0, primary.addColumn("", ColumnType.Double), 7.0);
		ValueCalculator calc = new ValueCalculator(host);
		// Only the primary table has the added empty-named column, and its 7.0 supplies both the
		// span and the weight of row 0.
		assertEquals(7, calc.spanAt(0));
		assertEquals(0, calc.levelAt(0));
		assertEquals(7.0, calc.weightAt(0));
	}

	/** Host column operations: clamp into a range (or out of it), shift, and the mean within limits over both tables. */
	@Test
	void columnOperations() {
		Flags host = twoLayers(new double[] { -300 }, new double[] { -500, -100 });
		// Primary rows -500 and -100 are pulled to the bounds -400 and -200. The secondary -300
		// already lies inside and stays.
		host.clampColumn("Elevation0", -400, -200, Flag.NotUsed);
		DataTable primary = host.getPrimaryTable();
		int e0 = primary.getColumnIndex("Elevation0");
		assertEquals(-400.0, primary.getDouble(0, e0));
		assertEquals(-200.0, primary.getDouble(1, e0));
		host.shiftColumn("Elevation0", 10);
		// After the shift, the values are -290, -390 and -190, so the mean is -290. Limited to
		// [-300, 0], only -290 and -190 count, and their mean is -240.
		assertEquals(-290.0, host.getColumnMean("Elevation0", -1e20, 1e20), 1e-9);
		assertEquals(-240.0, host.getColumnMean("Elevation0", -300, 0), 1e-9);
		host.clampColumn("Elevation0", -300, -250, Flag.Outside);
		// With Flag.Outside, the secondary -290 lies inside [-300, -250] and is pushed to the
		// nearer bound, -300. Elevation0 is column 2 of that table.
		assertEquals(-300.0, host.getSecondaryTable().getDouble(0, 2));
	}
}
