/**
 * Plain holder of a label, row and column counts, a level, and minimum and maximum values.
 */
public class Snapshot {

	public int rows;
	public double maxValue;
	public int columns;
	public int level;
	public double minValue;
	public String label;
}
