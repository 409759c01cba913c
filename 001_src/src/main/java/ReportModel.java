import java.util.ArrayList;

/** What the report page shows and edits: two tables of rows, a level mode, values and a curve. */
public class ReportModel {

    public final ArrayList<Object[]> leftRows = new ArrayList<Object[]>();
    public final ArrayList<Object[]> rightRows = new ArrayList<Object[]>();
    public LevelMode mode = LevelMode.FixedElevation;
    public double duration = 200.0;
    public double minValue = 200.0;
    public double maxValue;
    public double value;
    public Config curve;
}
