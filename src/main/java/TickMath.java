/** Tick spacing for axes. */
public class TickMath {

	/** The step of 1, 2 or 5 times a power of ten that splits {@code span} into about {@code count} parts. */
	public static double niceStep(double span, int count) {
		double raw = Math.abs(span) / Math.max(count, 1);
		if (raw <= 0 || Double.isNaN(raw) || Double.isInfinite(raw)) {
			return 1.0;
		}
		// power is the largest power of ten not above raw, so f lies in [1, 10); span 73 and count
		// 5 give raw 14.6, f 1.46, step 20.
		double power = Math.pow(10, Math.floor(Math.log10(raw)));
		double f = raw / power;
		return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * power;
	}
}
