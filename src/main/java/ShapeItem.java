/*
 * Stores one shape's type, id and three values, plus a segment list. addSegment appends each
 * segment as four ints in the order x, y, first, second.
 */
import java.util.ArrayList;

/** One shape of a ShapeLayer: type, id, three values and its segments (x, y and two parameters each). */
public class ShapeItem {
	final ShapeLayer owner;
	public int type;
	public int id;
	public double primaryValue;
	public double secondaryValue;
	public double extraValue;
	public final ArrayList<int[]> segments = new ArrayList<>();

	public ShapeItem(ShapeLayer owner) {
		this.owner = owner;
	}

	public void addSegment(int x, int y, int first, int second) {
		segments.add(new int[] { x, y, first, second });
	}
}
