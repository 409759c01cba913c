/**
 * The program-wide context: the project, its data and the services that the
 * menus, views and processing steps share.
 */
public class AppContext2 {

    protected static AppContext2 context;

    /**
     * Created on the first call; synchronized so that concurrent first calls share one context.
     * instance and current return the same object.
     */
    public static synchronized AppContext2 getInstance() {
        if (context == null) {
            context = new AppContext2();
        }
        return context;
    }

    public static AppContext2 instance() {
        return getInstance();
    }

    public static AppContext2 current() {
        return getInstance();
    }

    public static int counter;
    public static int debugLevel;
    public static int flag;
    public static int flowCounter;
    public static int tally;
    public static int verboseCount;
    public static int buildMode;
    public static int failureCount;
    public static int flagCounter;
    public static int state;
    public static int Tb;
    public static int toggle;
    public static int updateCount;

    /**
     * runTasks, runSetup and getRegistry all reach this one queue.
     */
    protected final StepQueue taskQueue = new StepQueue();
    protected final LogBook logs = new LogBook();

    public static Session getSession() {
        return Session.getInstance();
    }

    public javax.swing.JFrame getFrame() {
        return Application.getInstance().getWindow();
    }

    /** Runs a step on a worker thread with a progress window that it reports to. */
    public void execute(ProcessingStep step) {
        // List.of gives a one-element immutable list and throws NullPointerException for a null
        // step.
        ProgressWindow.run(java.util.List.of(step));
    }

    /** The queue of steps that runTasks runs in order. */
    public StepQueue getTaskQueue() {
        return taskQueue;
    }

    public StepQueue getRegistry() {
        return getTaskQueue();
    }

    public void runTasks() {
        taskQueue.run();
    }

    public void runSetup() {
        runTasks();
    }

    public void refreshViews() {
        // refresh, update, applySettings, reload and addEntry all end here, in the application's
        // refresh.
        Application.getInstance().refresh();
    }

    /** The folder of the program's data. */
    public String getBaseDir() {
        return Application.getDataDir();
    }

    /** The folder of the policy files, policy.dir or "policy" in the base folder. */
    public String getPolicyDir() {
        // The policy.dir system property wins when set; otherwise the folder is the base folder
        // joined with "policy".
        return System.getProperty("policy.dir", FileUtil.combine(getBaseDir(), "policy"));
    }

    /** The user's settings of the program, read now. */
    public ConfigNode getPreferences() {
        // A snapshot: values are copied at the time of the call, so later changes to the
        // preferences do not reach the returned node.
        ConfigNode node = new ConfigNode();
        java.util.prefs.Preferences settings = Application.getInstance().getSettings();
        try {
            for (String key : settings.keys()) {
                node.set(key, settings.get(key, null));
            }
        } catch (java.util.prefs.BackingStoreException e) {
            // Only listing the keys can throw here, so after this error the node comes back empty.
            ErrorLog.log(e);
        }
        return node;
    }

    public LogBook getLogs() {
        return logs;
    }

    public LogBook logService() {
        return getLogs();
    }

    /** Shows a settings page: stop() loads it; on OK, once isActive() accepts it, start() stores it. */
    public void showSettings(Lifecycle page) {
        // Loading first puts the stored values into the page before it appears.
        page.stop();
        // OK with values that isActive rejects shows the same page again with the user's entries;
        // Cancel or closing the dialog leaves without storing anything.
        while (javax.swing.JOptionPane.showConfirmDialog(getFrame(), page, null,
                javax.swing.JOptionPane.OK_CANCEL_OPTION, javax.swing.JOptionPane.PLAIN_MESSAGE) == javax.swing.JOptionPane.OK_OPTION) {
            if (page.isActive()) {
                page.start();
                return;
            }
        }
    }
    /** Reloads the project data: its tables are read from the database again; the views are repainted. */
    public void reload() {
        // Reset comes before the repaint so the views draw the state after the reset.
        Project.getInstance().reset();
        refreshViews();
    }

    /** The open project, whose folder holds the project database. */
    public static Project getProject() {
        return Project.getInstance();
    }

    public Dataset getDataset() {
        return getProject().getDataset();
    }

