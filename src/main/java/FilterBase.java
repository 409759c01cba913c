/** Base of a frequency filter: a response per value; subclasses set {@code changed} when their band moves. */
public abstract class FilterBase {
	public static int mode;
	public boolean changed;

	/**
	 * The gain for one input value; each subclass defines its shape.
	 */
	public abstract float response(float value);
}
