/**
 * A plot area seen by the grid painter: the same mapping, plus the world
 * range that the pixel area shows.
 */
public class AxisTransform extends PlotArea {

	public int getPixelWidth() {
		return getWidth();
	}

	public int getPixelHeight() {
		return getHeight();
	}

	/**
	 * Takes the min and max of both edges, so the range stays ordered even where the mapping flips
	 * the axis.
	 */
	public double getMinX() {
		return Math.min(toWorldX(0), toWorldX(width));
	}

	public double getMaxX() {
		return Math.max(toWorldX(0), toWorldX(width));
	}

	/**
	 * The same edge test as for x, because the y mapping may run top-down.
	 */
	public double getMinY() {
		return Math.min(toWorldY(0), toWorldY(height));
	}

	public double getMaxY() {
		return Math.max(toWorldY(0), toWorldY(height));
	}

	/**
	 * Never negative, because it subtracts the minimum from the maximum.
	 */
	public double getSpanX() {
		return getMaxX() - getMinX();
	}

	public double getSpanY() {
		return getMaxY() - getMinY();
	}
}
