/** How a plot view scales its axes: a basemap keeps one scale for x and y. */
public enum LayerType {
	/**
	 * Ordinals follow declaration: Normal is 0, Basemap is 1.
	 */
	Normal, Basemap
}
