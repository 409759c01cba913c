/** Debug switch; stays off. */
public class DebugFlags {
	/**
	 * A static field, so it is false until some code sets it.
	 */
	public static boolean enabled;
}
