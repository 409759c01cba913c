/** Run-state switches; stay 0/false. */
public class RunFlags {
	/**
	 * Plain statics shared program-wide, read and written without any locking.
	 */
	public static int flowState;
	public static int state;
	public static boolean toggled;
}
