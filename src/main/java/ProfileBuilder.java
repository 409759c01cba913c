/**
 * Resamples the display's per-cell slowness and stack curves onto a regular time axis and writes
 * one record per display row through a ProfileWriter. The output title comes from profileTitle or,
 * when that is empty, from a save chooser, and is kept for later runs. Output times run from 0 in
 * steps of spacing; interpolation indices and weights are worked out once and reused for every
 * cell. Each record gets one entry per display column carrying its x value, y value and velocity,
 * and samples are added when clipped (interpolated slowness) or normalized (interpolated 1000 /
 * stack) is set. Errors go to ErrorLog and make compute return false.
 */
public class ProfileBuilder extends ProcessingStep {

	public double maxTime;
	public double spacing;
	public boolean normalized;
	public boolean clipped;

	public String profileTitle;

	public ProfileBuilder() {
		boolean state = RunFlags.toggled;
		enabled = true;
		name = lookupStrings[0];
		done = false;
		bufferSize = 512;

		maxTime = 400;
		spacing = 25;
		normalized = false;
		clipped = false;
		profileTitle = "";
		if (AppContext2.verboseCount != 0)
			RunFlags.toggled = !state;
	}

	@Override
	protected void onReset() {
	}

	@Override
	public boolean compute(ViewCallbacks vc) {
		try
		{
			AppContext2 ctx = AppContext2.getInstance();
			Display display = ctx.getDisplay();
			// Number of output samples, rounded to nearest: maxTime 400 and spacing 25 give
			// (int)(0.5 + 16) = 16 samples at 0, 25, ... 375.
			int count = (int) (0.5 + maxTime / spacing);
			String title = profileTitle.isEmpty() ? FileChooser.chooseSaveLocation(ctx.getProjectDirectory(), null) : profileTitle;
			if (title == null)
				return true; // the chooser was cancelled: nothing to write
			profileTitle = title;
	
			// configure export
	
			ProfileWriter writer = new ProfileWriter();
	
			writer.title = profileTitle;
			writer.spacing = (float) spacing;
			writer.count = count;
			float[] outData = new float[count];
	
			// begin
	
			writer.schema = new ColumnSchema();
	
			// The three schema columns share one group name and differ by name and by the number
			// passed after the types.
			writer.schema.addColumn(lookupStrings[2], 
					lookupStrings[3], 
					ColumnType.Int, ColumnType.Int, 200, 
					Emphasis.None, 1);
			writer.schema.addColumn(lookupStrings[2], 
					lookupStrings[4], 
					ColumnType.Int, ColumnType.Int, 204, 
					Emphasis.None, 1);
			writer.schema.addColumn(lookupStrings[2], 
					lookupStrings[1], 
					ColumnType.Int, ColumnType.Int, 228, 
					Emphasis.None, 1);
	
			writer.begin();
	
			float[][][] stack, slowness;
			float[][] vels;
			stack = display.getStack();
			slowness = display.getSlowness();
			vels = display.getVelocities();
	
			// times of the trace, that interpolate must interpolate against
			float[] inputTimes = display.getTimes();
	
			int inputTimeCount = inputTimes.length;
	
			boolean extrapolate;
	
			float[] w0 = new float[count];
			int[] i0 = new int[count];
	
			float[] w1 = new float[count];
			int[] i1 = new int[count];
	
			for(int i = 0; i < count; i++) // output time
			{
				float t = (float) (i * spacing);
	
				extrapolate = false;
	
				// Times at or near zero take the first input sample unchanged.
				if (t <= 0.01F)
				{
					extrapolate = true;
					i0[i] = 0;
					i1[i] = 0;
					w0[i] = 1;
					w1[i] = 0;
				}
				// Times past the last input time take the last input sample; this check runs after
				// the zero check, so it wins if both hold.
				if (t > inputTimes[inputTimeCount - 1] - 0.01F)
				{
					extrapolate = true;
					i0[i] = inputTimeCount - 1;
					i1[i] = inputTimeCount - 1;
					w0[i] = 1;
					w1[i] = 0;
				}
				if (!extrapolate)
					for(int u = 1; u < inputTimeCount; u++) // input time
					{
						// The scan does not stop at a match, so a time equal to an interior input
						// time uses the later interval; both give the same value there.
						if (t >= inputTimes[u - 1])
							if (t <= inputTimes[u])
							{
								// this is the interval
								i0[i] = u - 1;
								i1[i] = u;
								// Linear weights: with inputs at 100 and 200 and t = 125, w0 =
								// 0.75 on the earlier sample and w1 = 0.25 on the later one.
								w0[i] = (inputTimes[u] - t) / 
									(inputTimes[u] - inputTimes[u - 1]);
												w1[i] = 1 - w0[i];
							}
					}
			}
	
			for(int j = 0; j < display.getRowCount(); j++) // row
			{
				progress = 100.0 * j / display.getRowCount();
	
				Record r = new Record();
	
				int 
					hinl = r.getHeader().getOrAddColumn(lookupStrings[2], 
							lookupStrings[3], ColumnType.Int),
					hcrl = r.getHeader().getOrAddColumn(lookupStrings[2], 
							lookupStrings[4], ColumnType.Int),
					vel = r.getHeader().getOrAddColumn(lookupStrings[2], 
							lookupStrings[1], ColumnType.Float);
	
				for(int i=0; i < display.getColumnCount(); i++) // col
				{
					RecordEntry col = r.newColumn();
	
					// Selecting the cell sets display.xValue and display.yValue, which the next
					// lines read, so select must come first.
					display.select(j, i);
	
					float vv = vels[j][i];
	
					col.getValues().set(hinl, display.xValue);
					col.getValues().set(hcrl, display.yValue);
					col.getValues().set(vel, (double) vv);
	
					if (clipped)
					{
						float[] ksl = slowness[j][i];
						// Loop index t here is a sample index, not the float time used above.
						for(int t=0; t < count; t++) // output time
						{
							outData[t] = 
								ksl[i0[t]] * w0[t] + 
								ksl[i1[t]] * w1[t];
						}
	
						SampleData samples = col.getSamples();
						samples.setSpacing((float) spacing);
						samples.setData(outData, count);
					}
	
					// When both flags are set, this block runs second and its samples replace the
					// slowness samples.
					if (normalized)
					{
						// values are converted with 1000 / x before interpolating
						float[] kst = stack[j][i];
						for(int t=0; t < count; t++) // output time
						{
							// Each stack value is converted before interpolating, so a value of
							// 2000 contributes 0.5.
							float sl0 = 1000 / kst[i0[t]];
							float sl1 = 1000 / kst[i1[t]];
							outData[t] = sl0 * w0[t] + sl1 * w1[t];
						}
	
						SampleData samples = col.getSamples();
						samples.setSpacing((float) spacing);
						samples.setData(outData, count);
					}
				}
				// One record is written per display row, after all its columns are filled.
				writer.write(r, false);
			}
	
			return true;
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
		}
		return false;
	}
    private static final String[] lookupStrings;
    static {
        String[] strings = new String[5];
        String s =""; int j =-1; String[] st =strings;
        for(;;) { String t =""; char[]cs=s.toCharArray();char[]css=cs; int i=0;
        for(int r=cs.length,ca;r>i;i++) {
            switch(i%5){case 0:ca=44;break;case 1:ca=84;break;case 2:ca=94;break;case 3:ca=95;break;default:ca=102;}
            t=t+(char)(css[i]^ca);
        }
        j++; st[j] = t.intern(); st = strings; s = "";
        switch(j) {case 0: continue; case 1: continue;
        case 2: continue; case 3: continue;
    case 4: break;
        default:continue;
        }
        break; }
        lookupStrings = strings;
    }
}