    /** The database of the project folder {@code folder} in the data folder. */
    public Dataset getDataset(String folder) throws Exception {
        // Only the last element of the project folder is compared. With a project folder ending in
        // alpha, getDataset("alpha") returns the open project's dataset; any other name opens
        // Project.DATA_FILE in that folder of the data folder. A null folder throws
        // NullPointerException.
        if (folder.equals(getCurrentFolder())) {
            return getDataset();
        }
        return SettingsFactory.open(false, new java.io.File(new java.io.File(Application.getDataDir(), folder), Project.DATA_FILE).getPath());
    }

    public Dataset getSyncTarget() {
        return getDataset();
    }

    public String getSyncItems() {
        return getDataName();
    }

    public String getCurrentFolder() {
        // The last path element of the folder, which is the name that getDataset(String) compares
        // against.
        return new java.io.File(getProject().getFolder()).getName();
    }

    public String getDataName() {
        return getCurrentFolder();
    }

    public String getWorkingPath() {
        return getProject().getFolder();
    }

    public String getProjectDirectory() {
        return getWorkingPath();
    }

    public String getDataRoot() {
        return getWorkingPath();
    }

    public String getDataPath() {
        return getWorkingPath();
    }

    /** The source table. */
    public DataTable getPrimaryTable() {
        // primaryTable through getSourceTable, and getFirstData, all return what this returns.
        return getProject().getSourceTable();
    }

    public DataTable primaryTable() {
        return getPrimaryTable();
    }

    public DataTable getFirstTable() {
        return getPrimaryTable();
    }

    public DataTable getForwardTable() {
        return getPrimaryTable();
    }

    public DataTable getProviderTable() {
        return getPrimaryTable();
    }

    public DataTable getSourceTable() {
        return getPrimaryTable();
    }

    /** The receiver table. */
    public DataTable getSecondaryTable() {
        // secondaryTable through getTargetTable, and getSecondData, all return what this returns.
        return getProject().getReceiverTable();
    }

    public DataTable secondaryTable() {
        return getSecondaryTable();
    }

    public DataTable getSecondTable() {
        return getSecondaryTable();
    }

    public DataTable getBackwardTable() {
        return getSecondaryTable();
    }

    public DataTable getPatientTable() {
        return getSecondaryTable();
    }

    public DataTable getTargetTable() {
        return getSecondaryTable();
    }

    public TableLookup getPrimaryLookup() {
        // The Lookup-typed aliases below, and getFirstIds, return what this returns; the secondary
        // lookup works the same way with ColumnNames.SECONDARY.
        return getProject().getLookup(ColumnNames.PRIMARY);
    }

    public Lookup primaryLookup() {
        return getPrimaryLookup();
    }

    public Lookup getForwardLookup() {
        return getPrimaryLookup();
    }

    public Lookup getProviderLookup() {
        return getPrimaryLookup();
    }

    public TableLookup getSecondaryLookup() {
        return getProject().getLookup(ColumnNames.SECONDARY);
    }

    public Lookup secondaryLookup() {
        return getSecondaryLookup();
    }

    public Lookup getBackwardLookup() {
        return getSecondaryLookup();
    }

    public Lookup getPatientLookup() {
        return getSecondaryLookup();
    }

    /** The trace table. */
    public DataTable getDataTable() {
        // The project's trace table: loadTraces, loadRecords and loadRecord read from it, and
        // addEntry adds to it.
        return getProject().getTable();
    }

    public DataTable currentTable() {
        return getDataTable();
    }

    public DataTable getNetworkTable() {
        // The network and history tables are fetched by these literal names.
        return getProject().getTable("network");
    }

    public DataTable getHistoryTable() {
        return getProject().getTable("history");
    }

    public DataTable getObservationTable() {
        return getProject().getTable(Project.OBSERVATIONS);
    }

    public DataTable getSimulationTable() {
        return getProject().getTable(Project.SIMULATIONS);
    }

    /** The trace table as the processing steps use it. */
    public TableStore getModel() {
        // The aliases below, down to getTable, all return the project's picks store.
        return getProject().getPicks();
    }

    public TableStore getTableStore() {
        return getModel();
    }

    public TableStore getMeasurementSet() {
        return getModel();
    }

    public TableStore getSessionStore() {
        return getModel();
    }

    public TableStore getTableManager() {
        return getModel();
    }

    public TableStore getTables() {
        return getModel();
    }

    public TableStore getTable() {
        return getModel();
    }

    public Flags4 getStore() {
        // Each call wraps the current dataset in a new Flags4; getTableFactory does the same with
        // a new TableFactory.
        return new Flags4(getDataset());
    }

