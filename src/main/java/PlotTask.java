/**
 * Channel task that records a ratio for each sample, then writes an expression-derived column into
 * two tables. The constructor resolves the input column and prepares the expression. process runs
 * once per sample and feeds the expression. fillColumns then evaluates the expression for every
 * row of the primary and secondary tables, registers the new column for each table and refreshes
 * the session. Every method logs an exception and then rethrows it.
 */
public class PlotTask extends ChannelTask {

	public PlotTask(TraceTable table, String inputColumnName, String outputColumnName0, double threshold0, double db0, Config expression0) throws Exception { 
		try {

		if (table.hasColumn(inputColumnName)) {
		columnIndex = table.indexOf(inputColumnName);
		} else {
		// -999 marks a missing input column, and process then records nothing because it checks
		// for a negative index.
		columnIndex = -999;
		}
		
		columnName = outputColumnName0;
		expression = expression0;
		// Because prepare is called here, a null expression fails the constructor after being
		// logged.
		expression.prepare();
		
		threshold = threshold0;
		db = db0;

		} catch (Exception e) {
			ErrorLog.log(e);
			throw e;
		}
	}
	
	@Override
	public void fillColumns() throws Exception {
		
		try {
		// Mode 3 is set once before any evaluate call, so both tables are computed in the same
		// mode.
		expression.setMode(3);
		Table out = primaryTable;
		int cv = out.addColumn(
			columnName,
			ColumnType.Double
		);
		
		for (int i = 0; i < out.getRowCount(); i++) {
			
			double value = out.getDouble(i, primaryValueColumn);
			double error = out.getDouble(i, primaryErrorColumn);	
			// evaluate returns a float, so each stored double carries only float precision.
			float dbValue = expression.evaluate(value, error);
			out.setValue(i, cv, (double) dbValue);
		}
		
		this.session.getColumnRegistry().register(primaryTable,columnName);
		
		Table seq = secondaryTable;
		int cvb = seq.addColumn(
				columnName,
				ColumnType.Double
			);
			
			for (int i = 0; i < seq.getRowCount(); i++) {
				
				double value = seq.getDouble(i, secondaryValueColumn);
				double error = seq.getDouble(i, secondaryErrorColumn);	
				float dbValue = expression.evaluate(value, error);
				seq.setValue(i, cvb, (double) dbValue);
			}
		this.session.getColumnRegistry().register(secondaryTable,columnName);
		this.session.refresh();
		
		} catch (Exception e) {
			ErrorLog.log(e);
			throw e;
		}
	}

	@Override
	public void process() throws Exception {
		try {
		if (columnIndex < 0) return;
		

		float atteMm = channelData.get(sampleIndex, columnIndex);
		// Values below 7 are skipped. Since db and threshold are fixed per task, db above
		// threshold disables recording for every sample.
		if (atteMm < 7 || db > threshold)
			return;
		// The ratio is scaled by 1000, so db 3 and a value of 10 give 300. Values of at least 7
		// keep the divisor positive.
		float agc = 1000.0f * (float) (db/atteMm);
		expression.record(positionX, positionY, agc, 1.0f);
		
		} catch (Exception e) {
			ErrorLog.log(e);
			throw e;
		}
	}
	
	
	protected int columnIndex;
	protected String columnName;
	
	protected Config expression;
	protected double threshold;
}
