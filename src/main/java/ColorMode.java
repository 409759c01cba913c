/** How the velocity field panel colours its grid. */
public enum ColorMode {
	/**
	 * The declaration order sets ordinal() and values(), with Velocity first.
	 */
	Velocity, Gradient
}
