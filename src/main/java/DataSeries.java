/**
 * Contract for a series of points that can be cloned, searched by x, read by index, totalled,
 * refreshed, extended with points, enabled or disabled, and named.
 */
public interface DataSeries {
	public DataSeries clone();
	int findIndex(double x, double abs);

	double weightAt(int index);
	double valueAt(int index);
	double total();
	void refresh();
	void addPoint(double x, double y, double s);
	void setEnabled(boolean enabled);
	void setName(String value);
	
	void setUnit(String value);
}
