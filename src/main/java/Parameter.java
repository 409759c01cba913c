/** Parameter instance counter. */
public class Parameter {
	/**
	 * Shared across the program; as a static int it begins at 0.
	 */
	public static int instanceCount;
}
