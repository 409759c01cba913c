/**
 * Writes per-key time corrections from this task's result table into the application's forward or
 * backward lookup table, then has the current curve data recompute that direction. Both apply
 * methods follow the same path: get the shared AppContext2 and its CurveData, find the value
 * column in the result table, map each record's key to a row through the lookup, write the value
 * into one target column and log each write to the change log. Nothing happens when the result
 * table is empty or no curve data is loaded. Any exception is passed to ErrorLog and not rethrown.
 */
public class ForwardBackwardFilter extends AbstractTask implements ChannelNaming {

	@Override
	public String getTitle() {
		return decodedStrings[7];
	}

	@Override
	public String getSubtitle() {
		return decodedStrings[5];
	}

	@Override
	public String getPath() {
		return decodedStrings[6];
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	public ForwardBackwardFilter() {
		super(2000);
	}

	@Override
	public void applyCorrectionForward() {
		try
		{
			if (table.getCount() < 1)
				return;
	
			AppContext2 ctx = AppContext2.getInstance();
			
			CurveData cd = ctx.getCurveData();
			if (cd == null)
				return;
			ChannelData tp = cd.primary;
	
			// Column of the result table that each record's correction value is read from, found
			// by a two-part header lookup.
			int msColIdx = table.getHeader().indexOf(decodedStrings[2], decodedStrings[3]);
			Lookup lup = ctx.getForwardLookup();
			DataTable dt = ctx.getForwardTable();
			int tcolIdx = dt.getColumnIndex(decodedStrings[1]);
			for(int traceIdx=0; traceIdx < table.getCount(); traceIdx++)
			{
				RecordEntry tc = table.get(traceIdx);
				// The record key is turned into a row of the forward table through the forward
				// lookup, so the table and the lookup must describe the same set of keys.
				int lupIdx = lup.indexOf(tc.key);
				double tt = tc.getValues().getDouble(msColIdx);
				// Only values strictly between -3000 and 3000 are written and logged; a value of
				// exactly 3000, for example, is skipped and leaves the table row unchanged.
				if (tt > -3000 && tt < 3000)
				{
					dt.set(lupIdx, tcolIdx, tt);
					getChangeLog().add(decodedStrings[4], decodedStrings[1], tc.key, tt);
				}
			}
	
			// Runs once after every row has been written, so the forward side is recomputed a
			// single time per apply.
			cd.updateForward();
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
	}

	@Override
	public void applyCorrectionBackward() {
		try
		{
			if (table.getCount() < 1)
				return;
	
			AppContext2 ctx = AppContext2.getInstance();
	
			CurveData cd = ctx.getCurveData();
			if (cd == null)
				return;
			// Mirrors the forward path but uses the backward lookup and table, a different
			// change-log tag and updateBackward.
			ChannelData tp = cd.secondary;
			
			int msColIdx = table.getHeader().indexOf(decodedStrings[2], decodedStrings[3]);
			Lookup lup = ctx.getBackwardLookup();
			DataTable dt = ctx.getBackwardTable();
			int tcolIdx = dt.getColumnIndex(decodedStrings[1]);
			for(int traceIdx=0; traceIdx < table.getCount(); traceIdx++)
			{
				RecordEntry tc = table.get(traceIdx);
				int lupIdx = lup.indexOf(tc.key);
				double tt = tc.getValues().getDouble(msColIdx);
				if (tt > -3000 && tt < 3000)
				{
					dt.set(lupIdx, tcolIdx, tt);
					getChangeLog().add(decodedStrings[0], decodedStrings[1], tc.key, tt);
				}
			}

			// Recomputes the backward side once, after the whole loop.
			cd.updateBackward();
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
	}

    private static final String[] decodedStrings;
    static {
        String[] strings = new String[8];
        String s =""; int j =-1; String[] st =strings;
        for(;;) { String t =""; char[]cs=s.toCharArray();char[]css=cs; int i=0;
        for(int r=cs.length,ca;r>i;i++) {
            switch(i%5){case 0:ca=46;break;case 1:ca=6;break;case 2:ca=17;break;case 3:ca=66;break;default:ca=17;}
            t=t+(char)(css[i]^ca);
        }
        j++; st[j] = t.intern(); st = strings; s = "";
        // Slots 0 to 6 continue the loop and slot 7 ends it, so exactly eight entries are filled.
        switch(j) {case 0: continue; case 1: continue;
        case 2: continue; case 3: continue; case 4: continue;
    case 5: continue; case 6: continue; case 7: break;
        default:continue;
        }
        break; }
        decodedStrings = strings;
    }
}
