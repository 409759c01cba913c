/**
 * The mapping between world coordinates and the pixels of a plot:
 * {@code pixel = scale * world + offset} on each axis.
 */
public class PlotArea {
	public static boolean alternate;
	public static boolean enabled;

	protected double scaleX = 1.0;
	protected double scaleY = 1.0;
	protected double offsetX;
	protected double offsetY;
	protected int width;
	protected int height;

	/**
	 * Maps [minX, maxX] x [minY, maxY] onto a width x height pixel area with y
	 * growing upwards; with {@code sameScale} both axes get the smaller scale
	 * and the data is centred.
	 */
	public void fit(double minX, double maxX, double minY, double maxY, int width, int height, boolean sameScale) {
		this.width = width;
		this.height = height;
		// The 1e-12 floor keeps a zero-width range from dividing by zero.
		double sx = width / Math.max(maxX - minX, 1e-12);
		double sy = height / Math.max(maxY - minY, 1e-12);
		if (sameScale) {
			sx = sy = Math.min(sx, sy);
		}
		scaleX = sx;
		// The negative y scale flips the axis, so a larger world y lands higher on screen.
		scaleY = -sy;
		// Centres the range. Example: minX 0, maxX 10 and width 100 give scale 10 and offset 0, so
		// x 10 maps to pixel 100.
		offsetX = 0.5 * (width - sx * (minX + maxX));
		// Example: minY 0, maxY 5 and height 50 give scale -10 and offset 50, so y 0 maps to pixel
		// 50 and y 5 to pixel 0.
		offsetY = 0.5 * (height + sy * (minY + maxY));
	}

	public int toPixelX(double x) {
		// The int cast truncates toward zero rather than rounding.
		return (int) (scaleX * x + offsetX);
	}

	public int toPixelY(double y) {
		return (int) (scaleY * y + offsetY);
	}

	public double toWorldX(int x) {
		// The inverse of toPixelX, without its truncation.
		return (x - offsetX) / scaleX;
	}

	public double toWorldY(int y) {
		return (y - offsetY) / scaleY;
	}

	public double getScaleX() {
		return scaleX;
	}

	public double getScaleY() {
		return scaleY;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public double scaleX() {
		return getScaleX();
	}

	public double scaleY() {
		return getScaleY();
	}

	public double offsetX() {
		return getOffsetX();
	}

	public double offsetY() {
		return getOffsetY();
	}
}
