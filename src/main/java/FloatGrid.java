/** Regular 2-D float grid: origin, cell sizes and width x height values indexed [x][y]. */
public class FloatGrid {
	public final double originX;
	public final double originY;
	public final double cellX;
	public final double cellY;
	private final float[][] data;

	public FloatGrid(double originX, double originY, double cellX, double cellY, int width, int height) {
		this.originX = originX;
		this.originY = originY;
		this.cellX = cellX;
		this.cellY = cellY;
		// A negative width or height becomes 0, giving an empty grid instead of an exception.
		data = new float[Math.max(width, 0)][Math.max(height, 0)];
	}

	public void fill(float value) {
		for (float[] column : data)
			java.util.Arrays.fill(column, value);
	}

	/**
	 * Returns the grid's own array, so changes to it change the grid.
	 */
	public float[][] getData() {
		return data;
	}
}
