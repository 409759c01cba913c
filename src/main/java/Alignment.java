/** Alignment of a text-header record. */
public enum Alignment {
	/**
	 * The single constant, so every non-null Alignment is None.
	 */
	None
}
