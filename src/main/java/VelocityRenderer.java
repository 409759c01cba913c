/** Values of the project's model at a point, for the velocity field panel. */
public class VelocityRenderer {

	/** The model value at (x, y) for the given size; with {@code gradient} its gradient. */
	public float colorFor(double x, double y, float size, boolean gradient) {
		// The model is looked up on every call, so a replaced model takes effect at once; the
		// overload below passes gradient false.
		return AppContext2.getInstance().getModel().evaluate(x, y, size, gradient);
	}

	public float colorFor(double x, double y, float size) {
		return colorFor(x, y, size, false);
	}
}
