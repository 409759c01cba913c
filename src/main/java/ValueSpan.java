/** The range [start, end] that the values added so far span; unset while empty. */
public class ValueSpan {
	/**
	 * Starting at +infinity and -infinity makes the first extend set both bounds to that value,
	 * and keeps isSet false until then.
	 */
	protected double start = Double.POSITIVE_INFINITY;
	protected double end = Double.NEGATIVE_INFINITY;

	public void extend(double value) {
		start = Math.min(start, value);
		end = Math.max(end, value);
	}

	public void add(double value) {
		extend(value);
	}

	public boolean isSet() {
		return start <= end;
	}

	public double getStart() {
		return start;
	}

	public double getEnd() {
		return end;
	}

	public double getMin() {
		return getStart();
	}

	public double getLength() {
		// An empty span has length 0, the same as a span holding a single value.
		return isSet() ? end - start : 0.0;
	}
}
