import java.util.logging.Logger;

public class LayoutOptimizer {
    public String name;
    public Lattice entries;
    public ViewCallbacks progress;
    public NodeSet primary;
    public NodeSet secondary;
    public Config config;
    public int groupCount;
    public double[] groupSpans = new double[20];
    public double[] minDistances = new double[20];
    public int flagColumn;
    public int groupColumn;
    public int spareColumn;
    public int xColumn;
    public int yColumn;
    public int valueColumn;
    public int angleColumn;
    public int primaryKeyColumn;
    public int secondaryKeyColumn;
    public int[] pageIndexColumns = new int[10];
    public int pairIndexColumn;
    public int measuredColumn;
    /** The entries' weight column, which the steps read through {@code ProcessingStep.handle} (Problem.load sets it). */
    public int weightColumn;
    private static final String[] strings;

    // Decodes the string table; every character is XOR-ed with a five-value rolling key.
    static {
        String encoded = "";
        String[] result = new String[17];
        int index = 0;
        String[] target = result;
        int step = -1;
        while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 110;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 8;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            String decoded = new String(chars).intern();
            switch (current) {
                case 0:
                    target[index] = decoded;
                    target = result;
                    index = 2;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    target = result;
                    index = 3;
                    encoded = "";
                    step = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    target = result;
                    index = 4;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    target = result;
                    index = 5;
                    encoded = "";
                    step = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    target = result;
                    index = 6;
                    encoded = "";
                    step = 5;
                    continue;
                case 5:
                    target[index] = decoded;
                    target = result;
                    index = 7;
                    encoded = "";
                    step = 6;
                    continue;
                case 6:
                    target[index] = decoded;
                    target = result;
                    index = 8;
                    encoded = "";
                    step = 7;
                    continue;
                case 7:
                    target[index] = decoded;
                    target = result;
                    index = 9;
                    encoded = "";
                    step = 8;
                    continue;
                case 8:
                    target[index] = decoded;
                    target = result;
                    index = 10;
                    encoded = "";
                    step = 9;
                    continue;
                case 9:
                    target[index] = decoded;
                    target = result;
                    index = 11;
                    encoded = "";
                    step = 10;
                    continue;
                case 10:
                    target[index] = decoded;
                    target = result;
                    index = 12;
                    encoded = "";
                    step = 11;
                    continue;
                case 11:
                    target[index] = decoded;
                    target = result;
                    index = 13;
                    encoded = "";
                    step = 12;
                    continue;
                case 12:
                    target[index] = decoded;
                    target = result;
                    index = 14;
                    encoded = "";
                    step = 13;
                    continue;
                case 13:
                    target[index] = decoded;
                    target = result;
                    index = 15;
                    encoded = "";
                    step = 14;
                    continue;
                case 14:
                    target[index] = decoded;
                    target = result;
                    index = 16;
                    encoded = "";
                    step = 15;
                    continue;
                case 15:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    target = result;
                    index = 1;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    protected void initialize() throws Exception {
        boolean debug = ProcessingStep.debugMode;
        try {
            AppContext2 context = AppContext2.getInstance();
            this.primary = new NodeSet(context.getFirstData(), context.getFirstIds(), this.groupCount);
            this.secondary = new NodeSet(context.getSecondData(), context.getSecondIds(), this.groupCount);
            if (debug) {
                this.primary.range = 1600.0d;
            } else if (context.isWideRange()) {
                this.secondary.range = 10000.0d;
                this.primary.range = 10000.0d;
            } else {
                this.secondary.range = 1600.0d;
                this.primary.range = 1600.0d;
            }
            AppContext2.getInstance();
            Graph graph = context.getModel().getGraph();
            double scale = AppContext2.getSettings().scale();
            graph.scale(scale, scale);
            graph.normalize();
            CurveFactory.prepare(graph);
            this.config = new Config(graph);
        } catch (Exception e) {
            ErrorLog.log(e);
            throw e;
        }
        if (AppContext2.state != 0) {
            ProcessingStep.debugMode = !debug;
        }
    }

    public void shiftNodes(boolean apply) {
        boolean debug = ProcessingStep.debugMode;
        try {
            for (int i = 1; i <= this.groupCount; i++) {
                double half = (this.primary.offset(i) - this.secondary.offset(i)) / 2.0d;
                System.out.println(strings[0] + half);
                if (debug) {
                    return;
                }
                if (apply) {
                    this.primary.shift(i, -half);
                    this.secondary.shift(i, half);
                }
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    public void refresh(boolean rebuild) throws Exception {
        boolean debug = ProcessingStep.debugMode;
        try {
            AppContext2 context = AppContext2.getInstance();
            Settings settings = AppContext2.getSettings();
            if (!debug) {
                if (!rebuild) {
                    this.primary.reset(rebuild);
                }
                this.secondary.reset(rebuild);
                if (settings.isPrimaryEnabled()) {
                    this.primary.primaryEnabled = true;
                    this.secondary.primaryEnabled = true;
                }
                if (settings.isSecondaryEnabled()) {
                    this.primary.secondaryEnabled = true;
                    this.secondary.secondaryEnabled = true;
                }
            }
            if (rebuild) {
                CurveFactory curveFactory = new CurveFactory();
                for (int i = 1; i <= this.groupCount; i++) {
                    curveFactory.add(this.secondary.coordinates, this.primary.coordinates, ColumnNames.forIndex(i));
                    if (debug) {
                        return;
                    }
                }
            }
            this.primary.apply(settings.transform, rebuild);
            this.secondary.apply(settings.transform, rebuild);
            context.update();
        } catch (Exception e) {
            ErrorLog.log(e);
            throw e;
        }
    }

    public void computeLayout(double scale, double[] firstX, double[] firstY, double[] firstValues, double[] secondX, double[] secondY, double[] secondValues) throws Exception {
        boolean debug = ProcessingStep.debugMode;
        try {
            Config config = AppContext2.getInstance().createConfig(0.1d * scale, 0.1d * scale);
            config.clear();
            config.reset();
            if (!debug && firstX == null && secondX == null) {
                return;
            }
            addPoints:
            {
                double[] pending = firstX;
                if (!debug) {
                    if (firstX != null) {
                        for (int i = 0; i < firstX.length; i++) {
                            config.addPoint(firstX[i], firstY[i], (float) firstValues[i], 0.0f);
                        }
                    }
                    pending = secondX;
                }
                if (pending != null) {
                    for (int i = 0; i < secondX.length; i++) {
                        config.addPoint(secondX[i], secondY[i], (float) secondValues[i], 0.0f);
                        if (debug) {
                            break addPoints;
                        }
                    }
                }
                config.solve(10);
            }
            double[] remaining = firstX;
            if (!debug) {
                if (firstX != null) {
                    for (int i = 0; i < firstX.length; i++) {
                        firstValues[i] = config.valueAt(firstX[i], firstY[i]);
                    }
                }
                remaining = secondX;
            }
            if (remaining != null) {
                for (int i = 0; i < secondX.length; i++) {
                    secondValues[i] = config.valueAt(secondX[i], secondY[i]);
                    if (debug) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.log(e);
            throw e;
        }
    }

    public void solveLayout(String name, boolean includeAll) throws Exception {
        boolean debug = ProcessingStep.debugMode;
        Lattice writing = null;
        try {
            this.name = name;
            this.progress.setValue(0.0d);
            this.progress.setTitle(strings[16]);
            AppContext2 context = AppContext2.getInstance();
            context.update();
            Settings settings = AppContext2.getSettings();
            settings.isPrimaryEnabled();
            settings.isSecondaryEnabled();
            this.groupCount = settings.getNodes().size();
            this.pageIndexColumns = new int[this.groupCount + 1];
            initialize();
            int i = 0;
            while (i < this.minDistances.length) {
                this.minDistances[i] = Double.MAX_VALUE;
                this.groupSpans[i] = 4.9E-324d;
                i++;
                if (debug) {
                    break;
                }
            }
            if (!debug) {
                i = 0;
            }
            for (; i < this.pageIndexColumns.length; i++) {
                this.pageIndexColumns[i] = -9999;
                if (debug) {
                    return;
                }
            }
            TraceTable pairs = context.getTables().getSelected();
            DataTable table = new BasicInputPanel();
            this.flagColumn = table.addColumn(strings[5], ColumnType.Int);
            this.groupColumn = table.addColumn(strings[11], ColumnType.Int);
            this.spareColumn = table.addColumn(strings[10], ColumnType.Int);
            this.xColumn = table.addColumn(strings[4], ColumnType.Int);
            this.yColumn = table.addColumn(strings[3], ColumnType.Int);
            this.primaryKeyColumn = table.addColumn(strings[2], ColumnType.Int);
            this.secondaryKeyColumn = table.addColumn(strings[6], ColumnType.Int);
            this.pairIndexColumn = table.addColumn(strings[1], ColumnType.Int);
            this.measuredColumn = table.addColumn(strings[8], ColumnType.Float);
            for (int page = 1; page <= this.groupCount; page++) {
                this.pageIndexColumns[page] = table.addColumn(strings[15] + Integer.toString(page), ColumnType.Float);
            }
            this.valueColumn = table.addColumn(strings[7], ColumnType.Float);
            this.angleColumn = table.addColumn(strings[9], ColumnType.Float);
            String path = FileUtil.buildPath(this.name, strings[14]);
            this.entries = new Lattice(path, strings[14], table, 4);
            writing = this.entries;
            Flags5 classifier = context.getClassifiers().getActive();
            int flagSource = pairs.hasColumn(strings[5]) ? pairs.columnIndex(strings[5]) : -9999;
            int valueSource = pairs.hasColumn(strings[8]) ? pairs.columnIndex(strings[8]) : -9999;
            int firstIdSource = pairs.columnIndex(strings[13]);
            int secondIdSource = pairs.columnIndex(strings[12]);
            for (int row = 0; row < pairs.rowCount(); row++) {
                int firstId = pairs.getInt(row, firstIdSource);
                int secondId = pairs.getInt(row, secondIdSource);
                int firstIndex = this.primary.ids.indexOf(firstId);
                int secondIndex = this.secondary.ids.indexOf(secondId);
                boolean firstFree = !this.primary.locked[firstIndex];
                boolean secondFree = !this.secondary.locked[secondIndex];
                boolean flagged = false;
                if (flagSource >= 0) {
                    flagged = pairs.getInt(row, flagSource) != 0;
                }
                int flags = 0;
                if (firstFree) {
                    flags++;
                }
                if (secondFree) {
                    flags++;
                }
                if (flagged) {
                    flags++;
                }
                double secondX = this.secondary.xs[secondIndex];
                double secondY = this.secondary.ys[secondIndex];
                double firstX = this.primary.xs[firstIndex];
                double firstY = this.primary.ys[firstIndex];
                double midX = 0.5d * (secondX + firstX);
                double midY = 0.5d * (secondY + firstY);
                double dx = secondX - firstX;
                double dy = secondY - firstY;
                double distance = Math.sqrt((dx * dx) + (dy * dy) + 1.0E-20d);
                double angle = 0.0d;
                if (distance > 1.0E-5d) {
                    angle = Math.atan2(dy, dx);
                }
                int distanceClass = classifier.classify(midX, midY, distance);
                boolean inRange = false;
                if (distanceClass >= 1 && distanceClass < this.minDistances.length) {
                    inRange = true;
                    this.minDistances[distanceClass] = Math.min(this.minDistances[distanceClass], distance);
                    this.groupSpans[distanceClass] = Math.max(this.groupSpans[distanceClass], distance);
                }
                boolean valid = true;
                if (valueSource >= 0) {
                    float value = pairs.getInt(row, valueSource);
                    valid = value > -200.0f;
                }
                if (includeAll || (inRange && valid)) {
                    int tableRow = table.addRow();
                    table.set(tableRow, this.pairIndexColumn, row);
                    table.set(tableRow, this.flagColumn, flags);
                    table.set(tableRow, this.groupColumn, distanceClass);
                    table.set(tableRow, this.measuredColumn, -9999.0f);
                    if (valueSource >= 0) {
                        table.set(tableRow, this.measuredColumn, pairs.getFloat((long) row, valueSource));
                    }
                    table.set(tableRow, this.valueColumn, (float) distance);
                    table.set(tableRow, this.angleColumn, (float) angle);
                    table.set(tableRow, this.primaryKeyColumn, firstIndex);
                    table.set(tableRow, this.secondaryKeyColumn, secondIndex);
                    table.set(tableRow, this.xColumn, (int) midX);
                    table.set(tableRow, this.yColumn, (int) midY);
                    // Flush buffered rows in batches of 50000.
                    if (table.rowCount() > 50000) {
                        this.entries.write(table);
                        table.reset(false);
                        this.progress.setValue((100.0d * row) / pairs.rowCount());
                    }
                }
            }
            if (table.rowCount() > 0) {
                this.entries.write(table);
                table.reset(false);
            }
            this.entries.close((Logger) null);
            writing = null;
            this.entries = null;
            this.entries = new Lattice(path, strings[14]);
            this.groupColumn = this.entries.columnIndex(strings[11]);
            this.spareColumn = this.entries.columnIndex(strings[10]);
            this.xColumn = this.entries.columnIndex(strings[4]);
            this.yColumn = this.entries.columnIndex(strings[3]);
            this.primaryKeyColumn = this.entries.columnIndex(strings[2]);
            this.secondaryKeyColumn = this.entries.columnIndex(strings[6]);
            for (int page = 1; page <= this.groupCount; page++) {
                this.pageIndexColumns[page] = this.entries.columnIndex(strings[15] + Integer.toString(page));
            }
            this.valueColumn = this.entries.columnIndex(strings[7]);
            this.angleColumn = this.entries.columnIndex(strings[9]);
            this.progress.setValue(0.0d);
        } catch (Exception e) {
            ErrorLog.log(e);
            if (writing != null) writing.close((Logger) null);
            throw e;
        }
    }
}
