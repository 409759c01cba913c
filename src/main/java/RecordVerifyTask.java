/**
 * Processing step that sets one integer column of the current trace table to zero in every row and
 * then commits the table. Progress is reported to the callbacks every 100000 rows. When
 * SemblanceComputeTask.verbose is true, only the first row is cleared before the commit. Any
 * exception is logged, its message is stored, the step is marked failed and compute returns false.
 * onReset does nothing.
 */
public class RecordVerifyTask extends ProcessingStep
{
	private static final String[] strings = {
		cryptStr(""),
		cryptStr("")
	};
	
	public RecordVerifyTask()
	{
		this.enabled = true;
		this.name = strings[0];
		this.done = false;
		this.bufferSize = 512;
	}

	@Override
	protected void onReset()
	{
		//nothing to do
	}
	
	@Override
	public boolean compute(ViewCallbacks cb)
	{
		final boolean iefbr = SemblanceComputeTask.verbose;
		try
		{
			TraceTable table = AppContext2.getInstance().getTableStore().getCurrentTable();
			long numRows = table.getRowCount();
		
			int tcol = table.getColumnIndex(strings[1]);
		
			
			for (long n=0; n<numRows; n++)
			{
				table.setInt(n, tcol, 0);
				if (iefbr) break;
				if (n%100000==0) cb.setValue(100.0*n/numRows);
			}
			table.commit();
				
			return true;
		}
		catch (Exception e)
		{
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
case 0: key = 44; break;
case 1: key = 82; break;
case 2: key = 28; break;
case 3: key = 110; break;
default: key = 58; break;
}
res[i] = (char) (res[i] ^ key);
}
return new String(res).intern();
}
}
