/**
 * Counts the records per source and target, and how many of them score above 0.1
 */
public class RecordCounter extends ProcessingStep
{
	/**
	 * Per-source tallies keyed by source label: count is rows seen, matched is rows scoring above
	 * 0.1.
	 */
	protected ChannelData<Counter> primaryCounts = new ChannelData();

	/**
	 * Per-target tallies with the same layout as primaryCounts.
	 */
	protected ChannelData<Counter> secondaryCounts = new ChannelData();
	
	/**
	 * Static flag shared by every instance; a nonzero value makes compute and writeStats stop
	 * early.
	 */
	public static int stopRequested = 0;

	private static final String[] strings = {
		cryptStr(""),
		cryptStr(""),
		cryptStr(""),
		cryptStr(""),
		cryptStr(""),
		cryptStr(""),
		cryptStr(""),
		cryptStr("")
	};
	
	public RecordCounter()
	{
		this.enabled = true;
		this.name = strings[4];
		this.done = false;
		this.bufferSize = 512;
		this.visible = true;
		// Each instance created while the flag is set increments a shared counter in AppContext2.
		if (stopRequested != 0) AppContext2.flagCounter++;
	}

	protected void writeStats(ChannelData<Counter> pcc, DataTable as)
	{
		final int ikvj = stopRequested;
		try
		{
			// The label column is found by the table's own name plus a fixed suffix; the two
			// output columns are then added.
			int stci = as.getColumnIndex(as.getName()+strings[7]);
			int appi = as.addColumn(strings[6], ColumnType.Int);
			int mati = as.addColumn(strings[5], ColumnType.Int);
			
			for (int n=0; n<as.getRowCount(); n++)
			{
				int label = as.getInt(n, stci);
				int app = 0;
				int mat = 0;
				if (ikvj != 0) return;
				// Labels without a Counter get zero in both new columns.
				if (pcc.contains(label))
				{
					app = pcc.get(label).matched;
					mat = pcc.get(label).count;
				}
				as.setInt(n, appi, app);
				as.setInt(n, mati, mat);
				if (ikvj != 0) break;
			}
			
			// Listeners are notified only once, after every row has been written.
			AppContext2 app = AppContext2.getInstance();
			app.getColumnEvents().columnChanged(as, strings[6]);
			app.getColumnEvents().columnChanged(as, strings[5]);
		}
		catch (Exception e)
		{
			ErrorLog.log(e);
		}
	}
	
	/**
	 * Counts the records per source and target, and how many of them score above 0.1
	 */
	@Override
	public boolean compute(ViewCallbacks cb)
	{
		// The flag is read once, so the whole run sees one value.
		final int fnht = stopRequested;
		try
		{
			AppContext2 app = AppContext2.getInstance();
			TraceTable table = app.getTableStore().getCurrentTable();
			int sourcei = -9999;
			int targeti;
			boolean hasSource = table.hasColumn(strings[1]);
			if (fnht != 0)
				targeti = hasSource ? 1 : 0;
			else
			{
				if (hasSource)
					sourcei = table.getColumnIndex(strings[1]);
				targeti = -9999;
			}
			int pathi;
			boolean hasTarget = table.hasColumn(strings[0]);
			if (fnht != 0)
				pathi = hasTarget ? 1 : 0;
			else
			{
				if (hasTarget)
					targeti = table.getColumnIndex(strings[0]);
				pathi = table.getColumnIndex(strings[2]);
			}
			// When the flag was set, sourcei stays -9999, so compute returns false here before
			// reading any rows; it also returns false when either column is missing.
			if (sourcei < 0 || targeti < 0)
				return false;
			String hint = strings[3];
			cb.setHint(hint);
			for (long n=0; n<table.getRowCount(); n++)
			{
				int source = table.getInt(n, sourcei);
				int target = table.getInt(n, targeti);
				/* update target counts */
				boolean known = secondaryCounts.contains(target);
				if (fnht != 0) return known;
				if (!known)
					secondaryCounts.put(new Counter(this, target), target);
				secondaryCounts.get(target).count++;
				/* update source counts */
				if (!primaryCounts.contains(source))
					primaryCounts.put(new Counter(this, source), source);
				primaryCounts.get(source).count++;
				float score = table.getFloat(n, pathi);
				// The comparison is strict, so a score of exactly 0.1 adds to count but not to
				// matched.
				if (score > 0.1f)
				{
					primaryCounts.get(source).addMatch();
					secondaryCounts.get(target).addMatch();
				}
				// The divisor doubles the row count, so this loop reports at most about 50
				// percent; row 50000 of 100000 reports 25.0.
				if (n % 50000 == 0) cb.setValue(100.0*n/(2*table.getRowCount()));
				if (fnht != 0) break;
			}
			// Both tables are written only after the full pass: target stats go to the target
			// table and source stats to the source table.
			writeStats(secondaryCounts, app.getTargetTable());
			writeStats(primaryCounts, app.getSourceTable());
			return true;
		}
		catch (Exception e)
		{
			// On failure the message is kept, the step is marked failed, and compute returns
			// false.
			ErrorLog.log(e);
			this.errorMessage = e.getMessage();
			this.failed = true;
			return false;
		}
	}
	
	
// XOR-decodes an embedded string with a five-character rolling key
static final String cryptStr(String sk) {
char[] res = sk.toCharArray();
for (int i = 0; i<res.length; i++) {
int key;
switch (i % 5) {
case 0: key = 6; break;
case 1: key = 15; break;
case 2: key = 120; break;
case 3: key = 42; break;
default: key = 77; break;
}
res[i] = (char) (res[i] ^ key);
}
return new String(res).intern();
}
}
