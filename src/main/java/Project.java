/*
 * Keeps a single lazily created project on the data folder, with a lazily opened database and a
 * cache of tables by name. getTable loads a table from the database the first time its name is
 * asked for, or creates an empty one, and serves the same object after that. The named accessors
 * all go through getTable. reset() empties the cache so tables are read again, and clearData()
 * drops everything in the database before doing so. The methods that touch the database handle or
 * the cache are synchronized, so callers on different threads share one dataset and one set of
 * tables.
 */
import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * The open project: a folder whose database file holds the project's tables. A new project starts empty;
 * the imports fill its tables, which are loaded from the database when the project opens.
 */
public class Project {
    /** The name of the database file in the project folder. */
    static final String DATA_FILE = "project";
    /** The name of the trace table. */
    static final String TRACES = "traces";
    /** The names of the observation and simulation tables that the fit solver writes. */
    static final String OBSERVATIONS = "observations";
    static final String SIMULATIONS = "simulations";
    /**
     * Created by getInstance on its first call.
     */
    private static Project instance;
    private final String folder;
    private Dataset dataset;
    /**
     * Cached tables keyed by name. getTable fills it and reset empties it.
     */
    private final HashMap<String, DataTable> tables = new HashMap<String, DataTable>();

    public Project(String folder) {
        this.folder = folder;
    }

    public static synchronized Project getInstance() {
        if (instance == null) {
            // The shared project is built on the application's data folder.
            instance = new Project(Application.getDataDir());
        }
        return instance;
    }

    public String getFolder() {
        return folder;
    }

    /** The project's database, opened (and created) on first use. */
    public synchronized Dataset getDataset() {
        if (dataset == null) {
            try {
                // Any failure is rethrown unchecked and the field stays null, so the next call
                // tries to open the database again.
                dataset = SettingsFactory.open(false, new File(folder, DATA_FILE).getPath());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return dataset;
    }

    /** The project table {@code name}: loaded from the database, or new and empty if it holds none. */
    public synchronized DataTable getTable(String name) {
        DataTable table = tables.get(name);
        if (table == null) {
            try {
                // The table name is quoted through Dataset.quote before it goes into the SQL.
                table = getDataset().loadTable(name, "SELECT * FROM " + Dataset.quote(name), 0);
            } catch (SQLException e) {
                // a table the database does not hold yet (state 42S02, 42S04 in an empty database) starts empty;
                // other failures are reported
                if (!"42S02".equals(e.getSQLState()) && !"42S04".equals(e.getSQLState())) {
                    ErrorLog.report(e);
                }
                // The empty table gets the name and the dataset as its source, like a loaded
                // table, and is cached even when the failure was reported.
                table = new DataTable();
                table.setName(name);
                table.source = getDataset();
            }
            // Loaded or empty, the table is cached, so later calls return this same object until
            // reset.
            tables.put(name, table);
        }
        return table;
    }

    /** The lookup of the rows of table {@code name} by their keys in its first column. */
    public TableLookup getLookup(String name) {
        return getTable(name).getLookup();
    }

    /** The trace table. */
    public DataTable getTable() {
        return getTable(TRACES);
    }

    public DataTable getSourceTable() {
        return getTable(ColumnNames.PRIMARY);
    }

    public Lookup getSourceLookup() {
        return getLookup(ColumnNames.PRIMARY);
    }

    public DataTable getReceiverTable() {
        return getTable(ColumnNames.SECONDARY);
    }

    public Lookup getReceiverLookup() {
        return getLookup(ColumnNames.SECONDARY);
    }

    /** The picks: the trace table as the solvers read it. */
    public TableStore getPicks() {
        // Each call wraps the same cached trace table in a new TableStore.
        return new TableStore(new TraceTable(getTable()));
    }

    /** The project's settings: the project itself holds them. */
    public Project getSettings() {
        return this;
    }

    /** The highest index of the numbered value columns of the trace table, -1 if it has none. */
    public int getMaxIndex() {
        // With value0 and value1 present but value2 absent, the loop moves index from -1 to 0 to 1
        // and returns 1. Counting stops at the first missing number, so value3 after a gap is not
        // seen.
        int index = -1;
        while (getTable().hasColumn(ColumnNames.valueName(index + 1))) {
            index++;
        }
        return index;
    }

    /** Whether the source, receiver or trace table holds rows. */
    public boolean hasData() {
        // Each call can load the three tables through getTable.
        return getTable().getRowCount() > 0 || getSourceTable().getRowCount() > 0 || getReceiverTable().getRowCount() > 0;
    }

    /** Creates the empty source, receiver, trace, observation and simulation tables in the database where they are missing. */
    public void createDefaults() throws SQLException {
        // For each name, getTable supplies the cached, loaded or empty table, which is then handed
        // to addTable.
        for (String name : new String[] {ColumnNames.PRIMARY, ColumnNames.SECONDARY, TRACES, OBSERVATIONS, SIMULATIONS}) {
            getDataset().addTable(getTable(name));
        }
    }

    /** Removes every table of the project, from memory and from the database. */
    public synchronized void clearData() throws SQLException {
        // DROP ALL OBJECTS empties the database. reset then throws away the cached tables, so
        // later getTable calls find nothing and start with empty tables.
        getDataset().execute("DROP ALL OBJECTS");
        reset();
    }

    /** The circuits (refractor groups) the simulation steps work on. */
    public Circuits getCircuits() {
        // A new Circuits object is made on each call, and the project keeps nothing of it.
        return new Circuits();
    }

    /** Forgets the loaded tables, so that they are read from the database again. */
    public synchronized void reset() {
        tables.clear();
    }
}
