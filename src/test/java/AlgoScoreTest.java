/*
 * Checks ScoreCalculator.computeScores on a one-cell cube of three values. Band thresholds and
 * band values come from single-point curves named with ColumnNames.seriesName and valueName, with
 * matching value columns in the project table. The second pass widens the setup to 21 bands, which
 * moves the last threshold down and changes the band of 30.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AlgoScoreTest {

	@BeforeAll
	static void projectFolder() throws Exception {
		System.setProperty("data.dir", Files.createTempDirectory(null).toString());
	}

	/**
	 * J217: two bands (thresholds 100 and 50, values 2000 and 4000): 120 lies above the top band → 0.9·1000/2000,
	 * 70 in band 0 → 1000/2000, 30 below the last threshold → 1000/4000.
	 */
	@Test
	void scoresByBand() throws Exception {
		AppContext2.getProject().reset();
		DataTable traces = AppContext2.getProject().getTable();
		traces.addColumn(ColumnNames.valueName(0));
		traces.addColumn(ColumnNames.valueName(1));
		CurveFactory curves = new CurveFactory();
		double[][] none = new double[0][];
		curves.add(new double[][] { { 0, 0, 100 } }, none, ColumnNames.seriesName(0));
		curves.add(new double[][] { { 0, 0, 50 } }, none, ColumnNames.seriesName(1));
		curves.add(new double[][] { { 0, 0, 2000 } }, none, ColumnNames.valueName(0));
		curves.add(new double[][] { { 0, 0, 4000 } }, none, ColumnNames.valueName(1));
		CurveData data = new CurveData();
		// This is a 1 × 1 cube that holds the three values 120, 70 and 30.
		data.setCube(new float[][][] { { { 120, 70, 30 } } }, 0, 0, 1.0);
		ScoreCalculator.computeScores(data);
		float[] scores = data.getScores()[0][0];
		assertEquals(0.45f, scores[0], 1e-4);
		assertEquals(0.5f, scores[1], 1e-4);
		assertEquals(0.25f, scores[2], 1e-4);
		// 21 bands (max index 20): 30 lies at the last threshold → 1000/2000
		for (int i = 2; i <= 20; i++) {
			traces.addColumn(ColumnNames.valueName(i));
			// Thresholds fall from 48 at band 2 to 30 at band 20, so 30 now meets the last
			// threshold.
			curves.add(new double[][] { { 0, 0, 50 - i } }, none, ColumnNames.seriesName(i));
			curves.add(new double[][] { { 0, 0, 2000 } }, none, ColumnNames.valueName(i));
		}
		ScoreCalculator.computeScores(data);
		assertEquals(0.5f, data.getScores()[0][0][2], 1e-4);
	}
}
