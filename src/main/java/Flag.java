/** Clamp flag: not used, keep inside or keep outside the limit. */
public enum Flag {
	/**
	 * Outside inverts clampColumn: values strictly inside the range move instead.
	 */
	NotUsed, Inside, Outside
}
