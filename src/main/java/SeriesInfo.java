/**
 * Holds a series' label, unit, value range, count, table and flags; visible and enabled start
 * false.
 */
public class SeriesInfo
{
  public String label;
  public String unit;
  public double minValue;
  public double maxValue;
  public int count;
  public DataTable column;
  public boolean visible = false;
  public boolean enabled = false;
  public double weight;
  public boolean selected;
}
