/**
 * One trace: its header values and its samples.
 */
public class SeismicTrace {

	/** A trace left out of exports. */
	public boolean excluded;
	/**
	 * Header and data are created once and never replaced; callers change the returned objects in
	 * place.
	 */
	protected final Header header = new Header();
	protected final Data data = new Data();

	public Header getHeader() {
		return header;
	}

	public Data getData() {
		return data;
	}

	/** Header values by field index; a flag field is set when its value is not 0. */
	public static class Header {

		/**
		 * The array starts empty, so getValue and isSet throw for any index until values is
		 * assigned.
		 */
		public int[] values = new int[0];

		public int getValue(int index) {
			return values[index];
		}

		public boolean isSet(int index) {
			return values[index] != 0;
		}
	}

	/** Samples with the time of the first one and the interval (ms). */
	public static class Data {

		public float[] samples = new float[0];
		public float startTime;
		/**
		 * The default is 1, so a trace whose interval was never set still has a nonzero spacing.
		 */
		public float sampleInterval = 1.0f;

		public int getLength() {
			return samples.length;
		}

		public void copyTo(float[] target) {
			// Copies as many samples as both arrays can hold; any extra target slots keep their
			// old values.
			System.arraycopy(samples, 0, target, 0, Math.min(samples.length, target.length));
		}

		public float getStartTime() {
			return startTime;
		}

		public float getSampleInterval() {
			return sampleInterval;
		}
	}
}