    public TableFactory getTableFactory() {
        return new TableFactory(getDataset());
    }

    /**
     * There is one ColumnEvents per context, so every alias below returns the same object, the one
     * that notifyChanged signals.
     */
    private final ColumnEvents columnEvents = new ColumnEvents();

    public ColumnEvents getTableEvents() {
        return columnEvents;
    }

    public ColumnEvents getColumnEvents() {
        return getTableEvents();
    }

    public ColumnEvents getColumnRegistry() {
        return getTableEvents();
    }

    public ColumnEvents getColumnManager() {
        return getTableEvents();
    }

    /** The rows of the trace table as one record. */
    public Record loadTraces() {
        Record traces = new Record();
        // Loads every row from row 0 and marks none dirty; the row count is read once, so rows
        // added later are not in the record.
        loadRecords(traces, 0, getDataTable().getRowCount(), false);
        return traces;
    }

    /** Fills {@code record} with {@code count} rows of the trace table from row {@code start}; {@code dirty} marks them for processing. */
    public void loadRecords(Record record, long start, int count, boolean dirty) {
        record.load(getDataTable(), start, count, dirty);
    }

    public void fill(Record record, long start, int count, boolean dirty) {
        loadRecords(record, start, count, dirty);
    }

    /** Fills {@code record} with the rows of the trace table whose key is {@code key}. */
    public void loadRecord(Record record, int key, boolean dirty) {
        // Only rows with this key are loaded, unlike loadRecords, which takes a range of rows.
        record.loadKey(getDataTable(), key, dirty);
    }

    public void fill(Record record, int key, boolean dirty) {
        loadRecord(record, key, dirty);
    }

    public boolean hasData() {
        return getProject().hasData();
    }

    public void createDefaults() throws Exception {
        getProject().createDefaults();
    }

    public void clearData() throws Exception {
        getProject().clearData();
    }

    /** An import rewrites the project tables: the loaded ones are read again afterwards. */
    public void beginReload() {
        getProject().reset();
    }

    public void endReload() {
        getProject().reset();
    }

    /** Adds the column to the observation and simulation tables where it is missing, filled with {@code value}. */
    public void ensureColumn(String column, int value) {
        for (DataTable table : new DataTable[] {getObservationTable(), getSimulationTable()}) {
            // Existing columns keep their values; only a table without the column gets it, as a
            // Double column filled with value. A second ensureColumn("x", 1) therefore changes
            // nothing.
            if (!table.hasColumn(column)) {
                table.fillColumn(table.addColumn(column, ColumnType.Double), value);
            }
        }
    }

    /** Sets every value of the column in the observation and simulation tables. */
    public void setColumnValue(String column, int value) {
        for (DataTable table : new DataTable[] {getObservationTable(), getSimulationTable()}) {
            // Unlike ensureColumn, this overwrites every row of both tables.
            table.fillColumn(table.getColumnIndex(column), value);
        }
    }

    /** Tells the views that the observation and simulation tables changed. */
    public void notifyChanged() {
        columnEvents.columnChanged(getObservationTable(), null);
        columnEvents.columnChanged(getSimulationTable(), null);
    }

    /** The source table and its lookup, as the layout optimizer builds its nodes from them. */
    public DataTable getFirstData() {
        return getPrimaryTable();
    }

    public Lookup getFirstIds() {
        return getPrimaryLookup();
    }

    public DataTable getSecondData() {
        return getSecondaryTable();
    }

    public Lookup getSecondIds() {
        return getSecondaryLookup();
    }

    protected Config config;

    /**
     * The project's grid over the loaded stations, which the map panels fill and show and the simulation trains:
     * the same grid until the stations' area changes.
     */
    public Config getConfig() {
        // A new grid is built from the picks' graph on every call. The stored grid is kept while
        // its origin and its row and column counts match, so callers that filled the returned grid
        // keep the same object until the station area changes.
        Config grid = CurveFactory.createGrid(CurveFactory.CELL, CurveFactory.CELL, null, false, getModel().getGraph());
        // The double comparison is exact: an origin that moves by any amount replaces the stored
        // grid, and what was filled into the old grid is no longer returned.
        if (config == null || grid.getX(0, 0) != config.getX(0, 0) || grid.getY(0, 0) != config.getY(0, 0)
                || grid.getRowCount() != config.getRowCount() || grid.getColumnCount() != config.getColumnCount()) {
            config = grid;
        }
        return config;
    }

