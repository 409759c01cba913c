/**
 * Runs a semblance pass over a gather, loading it from the application context when it has no
 * records yet. Each record is read, prepared and processed through AppContext2, matched by key to
 * a record in the velocity session and added to the accumulator that semblanceCalc reads. Per
 * record it computes an HVA step into the gather's profile and, when enabled, a semblance row at
 * times[i]. After the loop it updates the profile and posts events so listeners see the new
 * results. Failures are reported, stored in errorMessage and failed, and make compute return
 * false.
 */
public class SemblanceComputeTask extends ProcessingStep {

	public SemblanceAccumulator trace = new SemblanceAccumulator();
	public SemblanceCalculator semblanceCalc = new SemblanceCalculator(trace);
	protected float[][] semblance;

	public Gather gather = new Gather();
	public Session velocityField = AppContext2.getSession();
	public boolean hvaEnabled = true;
	public boolean semblanceEnabled = false;
	public double[] times = new double[0];
	public static boolean verbose;

	public float[][] getSemblance() {
		return semblance;
	}

	public SemblanceComputeTask()
	{
		enabled = true;
		name = title;
		done = false;
		bufferSize = 512;
		if (verbose)
			AppContext2.verboseCount ++;
	}

	@Override
	protected void onReset() { }

	@Override
	public boolean compute(ViewCallbacks vc) {
		try
		{
			AppContext2 ctx = AppContext2.getInstance();
	
			Record r = new Record();
			if (gather.getCount() == 0)
				gather.load(ctx);
	
			// The calculator is sized to the gather before the semblance array is allocated, since
			// the row length comes from its sample count.
			semblanceCalc.init(gather.getCount(), gather.getProfile());
			if (semblanceEnabled)
				semblance = new float[gather.getCount()][semblanceCalc.getSampleCount()];
	
			for(int i = 0; i < gather.getCount(); i++)
			{
				// One Record is reused and cleared before each read.
				r.clear(false);
				gather.readRecord(i, r);
				ctx.prepareRecord(r, true, true);
				ctx.processRecord(r);
	
				Session vel = velocityField;
	
				Record cursor = vel.findRecord(r.getKey());
	
				trace.add(cursor, true);
	
				semblanceCalc.setWindow(80, 8);
	
				if (hvaEnabled)
					semblanceCalc.computeHva(i, gather.getProfile());
	
				// Needs times to hold at least one entry per gather record.
				if (semblanceEnabled)
					semblanceCalc.computeSemblance(times[i], semblance[i]);
	
				vc.setValue(100.0 * i / gather.getCount());
			}
	
			// The profile is updated before the recompute event is posted, so listeners see the
			// updated profile.
			if (hvaEnabled)
				gather.getProfile().update();
			if (hvaEnabled)
				EventBus.post(
					ProcessingEvent.ProfileSemblanceRecomputed, null, null);
			if (semblanceEnabled)
			{
				// Results are attached to the gather before HvaComputed is posted, with this task
				// as the event source.
				gather.semblance = semblance;
				gather.velocityAxis = semblanceCalc.getVelocityAxis();
				gather.timeAxis = semblanceCalc.getTimeAxis();
	
				EventBus.post(ProcessingEvent.HvaComputed, this, null);
			}
	
		}
		catch(Exception e)
		{
			ErrorLog.report(e);
			errorMessage = e.getMessage();
			failed = true;
			return false;
		}
		return true;
	}

    private static final String title;

    static {
        // Decodes the title in place by XORing each character with a repeating five-value key.
        char[] _cs = "".toCharArray();
        char[] cs = _cs;
        int length = _cs.length;
        for (int i = 0; length > i; i++)
            switch (i % 5) {
                case 0:
                    cs[i] ^= 73;
                    break;
                case 1:
                    cs[i] ^= 95;
                    break;
                case 2:
                    cs[i] ^= 21;
                    break;
                case 3:
                    cs[i] ^= 19;
                    break;
                default:
                    cs[i] ^= 15;
                    break;
            }
        title = new String(_cs).intern();
    }
}
