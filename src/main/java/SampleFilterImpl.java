/**
 * Linear-interpolation resampler; times outside the input give 0.
 */
public class SampleFilterImpl implements SampleFilter {

	/**
	 * With the empty default input, resample writes all zeros until setInput is called.
	 */
	protected float[] input = new float[0];
	protected float inputStart;
	protected float inputInterval = 1.0f;

	@Override
	public void setInput(float[] samples, float startTime, float sampleInterval) {
		// The caller's array is kept, not copied, so later changes to it affect resampling.
		input = samples;
		inputStart = startTime;
		inputInterval = sampleInterval;
	}

	@Override
	public void resample(float[] out, int startTime, float sampleInterval) {
		for (int k = 0; k < out.length; k++) {
			// Output time mapped to a fractional input index; for example, input start 0, interval
			// 4, start time 0, interval 2 and k = 1 give position 0.5, halfway between input[0]
			// and input[1].
			double position = (startTime + k * (double) sampleInterval - inputStart) / inputInterval;
			int i = (int) Math.floor(position);
			double w = position - i;
			// An exact hit on the last sample (w = 0) is allowed; any fraction past it, or a time
			// before the start, gives 0.
			if (i < 0 || i >= input.length || (w > 0 && i + 1 >= input.length))
				out[k] = 0;
			else
				out[k] = (float) (w > 0 ? input[i] + w * (input[i + 1] - input[i]) : input[i]);
		}
	}
}
