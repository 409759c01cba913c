/** The shape of a marker. */
public enum MarkerShape {
	/**
	 * The only constant, so every marker is a filled oval.
	 */
	FilledOval
}
