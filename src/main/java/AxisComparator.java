/*
 * Compares points field by field, starting at the chosen axis and wrapping around, so a sort
 * groups points by that axis first.
 */
import java.util.Comparator;

/** Orders points by one axis (0 = x, 1 = y, 2 = z), ties by the following axes. */
public class AxisComparator implements Comparator<Point2> {
	private final int axis;

	public AxisComparator(int axis) {
		this.axis = axis;
	}

	@Override
	public int compare(Point2 a, Point2 b) {
		for (int i = 0; i < 3; i++) {
			// The index wraps: axis 1 compares y, then z, then x. Double.compare puts NaN last and
			// -0.0 before 0.0.
			int c = Double.compare(value(a, (axis + i) % 3), value(b, (axis + i) % 3));
			if (c != 0)
				return c;
		}
		return 0;
	}

	private static double value(Point2 p, int axis) {
		return axis == 0 ? p.getX() : axis == 1 ? p.getY() : p.getZ();
	}
}
