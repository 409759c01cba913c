/** Special level switch; stays 0. */
public class SpecialFlags {
	/**
	 * A single static level shared program-wide, defaulting to 0.
	 */
	public static int level;
}
