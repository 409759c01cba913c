/**
 * Base of the per-row (per-sample) tasks: {@link #run(TraceTable)} calls the task's steps
 * for every row of a table, with the row in the task's fields.
 */
public abstract class ChannelTask {

	/**
	 * Static, so one value is shared by every task.
	 */
	public static boolean fastPath;
	public static boolean flowFlag;

	/** The table being run over, under the names the subclasses use. */
	protected TraceTable table;
	protected TraceTable dataTable;
	protected TraceTable channelData;

	/** The current row, under the names the subclasses use. */
	protected int row;
	protected int rowIndex;
	protected int sampleIndex;

	/** Side tables and the rows of them that belong to the current row. */
	protected TraceTable markTable;
	protected TraceTable colorProvider;
	protected TraceTable keyProvider;
	protected int markRow;
	protected int colorRow;
	protected int keyRow;
	protected Table primaryTable;
	protected Table secondaryTable;
	protected int primaryValueColumn;
	protected int primaryErrorColumn;
	protected int secondaryValueColumn;
	protected int secondaryErrorColumn;

	protected AppContext2 session;
	protected DataChannel channel;
	protected ChannelContext context;

	/** Values of the current sample. */
	protected double db;
	protected double positionX;
	protected double positionY;
	protected double cellX;
	protected double cellY;
	protected double pointX;
	protected double pointY;
	protected int startX;
	protected int startY;
	protected int endX;
	protected int endY;
	protected boolean masked;
	protected boolean clipped;

	/** Drawing area and style. */
	protected int left;
	protected int top;
	protected int width;
	protected int height;
	protected float alpha;
	protected double scale = 1.0;
	protected boolean forceDraw;

	/**
	 * Runs the task over the rows, with the project's source and receiver tables as its side tables, whose
	 * stations stand at (column 1, column 2): prepare, the steps of every row, then fillColumns. A row's position
	 * is that of the stations of its key (column 0), midway between its source and receiver where it has both.
	 */
	public void run(TraceTable rows) throws Exception {
		// All three table names and all three row names are set together, so subclasses may use
		// any of them and they always agree during the run.
		table = dataTable = channelData = rows;
		session = AppContext2.getInstance();
		DataTable sourceTable = session.getPrimaryTable();
		DataTable receiverTable = session.getSecondaryTable();
		primaryTable = sourceTable;
		secondaryTable = receiverTable;
		// Both side tables use columns 1 and 2, the same columns that locate reads.
		primaryValueColumn = secondaryValueColumn = 1;
		primaryErrorColumn = secondaryErrorColumn = 2;
		Lookup sources = session.getPrimaryLookup();
		Lookup receivers = session.getSecondaryLookup();
		// Runs once before any row, after the tables are bound, so it can read them.
		prepare();
		// Counts in long to match TraceTable's row numbers; the row fields hold it cast to int.
		for (long r = 0; r < rows.getRowCount(); r++) {
			row = rowIndex = sampleIndex = (int) r;
			// A table without columns gets key -1 instead of reading a column it does not have.
			int key = rows.getColumnCount() > 0 ? rows.getInt(r, 0) : -1;
			double[] at = {0.0, 0.0};
			// Each lookup that finds a row adds 1 and that row's coordinates, so found ends up as
			// 0, 1 or 2.
			int found = locate(sourceTable, sources.indexOf(key), at) + locate(receiverTable, receivers.indexOf(key), at);
			// The average of the stations found. A source at (100, 0) and a receiver at (300, 40)
			// give (200, 20). With one found, its own position is used; with none, the position is
			// (0, 0).
			positionX = found > 0 ? at[0] / found : 0.0;
			positionY = found > 0 ? at[1] / found : 0.0;
			// The per-row hooks always run in this order. An exception stops the run, skipping the
			// later rows and fillColumns.
			beginRecord();
			execute();
			process();
			writeRecord();
			draw();
		}
		// Runs once after the last row, and only if no hook threw.
		fillColumns();
	}

	// Adds the position of the station in the side table's row to at: 1 if the row is there, else 0.
	private static int locate(DataTable side, int row, double[] at) {
		// A negative row index (no station) or a side table with fewer than three columns counts
		// as not found.
		if (row < 0 || side.getColumnCount() < 3) {
			return 0;
		}
		at[0] += side.getDouble(row, 1);
		at[1] += side.getDouble(row, 2);
		return 1;
	}

	/**
	 * The hooks do nothing by default; a subclass overrides only those it needs.
	 */
	public void prepare() throws Exception {
	}

	public void beginRecord() throws Exception {
	}

	public void execute() throws Exception {
	}

	public void process() throws Exception {
	}

	public void writeRecord() throws Exception {
	}

	public void draw() throws Exception {
	}

	public void fillColumns() throws Exception {
	}
}
