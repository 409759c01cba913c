/*
 * Exercises FitSolver and the Flags5 distance-class grid. The tests cover solver naming and
 * defaults, point ratio enforcement, derived per-point values, grid classification and storage,
 * publishing and clearing point columns in the project tables, and saving a grid under the
 * solver's name. Every test gets its grid from the grid helper, which writes a binary file that
 * Flags5.load reads back. Tests that touch AppContext2 share its singleton state, so the table
 * tests start by clearing data and creating defaults.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlgoFitTest {

	/**
	 * Runs once before all tests, so anything the tested code resolves through data.dir lands in a
	 * fresh temporary folder.
	 */
	@BeforeAll
	static void projectFolder() throws Exception {
		System.setProperty("data.dir", Files.createTempDirectory(null).toString());
	}

	/** A grid whose distance classes end at the given limits (100, 300 and 400 by default). */
	private static Flags5 grid(double... limits) throws Exception {
		if (limits.length == 0)
			limits = new double[] { 100, 300, 400 };
		File file = File.createTempFile("grid", null);
		// The layout written here is an int count followed by that many doubles.
		// Try-with-resources closes the stream before load reads the file.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(limits.length);
			for (double limit : limits)
				out.writeDouble(limit);
		}
		Flags5 grid = new Flags5();
		grid.load(file.getPath());
		return grid;
	}

	/** J208: a name that cannot be a file name is refused; a new name starts with an empty grid and limit 100 (unlicensed). */
	@Test
	void solverNameAndLimit() throws Exception {
		assertThrows(Exception.class, () -> new FitSolver("../x", AppContext2.getInstance()));
		FitSolver solver = new FitSolver("AlgoFitUnsaved", AppContext2.getInstance());
		assertEquals(0, solver.getGrid().getCount());
		assertEquals(100.0, solver.getLimit());
	}

	/** J209: point 0 is capped at 0.8 × point 1, and each further point kept 1 above the one before. */
	@Test
	void ratioAndOrderOfThePoints() throws Exception {
		FitSolver solver = new FitSolver("AlgoFitRatio", AppContext2.getInstance());
		solver.setGrid(grid());
		DataTable table = new DataTable();
		int[] cols = new int[3];
		for (int j = 0; j < 3; j++)
			cols[j] = table.addColumn(ColumnNames.pointColumn(j));
		int row = table.addRow();
		// With points 9, 10 and 10.5, point 0 is capped at 0.8 × 10 = 8, and point 2 is raised to
		// 10 + 1 = 11.
		table.setValue(row, cols[0], 9);
		table.setValue(row, cols[1], 10);
		table.setValue(row, cols[2], 10.5);
		assertTrue(solver.enforceRatio(table));
		assertEquals(8.0, table.getDouble(row, cols[0]), 1e-12);
		assertEquals(11.0, table.getDouble(row, cols[2]), 1e-12);
		// A second pass finds nothing left to change, so the return value reports whether any cell
		// was modified.
		assertFalse(solver.enforceRatio(table));
	}

	/** J210: derived value per point = 1000 · value / (½(no + go)) = 1000 · 30 / 30, no and go read from the point's columns. */
	@Test
	void derivedValuePerPoint() throws Exception {
		FitSolver solver = new FitSolver("AlgoFitDerived", AppContext2.getInstance());
		solver.setGrid(grid(100));
		Record record = new Record();
		ColumnSet header = record.getMarkers();
		int value = header.addColumn("", "", ColumnType.Float);
		int no = header.addColumn("", "no1", ColumnType.Float);
		int go = header.addColumn("", "go1", ColumnType.Float);
		RecordEntry entry = record.newColumn();
		record.refresh();
		entry.getRow().setFloat(value, 30);
		entry.getRow().setFloat(no, 50);
		entry.getRow().setFloat(go, 10);
		// no is 50 and go is 10, which average to 30. The value 30 then gives 1000 · 30 / 30 =
		// 1000.
		solver.fillDerived(record);
		assertEquals(1000.0f, entry.getRow().getFloat(header.size() - 1), 1e-3);
	}

	/** Distance classes: classify, place a point between two values, write each entry's class, store and read back. */
	@Test
	void gridClasses() throws Exception {
		Flags5 grid = grid();
		// With limits 100, 300 and 400, the value 50 falls in class 1 and the boundary 300 in
		// class 2. A value past the last limit, such as 401, gives 0.
		assertEquals(1, grid.classify(0, 0, 50));
		assertEquals(2, grid.classify(0, 0, 300));
		assertEquals(0, grid.classify(0, 0, 401));
		assertTrue(grid.compute(2, 10, 18));
		assertEquals(6.0, grid.firstValue, 1e-12);
		assertEquals(16.0, grid.secondValue, 1e-12);
		// Class 4 lies beyond the three classes of this grid, so compute reports false.
		assertFalse(grid.compute(4, 0, 0));
		Record record = new Record();
		int column = record.getMarkers().addColumn("fit", "class", ColumnType.Int);
		// An entry offset of -350 is expected to land in class 3. apply writes that class into the
		// Int column named class.
		record.newColumn().offset = -350;
		grid.apply(record, "class");
		assertEquals(3, record.getEntry(0).getRow().getInt(column));
		File copy = File.createTempFile("grid", null);
		// This is a round trip: the saved copy keeps all three limits, and 400 on the last
		// boundary still classifies as 3.
		grid.save(copy.getPath());
		Flags5 read = new Flags5();
		read.load(copy.getPath());
		assertEquals(3, read.getCount());
		assertEquals(3, read.classify(0, 0, 400));
	}

	/**
	 * J212, on a new project: four Double columns per grid point, holding its shift and position between go and no
	 * (one shared column here), are added to the observation table and stored in the project's database.
	 */
	@Test
	void publishPointColumns() throws Exception {
		AppContext2 context = AppContext2.getInstance();
		// Clearing data and recreating the defaults gives a known set of starting columns, and the
		// final column count depends on it.
		context.clearData();
		context.createDefaults();
		DataTable observations = context.getObservationTable();
		// The rows hold 12 and 13. Row 1's 13 is what the test later expects in point column 2,
		// with a shift of 0.
		int value = observations.addColumn("", ColumnType.Double);
		for (int row = 0; row < 2; row++)
			observations.setValue(observations.addRow(), value, 12 + row);
		observations.commitChanges();
		FitSolver solver = new FitSolver("AlgoFitPublish", context);
		solver.setGrid(grid());
		solver.updateAll();
		// The project is reset before reading back, so the assertions check what was stored rather
		// than the table instance that was just edited.
		AppContext2.getProject().reset();
		DataTable stored = context.getObservationTable();
		assertEquals(13.0, stored.getDouble(1, stored.getColumnIndex(ColumnNames.pointColumn(2))), 1e-12);
		assertEquals(0.0, stored.getDouble(1, stored.getColumnIndex(ColumnNames.shiftColumn(2))), 1e-12);
		// The count covers the default columns, the added value column and the new point columns.
		assertEquals(13, stored.getColumnCount());
	}

	/** J211, one grid point: base 2, chi 3 and bw 4 shift the curve by -2 - (3 + 4); the output term is 0 - (2 + 4 + 3). */
	@Test
	void updateWithOnePoint() throws Exception {
		FitSolver solver = new FitSolver("AlgoFitUpdate", AppContext2.getInstance());
		solver.setGrid(grid(100));
		Record record = new Record();
		ColumnSet header = record.getMarkers();
		int output = header.addColumn("", "", ColumnType.Float);
		int base = header.addColumn("", "base1", ColumnType.Float);
		int chi = header.addColumn("", "chi1", ColumnType.Float);
		int bw = header.addColumn("", "bw1", ColumnType.Float);
		RecordEntry entry = record.newColumn();
		record.refresh();
		entry.getRow().setFloat(base, 2);
		entry.getRow().setFloat(chi, 3);
		entry.getRow().setFloat(bw, 4);
		entry.getCurve().write(new float[] { 10, 20 }, 2);
		solver.applyUpdate(record, true, true, false, false, false);
		// A shift of -2 - (3 + 4) = -9 moves the curve from 10, 20 to 1, 11. The entry offset ends
		// at 7, which equals chi + bw, and the output column ends at -9.
		assertEquals(1.0f, entry.getCurve().getFirst(), 1e-6);
		assertEquals(11.0f, entry.getCurve().getLast(), 1e-6);
		assertEquals(7.0f, entry.offset, 1e-6);
		assertEquals(-9.0f, entry.getRow().getFloat(output), 1e-6);
	}

	/** J213: every grid point's mark and weight columns are stored in the observation and simulation tables, all 0. */
	@Test
	void clearPointColumns() throws Exception {
		AppContext2 context = AppContext2.getInstance();
		context.clearData();
		context.createDefaults();
		DataTable observations = context.getObservationTable();
		// Point 1's mark column is seeded with 7 in one row, so the test shows that resetTables
		// zeroes existing values and does not just add columns.
		observations.setValue(observations.addRow(), observations.addColumn(ColumnNames.markColumn(1), ColumnType.Double), 7);
		observations.commitChanges();
		FitSolver solver = new FitSolver("AlgoFitClear", context);
		solver.setGrid(grid());
		solver.resetTables();
		AppContext2.getProject().reset();
		observations = context.getObservationTable();
		// Points are numbered 1 to 3 here, one for each limit of the default grid.
		for (DataTable table : new DataTable[] { observations, context.getSimulationTable() })
			for (int point = 1; point <= 3; point++)
				assertTrue(table.hasColumn(ColumnNames.markColumn(point)) && table.hasColumn(ColumnNames.weightColumn(point)));
		assertEquals(0.0, observations.getDouble(0, observations.getColumnIndex(ColumnNames.markColumn(1))), 1e-12);
	}

	/** J214: the grid is saved under the solver's name, where a new solver of that name finds it, and its limits are written to the result log. */
	@Test
	void setGridSavesAndBinds() throws Exception {
		FitSolver solver = new FitSolver("AlgoFitGrid", AppContext2.getInstance());
		solver.setGrid(grid());
		// A second solver built with the same name after setGrid finds the three-limit grid in
		// storage.
		assertEquals(3, new FitSolver("AlgoFitGrid", AppContext2.getInstance()).getGrid().getCount());
		assertEquals("[100.0, 300.0, 400.0]\n", solver.getResult().getText());
	}
}
