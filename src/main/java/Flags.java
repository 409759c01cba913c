/**
 * Host of the layer model that CrossSection, InterpolatedSeries and ValueCalculator work on: the layers, the
 * program's primary and secondary tables and column operations on both; also the program's static guard switches
 * (they stay 0/false).
 */
public class Flags {
	public static int guard;
	public static int mode;
	public static boolean enabled;

	/**
	 * One layer per index, each built in the constructor with this host as its owner; the count is
	 * fixed once made.
	 */
	private final ComboBaseNew[] layers;
	private final SelectionState selection = new SelectionState();

	public Flags(int layerCount) {
		layers = new ComboBaseNew[layerCount];
		for (int i = 0; i < layerCount; i++)
			layers[i] = new ComboBaseNew(this, i);
	}

	/**
	 * Both tables come from the program context on each call rather than being kept in this
	 * object.
	 */
	public DataTable getPrimaryTable() {
		return AppContext2.getInstance().getPrimaryTable();
	}

	public DataTable getSecondaryTable() {
		return AppContext2.getInstance().getSecondaryTable();
	}

	/**
	 * The first value count is the secondary table's rows and the second value count the primary
	 * table's; the Count methods below repeat these.
	 */
	public int getFirstValueCount() {
		return getSecondaryTable().getRowCount();
	}

	public int getSecondaryCount() {
		return getFirstValueCount();
	}

	public int getSecondValueCount() {
		return getPrimaryTable().getRowCount();
	}

	public int getPrimaryCount() {
		return getSecondValueCount();
	}

	public SelectionState getSelection() {
		return selection;
	}

	public int getLayerCount() {
		return layers.length;
	}

	public ComboBaseNew getLayer(int index) {
		return layers[index];
	}

	/** Name of the column that holds the given kind of value of a layer. */
	public String getColumnName(int layer, ColumnKind kind) {
		// The name is the kind's text followed by the layer index, e.g. a kind shown as "Top" and
		// layer 2 give "Top2".
		return kind.toString() + layer;
	}

	/** Range of the reference elevation column over both tables. */
	public ValueSpan getReferenceAxis() {
		ValueSpan axis = new ValueSpan();
		// Column name 0 is the reference elevation; a table without that column adds nothing to
		// the span.
		String name = ColumnNames.getName(0);
		for (DataTable table : new DataTable[] { getSecondaryTable(), getPrimaryTable() }) {
			if (!table.hasColumn(name))
				continue;
			int col = table.getColumnIndex(name);
			for (int i = 0; i < table.getRowCount(); i++)
				axis.add(table.getDouble(i, col));
		}
		return axis;
	}

	/** The program's column-changed notices. */
	public ColumnEvents getListener() {
		return AppContext2.getInstance().getTableEvents();
	}

	/** Sets every row of the column (added as Double where missing) in both tables. */
	public void setColumn(String name, double value) {
		for (DataTable table : new DataTable[] { getSecondaryTable(), getPrimaryTable() }) {
			// Where the column is missing it is added as Double, so both tables end up with it
			// even if only one had it before.
			int col = table.hasColumn(name) ? table.getColumnIndex(name) : table.addColumn(name, ColumnType.Double);
			for (int i = 0; i < table.getRowCount(); i++)
				table.setValue(i, col, value);
		}
	}

	/** Adds delta to every row of the column in both tables. */
	public void shiftColumn(String name, double delta) {
		for (DataTable table : new DataTable[] { getSecondaryTable(), getPrimaryTable() }) {
			// Unlike setColumn, a table without the column is skipped, not extended.
			if (!table.hasColumn(name))
				continue;
			int col = table.getColumnIndex(name);
			for (int i = 0; i < table.getRowCount(); i++)
				table.setValue(i, col, table.getDouble(i, col) + delta);
		}
	}

	/**
	 * Limits the column in both tables to [min, max]: values outside move to the nearer limit; with
	 * {@link Flag#Outside} values inside move to the nearer limit instead.
	 */
	public void clampColumn(String name, double min, double max, Flag flag) {
		for (DataTable table : new DataTable[] { getSecondaryTable(), getPrimaryTable() }) {
			if (!table.hasColumn(name))
				continue;
			int col = table.getColumnIndex(name);
			for (int i = 0; i < table.getRowCount(); i++) {
				double v = table.getDouble(i, col);
				// Both bounds are strict, so a value equal to min or max is neither inside nor
				// outside and is never moved.
				boolean inside = v > min && v < max;
				// Any flag but Outside, NotUsed included, moves values outside the range. With min
				// 0 and max 10: -3 goes to 0 (since -3 < 13) and 12 goes to 10; with Outside, 4
				// goes to 0 while 5 goes to 10, because a tie picks max.
				if (flag == Flag.Outside ? inside : v < min || v > max)
					table.setValue(i, col, v - min < max - v ? min : max);
			}
		}
	}

	/** Mean of the column's values within [min, max] over both tables; 0 when none. */
	public double getColumnMean(String name, double min, double max) {
		double sum = 0;
		int count = 0;
		for (DataTable table : new DataTable[] { getSecondaryTable(), getPrimaryTable() }) {
			if (!table.hasColumn(name))
				continue;
			int col = table.getColumnIndex(name);
			for (int i = 0; i < table.getRowCount(); i++) {
				double v = table.getDouble(i, col);
				// Unlike clampColumn, both bounds count here: a value equal to min or max is
				// averaged.
				if (v >= min && v <= max) {
					sum += v;
					count++;
				}
			}
		}
		// With no value in range the mean is 0, never NaN from 0/0.
		return count == 0 ? 0 : sum / count;
	}
}
