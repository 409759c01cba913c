/*
 * A ProcessingStep that, for each column of the data table, feeds the non-missing values into a
 * new SampleStats. It writes the column name, the rounded weight and the total to a newly opened
 * log titled with the run code, and reports progress as it goes. Afterwards it saves the step's
 * options as settings.xml in a folder named by that code under the context directory. Success
 * requires both that the run was not cancelled and that the save worked.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A simulation run over the trace table: the running total and count of every column's values, written to the log
 * under the run's code. The run's folder in the project folder, named by the code, keeps its options.
 */
public class Simulation extends ProcessingStep {

    /** One entry per column, in column order. */
    public final List<SampleStats> stats = new ArrayList<SampleStats>();

    @Override
    public boolean compute(ViewCallbacks callbacks) {
        AppContext2 context = AppContext2.getInstance();
        DataTable table = context.getDataTable();
        // the code that MainMenu2 asks for, under its key
        String code = options.get(MainMenu2.strings[3], null);
        Log log = context.getLogs().open();
        log.setTitle(code);
        stats.clear();
        // Cancelling stops before the next column, so stats then holds only the finished columns.
        // The options are still saved, and the result is false.
        for (int c = 0; c < table.getColumnCount() && !cancelled; c++) {
            SampleStats column = new SampleStats(this, c, table.getRowCount());
            for (int r = 0; r < table.getRowCount(); r++) {
                if (!table.isMissing(r, c)) {
                    column.addSample(table.getFloat(r, c));
                }
            }
            stats.add(column);
            log.write(table.getColumnName(c) + ' ' + Math.round(column.weight) + ' ' + column.total);
            // Progress is the percentage of columns done; for example, 2 of 4 columns gives 50.
            callbacks.setValue(100.0 * (c + 1) / table.getColumnCount());
        }
        log.close();
        try {
            // The code is appended directly to the directory string, with no separator added.
            File folder = new File(context.getDirectory() + code);
            folder.mkdirs();
            options.save(new File(folder, "settings.xml").getPath());
        } catch (Exception e) {
            ErrorLog.log(e);
            // A failed save fails the step even when every column was summed.
            return false;
        }
        return !cancelled;
    }
}
