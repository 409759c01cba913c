/** The data side of a plot: the bounds of what its layers hold. */
public class PlotContext {
	/**
	 * Created with a reference to this context; PlotView fills its min and max values.
	 */
	public final DoubleBounds bounds = new DoubleBounds(this);
}
