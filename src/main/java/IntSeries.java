/*
 * Integer series bounded by start, end and step under a DataOwner; it begins with one value and
 * appends later ones in order.
 */
import java.util.ArrayList;

public class IntSeries {
	public IntSeries(DataOwner parent, int start, int end, int step, int v) {
		owner = parent;
		values = new ArrayList<Integer>();
		this.start = start;
		this.end = end;
		this.step = step;
		this.values.add(v);
	}
	
	public void addValue(int v) {
		this.values.add(v); 
	}
	
	final DataOwner owner;
	public int start;
	public int end;
	public int step;
	public ArrayList<Integer> values;
	
}