    /** Whether the project area is wide, so markers are drawn larger. */
    public boolean isLarge() {
        return isWideRange();
    }

    protected final Display display = new Display();
    /**
     * Static, so every context instance shares one Settings object, while display belongs to each
     * instance.
     */
    protected static final Settings settings = new Settings();

    /** The displayed result grid, also the model of PathOptimizer. */
    public Display getDisplay() {
        return display;
    }

    /** The layout settings. */
    public static Settings getSettings() {
        return settings;
    }

    /** Readies a record for processing: every entry gets every header value; marks the entries dirty or clean. */
    public void prepareRecord(Record record, boolean refresh, boolean dirty) {
        if (refresh) {
            // The refresh runs only when asked for; the dirty flag is set every time.
            record.refresh();
        }
        record.setDirty(dirty);
    }

    /** Balances every entry of the record to an rms amplitude of 1. */
    public void processRecord(Record record) {
        for (int i = 0; i < record.size(); i++) {
            // Each entry is balanced on its own, so every entry ends up with an rms of 1
            // regardless of the others.
            float[] data = record.get(i).getSamples().toArray();
            double sum = 0.0;
            for (float v : data) {
                // v * v is a float product, widened to double only when it is added.
                sum += v * v;
            }
            // Max(1, length) keeps an empty entry from dividing by zero. Example: samples 3 and 4
            // give a sum of 25 and an rms of √12.5 ≈ 3.536, and become about 0.849 and 1.131,
            // whose rms is 1.
            double rms = Math.sqrt(sum / Math.max(1, data.length));
            // An rms of 0, from empty or all-zero samples, skips the division; the unchanged
            // samples are still written back.
            for (int j = 0; j < data.length && rms > 0.0; j++) {
                data[j] /= rms;
            }
            record.get(i).getSamples().write(data, data.length);
        }
    }
    protected final Classifiers classifiers = new Classifiers();

    /** The distance classes that the layout uses. */
    public static class Classifiers {
        /**
         * Created once along with the holder, so getActive keeps returning the same Flags5.
         */
        protected Flags5 active = new Flags5();

        public Flags5 getActive() {
            return active;
        }
    }

    public Classifiers getClassifiers() {
        return classifiers;
    }

    /** A grid with cells of the given size over the project area (the area that CurveFactory was prepared with). */
    public Config createConfig(double cellWidth, double cellHeight) {
        // Uses the four-argument createGrid, so this grid, unlike the one in getConfig, is not
        // given the picks' graph.
        return CurveFactory.createGrid(cellWidth, cellHeight, null, false);
    }

    /** A grid with the default cell size over the project area. */
    public Config newConfig() {
        return createConfig(CurveFactory.CELL, CurveFactory.CELL);
    }

    /** Whether the project area spans more than 10 km either way. */
    public boolean isWideRange() {
        Config grid = newConfig();
        // The test is strictly greater: an extent of exactly 10000 on both axes does not count as
        // wide. A new grid is built on every call.
        return grid.getColumnCount() * CurveFactory.CELL > 10000.0 || grid.getRowCount() * CurveFactory.CELL > 10000.0;
    }

    /** Shows changed layout results: the views are refreshed. */
    public void update() {
        refreshViews();
    }

    /** Velocity below the layers (m/s) that CrossSection converts thicknesses with. */
    private double baseValue = 2000.0;

    public double getBaseValue() {
        return baseValue;
    }

    /** Extended features (FitSolver's larger point limit) are licensed: the licence check decides; its key is hidden text. */
    public boolean isExtended() {
        try {
            return getLicense().hasFeature("");
        } catch (Exception e) {
            ErrorLog.log(e);
            return false;
        }
    }

    public boolean isSupported() {
        return isExtended();
    }

    /** The program context, whose static settings ReportSettings reads. */
    public static AppContext2 getApplication() {
        return getInstance();
    }

    /** Named values that tasks set; a default does not replace a value already set. */
    private final java.util.HashMap<String, Double> namedValues = new java.util.HashMap<String, Double>();
    private com.macrovision.flexlm.VendorInfo license;

    public void setDefaultValue(String name, double value) {
        // For example, setDefaultValue("gain", 2) then setDefaultValue("gain", 5) keeps 2, and a
        // later setValue("gain", 5) replaces it.
        namedValues.putIfAbsent(name, value);
    }

    public void setValue(String name, double value) {
        namedValues.put(name, value);
    }

