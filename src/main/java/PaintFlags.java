/** Static switch of the grid painter's paint path; stays false. */
public class PaintFlags {
	/**
	 * A single program-wide value, reachable without an instance of the class.
	 */
	public static boolean override;
}
