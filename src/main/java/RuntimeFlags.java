/** Runtime switch; stays off. */
public class RuntimeFlags {
	/**
	 * A plain static shared program-wide, with no locking.
	 */
	public static boolean altMode;
}
