/**
 * Keeps an element-wise running sum of float vectors, together with a call count and a separate
 * weight total. accumulate adds one vector, copyFrom mirrors another accumulator, and reset zeroes
 * all three.
 */
public class VectorAccumulator {
	public float[] values;
	public int count;
	public float total;
	final StatisticsModel owner;
	
	public VectorAccumulator(StatisticsModel owner, int size) {
		this.owner = owner;

		count = 0;
		total = 0.0f;
		values = new float[size];
		reset();
	}
	
	/**
	 * The source must be at least this long; its values are copied element by element, not shared.
	 */
	public void copyFrom(VectorAccumulator value) {

		for (int i=0; i < values.length; i++) {
			values[i] = value.values[i];
		}
		count = value.count;
		total = value.total;
	}

	/**
	 * x must be at least as long as values. For example, two calls with weights 0.5 and 2 give
	 * count 2 and total 2.5.
	 */
	public void accumulate(float[] x, float weight) {

		for (int i=0; i < values.length; i++) {
			values[i] += x[i];
		}
		count++;
		total += weight;
	}
	
	public void reset() {

		for (int i=0; i < values.length; i++){
			values[i] = 0;
		}
		count = 0;
		total = 0;
	}
}
