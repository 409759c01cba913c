/** Base of a weighting curve: a weight per value; subclasses set {@code changed} when their thresholds move. */
public abstract class BaseCurve {
	/**
	 * Static, so setting mode changes it for every curve at once.
	 */
	public static int mode;
	public boolean changed;

	public abstract float evaluate(float value);
}
