/** Where a layer goes in a view's z-order. */
public enum Placement {
	/**
	 * The only placement; add(layer, placement) passes its zOrder, here 0.
	 */
	DEFAULT(0);

	public final int zOrder;

	Placement(int zOrder) {
		this.zOrder = zOrder;
	}
}
