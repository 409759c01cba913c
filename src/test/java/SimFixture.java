import java.nio.file.Files;

/** A one-circuit problem for the simulation tests: sources and receivers on a line, entries timed at 2000 m/s. */
final class SimFixture {
    static final int STATIONS = 10;

    /** Entry times carry source delays of 10, 12 or 14 ms and receiver delays of 5 ms; one entry is 300 ms late. */
    static void build() throws Exception {
        DataTable table = new DataTable();
        int group = table.addColumn("group", ColumnType.Int);
        int distance = table.addColumn("distance", ColumnType.Float);
        int time = table.addColumn("time", ColumnType.Float);
        int flag = table.addColumn("flag", ColumnType.Int);
        int source = table.addColumn("source", ColumnType.Int);
        int receiver = table.addColumn("receiver", ColumnType.Int);
        int weight = table.addColumn("weight", ColumnType.Float);
        int x = table.addColumn("x", ColumnType.Int);
        int y = table.addColumn("y", ColumnType.Int);
        double[] su = new double[STATIONS];
        double[] ru = new double[STATIONS];
        for (int i = 0; i < STATIONS; i++) {
            su[i] = 100.0 * i;
            ru[i] = 100.0 * i + 50.0;
        }
        for (int i = 0; i < STATIONS; i++) {
            for (int j = 0; j < STATIONS; j++) {
                double d = Math.abs(su[i] - ru[j]) + 200.0;
                int row = table.addRow();
                table.set(row, group, 1);
                table.set(row, distance, d);
                table.set(row, time, d / 2.0 + 10.0 + 2.0 * (i % 3) + 5.0);
                table.set(row, flag, 0);
                table.set(row, source, i);
                table.set(row, receiver, j);
                table.set(row, weight, 1.0);
                table.set(row, x, (int) ((su[i] + ru[j]) / 2.0));
                table.set(row, y, 0);
            }
        }
        int late = table.addRow();
        table.set(late, group, 1);
        table.set(late, distance, 500.0);
        table.set(late, time, 600.0);
        table.set(late, flag, 0);
        table.set(late, source, 0);
        table.set(late, receiver, 9);
        table.set(late, weight, 1.0);
        table.set(late, x, 250);
        table.set(late, y, 0);
        String path = Files.createTempDirectory("sim").resolve("entries").toString();
        Lattice writer = new Lattice(path, "entries", table, 0);
        writer.write(table);
        writer.close(null);
        Lattice lattice = new Lattice(path, "entries");
        Problem.lattice = lattice;
        Problem.entries = lattice;
        Problem.groupCount = 1;
        Problem.maxFeature = 1;
        Problem.groupSpans = new double[] { 0.0, 1000.0 };
        Problem.groupColumn = group;
        Problem.featureColumn = group;
        Problem.valueColumn = distance;
        Problem.baseColumn = time;
        Problem.measuredColumn = time;
        Problem.firstOrderColumn = time;
        Problem.statusColumn = flag;
        Problem.flagColumn = flag;
        Problem.primaryKeyColumn = source;
        Problem.leftIndexColumn = source;
        Problem.secondaryKeyColumn = receiver;
        Problem.rightIndexColumn = receiver;
        Problem.weightColumn = weight;
        Problem.xColumn = x;
        Problem.yColumn = y;
        Problem.config = new Config(0.0, 0.0, 100.0, 100.0, 3, 12);
        Stations sources = new Stations(su, new double[STATIONS], 1);
        Stations receivers = new Stations(ru, new double[STATIONS], 1);
        Problem.primary = Problem.primaryView = Problem.left = sources;
        Problem.secondary = Problem.secondaryView = Problem.right = receivers;
    }

    /** Mean absolute residual of the entries, without the late one. */
    static double meanError() {
        double sum = 0.0;
        int count = 0;
        for (int row = 0; row < Problem.entries.rowCount(); row++) {
            float residual = Problem.residual(row, 0.0);
            if (Math.abs(residual) < 100.0f) {
                sum += Math.abs(residual);
                count++;
            }
        }
        return sum / count;
    }

    /** Gives the station tables the uniform velocity of the entries. */
    static void calibrate() {
        Config grid = new Config(0.0, 0.0, 100.0, 100.0, 3, 12);
        grid.add(0, 0, 2000.0f, 1000.0f, 1.0f);
        grid.smooth(20.0, true);
        grid.setLevel(1);
        float[][] output = grid.getOutput();
        for (int c = 0; c < grid.getWidth(); c++) {
            for (int r = 0; r < grid.getHeight(); r++) {
                output[c][r] = 1000.0f / grid.ratios[c][r];
            }
        }
        for (Stations table : new Stations[] { Problem.primary, Problem.secondary, Problem.left, Problem.right }) {
            table.load(grid, 1);
        }
    }
}
