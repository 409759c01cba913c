/** Program-wide static switches; they stay 0/false. */
public class GlobalState {
	/**
	 * Static and never assigned in this class, so level stays 0.
	 */
	public static int level;
	public static boolean toggle;
}
