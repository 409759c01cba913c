import java.util.ArrayList;
import java.util.List;

/** A simulation run over the trace table: the running total and count of every column's values. */
public class Simulation extends ProcessingStep {

    /** One entry per column, in column order. */
    public final List<SampleStats> stats = new ArrayList<SampleStats>();

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        DataTable table = AppContext2.getInstance().getDataTable();
        stats.clear();
        for (int c = 0; c < table.getColumnCount() && !cancelled; c++) {
            SampleStats column = new SampleStats(this, c, table.getRowCount());
            for (int r = 0; r < table.getRowCount(); r++) {
                if (!table.isMissing(r, c)) {
                    column.addSample(table.getFloat(r, c));
                }
            }
            stats.add(column);
            callbacks.setValue((c + 1.0) / table.getColumnCount());
        }
        return !cancelled;
    }
}