    /** The program's licence: the FLEXlm vendor data; without a licence server every feature is refused. */
    public synchronized com.macrovision.flexlm.VendorInfo getLicense() throws Exception {
        if (license == null) {
            license = new FlexlmVendor();
        }
        return license;
    }

    public void refresh() {
        refreshViews();
    }

    private CurveData curveData;

    /** The corrections model that the per-trace filters update. */
    public synchronized CurveData getCurveData() {
        // Built on the first call and reused; synchronized so that concurrent first calls share
        // one instance.
        if (curveData == null) {
            curveData = new CurveData();
        }
        return curveData;
    }

    private final Batch batch = new Batch();
    private final ConfigNode trainingOptions = new ConfigNode();

    /** Whether the project works in metres and milliseconds: the program's settings say, by default it does. */
    public boolean usesBaseUnits() {
        // Reads the "units" key of the program settings, which counts as true when absent;
        // setBaseUnits writes the same key.
        return Application.getInstance().getSettings().getBoolean("units", true);
    }

    public void setBaseUnits(boolean value) {
        Application.getInstance().getSettings().putBoolean("units", value);
    }

    public Batch currentBatch() {
        return batch;
    }

    /** Options handed to the station tables before a training pass. */
    public ConfigNode options() {
        // The same node on every call, so options set for one pass stay in place for the next.
        return trainingOptions;
    }

    private final FieldManager fieldManager = new FieldManager();

    public FieldManager getFieldManager() {
        return fieldManager;
    }

    /** The keys of the calibrated circuits. */
    public CircuitChecker getKeyStore() {
        return CircuitChecker.getInstance();
    }

    protected final DataSource data = new DataSource();

    /** The trace table's series, counted into bins by the row list. */
    public DataSource getData() {
        return data;
    }

    /** The project folder with a closing separator, ready for a name to be appended. */
    public String getDirectory() {
        // Appends the platform separator, so getDirectory() + "a.txt" names a file directly inside
        // the project folder.
        return getProjectDirectory() + java.io.File.separator;
    }

    /** Runs a step that a menu or panel asks for. */
    public void submit(ProcessingStep step) {
        // Same as execute: the step runs with a progress window of its own.
        execute(step);
    }
    /** The 3-D view settings, kept in the program's preferences. */
    protected java.util.prefs.Preferences view() {
        // The "view" child node of the program settings. Each getter falls back to a default when
        // its key is absent: range 0 to 30000, rotation 0, elevation π/4 (45 degrees).
        return Application.getInstance().getSettings().node("view");
    }

    public boolean isMainOptionEnabled() {
        return view().getBoolean("main", false);
    }

    public void setMainOptionEnabled(boolean value) {
        view().putBoolean("main", value);
    }

    public boolean isRangeEnabled() {
        return view().getBoolean("range", false);
    }

    public void setRangeEnabled(boolean value) {
        view().putBoolean("range", value);
    }

    public double getRangeStart() {
        return view().getDouble("start", 0);
    }

    public void setRangeStart(double value) {
        view().putDouble("start", value);
    }

    public double getRangeEnd() {
        // The range end is stored under the key "stop".
        return view().getDouble("stop", 30000);
    }

    public void setRangeEnd(double value) {
        view().putDouble("stop", value);
    }

    public boolean isCullingEnabled() {
        return view().getBoolean("culling", false);
    }

    public void setCullingEnabled(boolean value) {
        view().putBoolean("culling", value);
    }

    /** Rotation and elevation in radians. */
    public double getRotation() {
        return view().getDouble("rotation", 0);
    }

    public void setRotation(double value) {
        view().putDouble("rotation", value);
    }

    public double getElevation() {
        return view().getDouble("elevation", Math.PI / 4);
    }

    public void setElevation(double value) {
        view().putDouble("elevation", value);
    }

    /** Stores the view settings and repaints the views. */
    public void applySettings() {
        // The setters only put values into the node; this stores the settings and then repaints,
        // so the views show the change once it is called.
        Application.getInstance().saveSettings();
        refreshViews();
    }

    public void updateSettings() {
        applySettings();
    }

    /** Adds an empty row (an entry) to the trace table and shows it in the views. */
    public void addEntry() {
        // The refresh makes the new row appear in the open views at once.
        getProject().getTable().addRow();
        refreshViews();
    }

    /** Whether the licence grants the extended features. */
    public boolean hasExtendedFeatures() {
        return isExtended();
    }
}
