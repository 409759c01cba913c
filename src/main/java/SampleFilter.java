/**
 * Resamples a trace to another sample interval.
 */
public interface SampleFilter {

	/**
	 * Sets the input trace, its start time and its interval; this must come before resample.
	 */
	void setInput(float[] samples, float startTime, float sampleInterval);

	/** Fills {@code out} with the input at times startTime + k * sampleInterval. */
	void resample(float[] out, int startTime, float sampleInterval);
}
