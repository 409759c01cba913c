/**
 * Holds four public int edges, each starting at -9999, and the Grid it belongs to, which is fixed
 * when the object is made.
 */
public class GridBounds {

	protected GridBounds(Grid grid) {
		owner = grid;
		this.left = -9999;
		this.top = -9999;
		this.right = -9999;
		this.bottom = -9999;
	}

	public int left, top, right, bottom;

	final Grid owner;
}
