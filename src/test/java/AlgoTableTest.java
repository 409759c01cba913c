/*
 * Checks two calculations against hand-worked numbers. The first builds one row of the primary
 * table, runs CurveRangeUpdater and reads back the bound it wrote. The second checks the text that
 * ReportSettings.describe builds from three set fields.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlgoTableTest {

	/**
	 * Points data.dir at a fresh temporary folder before any test touches AppContext2.
	 */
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
		// Names and values pair up by index: amplitude 500, value 5, value 10 and cash flow 1000.
		// addColumn returns the index that setValue then writes to.
		String[] names = { ColumnNames.amplitude(1), ColumnNames.value(0), ColumnNames.value(1), ColumnNames.cashFlow(1) };
		double[] values = { 500, 5, 10, 1000 };
		int row = table.addRow();
		for (int i = 0; i < names.length; i++)
			table.setValue(row, table.addColumn(names[i]), values[i]);
		CurveRangeUpdater.updateAll();
		// The 1e-5 tolerance accepts the six-decimal expected value against the unrounded bound.
		assertEquals(3.592106, table.getDouble(row, table.getColumnIndex("")), 1e-5);
	}

	/**
	 * J232: the labels are hidden (empty), so the empty current label matches each of them and the summary holds
	 * the range of D, the value of C and the value of B in turn.
	 */
	@Test
	void reportSummary() {
		ReportSettings report = new ReportSettings();
		report.valueV = 1.5;
		report.valueW = 2.5;
		report.valueA = 7;
		// The expected text is four numbers run together with no separator: 1.5, 2.5 and 7.0 from
		// the fields set above, then a 0.0 that none of them sets.
		assertEquals("1.52.57.00.0", report.describe());
	}
}
