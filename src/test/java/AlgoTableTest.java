import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlgoTableTest {

	@BeforeAll
	static void projectFolder() throws Exception {
		System.setProperty("data.dir", Files.createTempDirectory(null).toString());
	}

	/**
	 * J216: value 5 of payout 10 at flow 1000 gives k = 50/√75; with amplitude 500 the bounds are
	 * k·10/√(k²+(1.5·10)²) = 3.5921 and k·10/√(k²+(0.5·10)²) = 7.5593. The two bound columns share the hidden
	 * (empty) name here, so the lower bound is what stays.
	 */
	@Test
	void rangeOfTheCurveValue() {
		AppContext2.getProject().reset();
		DataTable table = AppContext2.getInstance().getPrimaryTable();
		String[] names = { ColumnNames.amplitude(1), ColumnNames.value(0), ColumnNames.value(1), ColumnNames.cashFlow(1) };
		double[] values = { 500, 5, 10, 1000 };
		int row = table.addRow();
		for (int i = 0; i < names.length; i++)
			table.setValue(row, table.addColumn(names[i]), values[i]);
		CurveRangeUpdater.updateAll();
		assertEquals(3.592106, table.getDouble(row, table.getColumnIndex("")), 1e-5);
	}

	/** J232: the summary follows the current label; a range label adds its two values and the Outside state. */
	@Test
	void reportSummary() {
		ReportSettings report = new ReportSettings();
		report.labelB = "B";
		report.labelC = "C";
		report.labelD = "D";
		report.labelE = "E";
		report.labelF = "F";
		report.labelG = "G";
		report.currentLabel = "d";
		report.valueV = 1.5;
		report.valueW = 2.5;
		report.stateX = Flag.Outside;
		assertEquals("d1.52.5", report.describe());
		report.currentLabel = "C";
		report.valueA = 7;
		assertEquals("C7.0", report.describe());
	}

	/** J233: the model shows the chosen rows of the table, read-only. */
	@Test
	void resultRows() {
		DataTable table = new DataTable();
		int c = table.addColumn("v");
		for (int i = 0; i < 3; i++)
			table.setValue(table.addRow(), c, 10 * i);
		ResultTableModel model = new ResultTableModel(new DataOwner());
		model.columns = table;
		model.rowIndices = new java.util.ArrayList<>(Arrays.asList(2, 0));
		assertEquals(2, model.getRowCount());
		assertEquals(1, model.getColumnCount());
		assertEquals("v", model.getColumnName(0));
		assertEquals(20.0f, model.getValueAt(0, 0));
		assertFalse(model.isCellEditable(0, 0));
	}
}
