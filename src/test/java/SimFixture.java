/*
 * Builds a one-circuit problem from generated CSV text. There are ten sources and ten receivers on
 * the x axis: sources at 100 × i and receivers at 100 × j + 50. That gives one entry per pair plus
 * one extra entry, 101 in all. load writes the CSV into the working folder, runs the trace-table
 * import, fills both station tables and waits for the event thread. calibrate reads the problem
 * and loads a gridded velocity into both station tables. meanError measures the residuals while
 * leaving out those of 100 or more.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.SwingUtilities;

/** A one-circuit project for the simulation tests: sources and receivers on a line, entries timed at 2000 m/s. */
final class SimFixture {
    static final int STATIONS = 10;

    /**
     * Imports the entries through the CSV import and fills the project's station tables (key, x, y); the problem is
     * read from them on its next use. Entry times carry source delays of 10, 12 or 14 ms and receiver delays of
     * 5 ms; one entry is 300 ms late.
     */
    static void build() throws Exception {
        StringBuilder csv = new StringBuilder(HEADER);
        for (int i = 0; i < STATIONS; i++) {
            for (int j = 0; j < STATIONS; j++) {
                // d is the source-receiver offset plus 200. For i = 0 and j = 0, d = |0 − 0 − 50|
                // + 200 = 250, and the time is 250 / 2 + 15 + 0 = 140. The term 2 × (i % 3) adds
                // 0, 2 or 4 by source.
                int d = Math.abs(100 * i - 100 * j - 50) + 200;
                // The midpoint x = (100 × i + 100 × j + 50) / 2 always divides evenly, since the
                // sum is even. For i = 0 and j = 0 it is 25.
                csv.append("1," + d + "," + (d / 2 + 15 + 2 * (i % 3)) + ",0," + i + "," + j + ",1," + (100 * i + 100 * j + 50) / 2 + ",0\n");
            }
        }
        // The extra entry runs from source 0 to receiver 9 and brings the entry count from 100 to
        // 101.
        csv.append("1,500,600,0,0,9,1,250,0\n");
        load(csv);
    }

    // the column type suffix is a hidden (empty) text: every column is read as Int, its name cut by 2
    static final String HEADER = "group_i,distance_i,time_i,flag_i,source_i,receiver_i,weight_i,x_i,y_i\n";

    /** Imports the entries of {@code csv} and fills the station tables, which the import has the project read anew. */
    static void load(CharSequence csv) throws Exception {
        AppContext2 context = AppContext2.getInstance();
        Files.writeString(Path.of(context.getWorkingPath(), "sim.csv"), csv);
        TraceTableLoader load = new TraceTableLoader();
        load.settings.set("", File.separator + "sim.csv");
        StepsExportTest.run(load);
        // The offsets of 0 and 50 place the stations where the generated entries expect them:
        // sources at 0 to 900 and receivers at 50 to 950.
        stations(context.getFirstData(), 0.0);
        stations(context.getSecondData(), 50.0);
        SwingUtilities.invokeAndWait(() -> { }); // the import's reload event has reached the problem
    }

    static void stations(DataTable table, double offset) {
        int key = table.addColumn("key", ColumnType.Int);
        int x = table.addColumn("x", ColumnType.Double);
        int y = table.addColumn("y", ColumnType.Double);
        // Each call adds three new columns and ten rows to the table it is given.
        for (int i = 0; i < STATIONS; i++) {
            int row = table.addRow();
            table.setInt(row, key, i);
            table.setDouble(row, x, 100.0 * i + offset);
            table.setDouble(row, y, 0.0);
        }
    }

    /** Mean absolute residual of the entries, without the late one. */
    static double meanError() {
        double sum = 0.0;
        int count = 0;
        for (int row = 0; row < Problem.entries.rowCount(); row++) {
            float residual = Problem.residual(row, 0.0);
            // Residuals of 100 or more are left out of both the sum and the count.
            if (Math.abs(residual) < 100.0f) {
                sum += Math.abs(residual);
                count++;
            }
        }
        // If no residual is under 100, count is 0 and the result is NaN.
        return sum / count;
    }

    /** Reads the problem and gives its station tables the uniform velocity of the entries. */
    static void calibrate() throws Exception {
        Problem.load();
        Config grid = new Config(0.0, 0.0, 100.0, 100.0, 3, 12);
        grid.add(0, 0, 2000.0f, 1000.0f, 1.0f);
        grid.smooth(20.0, true);
        grid.setLevel(1);
        float[][] output = grid.getOutput();
        for (int c = 0; c < grid.getWidth(); c++) {
            for (int r = 0; r < grid.getHeight(); r++) {
                // Each output cell becomes 1000 divided by the grid's ratio at that cell. For
                // example, a ratio of 2000 gives 0.5.
                output[c][r] = 1000.0f / grid.ratios[c][r];
            }
        }
        for (Stations table : new Stations[] { Problem.primary, Problem.secondary }) {
            // Both station tables load the same grid, at level 1.
            table.load(grid, 1);
        }
    }
}
