/*
 * Runs OffsetAdjuster and ForwardBackwardFilter over three traces whose keys match rows in a
 * project table, then checks the target column. In-range values are written there, while the
 * out-of-range one leaves NaN.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The per-trace tasks run over a record of three traces into the project's primary table. */
public class FormatsPerTraceTest {

	@BeforeAll
	static void projectFolder() throws Exception {
		System.setProperty("data.dir", Files.createTempDirectory(null).toString());
	}

	/** Three traces with keys 90001..90003 whose header value is 10, 20 and 5000 (out of range). */
	private static Record threeTraces() {
		Record traces = new Record();
		int column = traces.getHeader().addColumn("", "", ColumnType.Double);
		double[] values = { 10, 20, 5000 };
		for (int i = 0; i < 3; i++) {
			RecordEntry trace = traces.newColumn();
			trace.key = 90001 + i;
			trace.getRow().setDouble(column, values[i]);
		}
		return traces;
	}

	/** A fresh primary table with rows for the three keys; returns its first new row. */
	private static int primaryRows(DataTable primary) {
		// Reuses column 0 as the key when the table already has columns, and returns the first
		// added row so the checks hold even if earlier rows exist.
		int key = primary.getColumnCount() > 0 ? 0 : primary.addColumn("key", ColumnType.Int);
		if (primary.columnIndex("") < 0)
			primary.addColumn("", ColumnType.Double);
		int first = primary.getRowCount();
		for (int i = 0; i < 3; i++)
			primary.setInt(primary.addRow(), key, 90001 + i);
		return first;
	}

	@Test
	public void offsetAdjusterScalesTheValuesInRangeIntoThePrimaryTable() {
		AppContext2.getProject().reset();
		DataTable primary = AppContext2.getInstance().getPrimaryTable();
		int first = primaryRows(primary);
		OffsetAdjuster task = new OffsetAdjuster();
		task.run(threeTraces());
		int target = primary.columnIndex("");
		// Traces 10 and 20 are written scaled by 1.5, as 15 and 30; 5000 is outside the range, so
		// its row keeps NaN.
		assertEquals(15.0, primary.getDouble(first, target), 1e-9);
		assertEquals(30.0, primary.getDouble(first + 1, target), 1e-9);
		assertTrue(Double.isNaN(primary.getDouble(first + 2, target)));
		// The output holds only the two traces that were written.
		assertEquals(2, task.getOutput().size());
	}

	@Test
	public void forwardBackwardFilterCopiesTheValuesInRangeIntoTheForwardTable() {
		AppContext2.getProject().reset();
		DataTable primary = AppContext2.getInstance().getForwardTable();
		int first = primaryRows(primary);
		ForwardBackwardFilter task = new ForwardBackwardFilter();
		task.run(threeTraces());
		int target = primary.columnIndex("");
		// Here the local primary holds the forward table, and the values 10 and 20 are copied into
		// it unchanged.
		assertEquals(10.0, primary.getDouble(first, target), 1e-9);
		assertEquals(20.0, primary.getDouble(first + 1, target), 1e-9);
		assertTrue(Double.isNaN(primary.getDouble(first + 2, target)));
		// The change log has one entry per written row.
		assertEquals(2, task.getChangeLog().size());
	}
}
