/** Where the cursor of a trace view stands, in world coordinates. */
public class CursorState {
	/**
	 * Public fields with no checks; a new state sits at (0, 0), hidden.
	 */
	public double x;
	public double y;
	public boolean shown;
}
