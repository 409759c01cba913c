/** Kind of an item view node. */
public enum NodeKind {
	/**
	 * The only constant.
	 */
	Root;
	/**
	 * One static value shared by every constant; it starts at 0.
	 */
	public static int mode;
}
