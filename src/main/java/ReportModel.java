/*
 * Holds one eagerly created, shared report state whose public fields the report page reads and
 * edits directly. load replaces both row lists with the text of two tables' cells.
 */
import java.util.ArrayList;

/** What the report page shows and edits: two tables of rows, a level mode, values and a curve. The program holds one. */
public class ReportModel {

    private static final ReportModel instance = new ReportModel();

    public final ArrayList<Object[]> leftRows = new ArrayList<Object[]>();
    public final ArrayList<Object[]> rightRows = new ArrayList<Object[]>();
    public LevelMode mode = LevelMode.FixedElevation;
    /**
     * duration and minValue both start at 200; maxValue and value start at 0.
     */
    public double duration = 200.0;
    public double minValue = 200.0;
    public double maxValue;
    public double value;
    public Config curve;

    public static ReportModel getInstance() {
        return instance;
    }

    /** Takes the rows of the two tables, each row as its cells' text, as the left and the right rows. */
    public void load(DataTable left, DataTable right) {
        fill(leftRows, left);
        fill(rightRows, right);
    }

    /**
     * Clearing first means no rows from an earlier load remain. Each row array is as wide as the
     * table's column count.
     */
    private static void fill(ArrayList<Object[]> rows, DataTable table) {
        rows.clear();
        for (int row = 0; row < table.getRowCount(); row++) {
            Object[] cells = new Object[table.getColumnCount()];
            for (int c = 0; c < cells.length; c++) {
                cells[c] = table.cellText(row, c);
            }
            rows.add(cells);
        }
    }
}
