/** An axis entry of a tree node: its place in the node's order. */
public class Axis {
	public int order;

	/**
	 * Returns a new Axis with the same order; changing one later leaves the other as it is.
	 */
	public Axis copy() {
		Axis result = new Axis();
		result.order = order;
		return result;
	}
}
