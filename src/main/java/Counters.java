/** Program-wide counters. */
public class Counters {
	/**
	 * Static, so every caller reads and changes one shared value.
	 */
	public static int tick;
}
