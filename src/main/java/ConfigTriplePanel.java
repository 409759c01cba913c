/*
 * Builds a vertical panel with a bevelled header, a three-row grid and a status label below it. In
 * the grid, each row pairs one ColumnSpecRow's indexField and typeBox under two column headings.
 * All visible text and lookup keys come from the static strings table, which the class's static
 * initializer fills once before any instance exists. start() calls save() on the three rows in
 * order. stop() loads each row from settings.columnSchema.lookup, using one shared first key and a
 * different second key per row. Exceptions in the constructor and lifecycle methods are logged
 * through ErrorLog rather than thrown, so a partly built panel can remain on screen.
 */
import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ConfigTriplePanel extends BasePanel implements Lifecycle,Observer {

	/**
	 * The context passed to the constructor; stop() reads its columnSchema on every call, so each
	 * load uses the schema current at that moment.
	 */
	protected AppContext settings;

	protected JLabel statusLabel = new JLabel(" ");

	protected ColumnSpecRow channelOne;
	protected ColumnSpecRow channelTwo;
	protected ColumnSpecRow channelThree;

	public ConfigTriplePanel(AppContext settings) {
		super(Orientation.Vertical, 3, null);
		try {
			this.settings = settings;
			ColumnSchema schema = this.settings.columnSchema;

			JLabel headerLabel = new JLabel(strings[7]);
			headerLabel.setBorder(BorderFactory.createRaisedBevelBorder());
			addComponent(headerLabel, 0);
			addGap(30);

			// The rows must exist before the grid is filled, because the cells below place each
			// row's indexField and typeBox directly.
			channelOne = new ColumnSpecRow(this);
			channelTwo = new ColumnSpecRow(this);
			channelThree = new ColumnSpecRow(this);

			FormLayout grid = addFormPanel(0,0);

			// Row 0 holds only the two column headings in columns 1 and 2. Data rows start at 1,
			// with a label in column 0 weighted 1.0, 1.0 and the two inputs weighted 1.0, 8.0.
			int rowIndex = 0;
			grid.addWeightedCell(new JLabel(strings[6]), rowIndex, 1, 1.0, 8.0);
			grid.addWeightedCell(new JLabel(strings[5]), rowIndex, 2, 1.0, 8.0);
			rowIndex++;

			grid.addWeightedCell(new JLabel(strings[8]), rowIndex, 0, 1.0, 1.0);
			grid.addWeightedCell(channelOne.indexField, rowIndex, 1, 1.0, 8.0);
			grid.addWeightedCell(channelOne.typeBox, rowIndex, 2, 1.0, 8.0);
			rowIndex++;

			grid.addWeightedCell(new JLabel(strings[9]), rowIndex, 0, 1.0, 1.0);
			grid.addWeightedCell(channelTwo.indexField, rowIndex, 1, 1.0, 8.0);
			grid.addWeightedCell(channelTwo.typeBox, rowIndex, 2, 1.0, 8.0);
			rowIndex++;

			grid.addWeightedCell(new JLabel(strings[4]), rowIndex, 0, 1.0, 1.0);
			grid.addWeightedCell(channelThree.indexField, rowIndex, 1, 1.0, 8.0);
			grid.addWeightedCell(channelThree.typeBox, rowIndex, 2, 1.0, 8.0);

			addComponent(statusLabel, 0);
			addPadding(10);
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	public void onChange(Object subject, Object arg) {
		try {
			// isActive() always returns true here, so a change notification alters no state in
			// this panel.
			isActive();
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public ActionDispatcher getState() {
		// No dispatcher is exposed, so callers get null and must handle it.
		return null;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void start() {
		try {
			// All three saves share one try block, so an exception in channelOne skips the saves
			// of channelTwo and channelThree.
			channelOne.save();
			channelTwo.save();
			channelThree.save();
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void stop() {
		try {
			isActive();
			ColumnSchema schema = settings.columnSchema;
			// All three lookups use strings[2] as the first key; the second key is strings[1],
			// strings[3] and strings[0] for rows one to three. As in start(), an exception stops
			// the remaining loads.
			channelOne.load(schema.lookup(strings[2], strings[1]));
			channelTwo.load(schema.lookup(strings[2], strings[3]));
			channelThree.load(schema.lookup(strings[2], strings[0]));
		}
		catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	/**
	 * Filled once by the static initializer below; indices 0 to 9 are read by this class.
	 */
	static final String[] strings;

	// Decodes the string table; each character is XORed with a five-value cycling key.
	static {
		// Runs a small state machine. s starts at -1, so the default branch stores the first
		// decoded value at index 0 and sets s to 0. Each case k then stores at index k+1 and
		// advances. Case 8 stores index 9, publishes buf as strings and leaves through the break
		// after the switch.
		String[] buf = new String[10];
		String[] cur = buf;
		int idx = 0;
		String v = "";
		int s = -1;
		while (true) {
			int s2 = s;
			char[] xc = v.toCharArray();
			int xl = xc.length;
			char[] k = xc;
			// The key is chosen by i % 5, so character positions 0, 5, 10 and so on share one key
			// value.
			for (int i = 0; (xl = xl) > i; i++) {
				k[i] = (char) (k[i] ^ (i % 5 == 0 ? 'I' : i % 5 == 1 ? 'F' : i % 5 == 2 ? '.' : i % 5 == 3 ? 28 : '@'));
			}
			v = new String(k).intern();
			int decodedLength = xl;
			switch (s2) {
				case 0: {
					cur[idx] = v;
					cur = buf;
					idx = 2;
					v = "";
					s = 1;
					continue;
				}
				case 1: {
					cur[idx] = v;
					cur = buf;
					idx = 3;
					v = "";
					s = 2;
					continue;
				}
				case 2: {
					cur[idx] = v;
					cur = buf;
					idx = 4;
					v = "";
					s = 3;
					continue;
				}
				case 3: {
					cur[idx] = v;
					cur = buf;
					idx = 5;
					v = "";
					s = 4;
					continue;
				}
				case 4: {
					cur[idx] = v;
					cur = buf;
					idx = 6;
					v = "";
					s = 5;
					continue;
				}
				case 5: {
					cur[idx] = v;
					cur = buf;
					idx = 7;
					v = "";
					s = 6;
					continue;
				}
				case 6: {
					cur[idx] = v;
					cur = buf;
					idx = 8;
					v = "";
					s = 7;
					continue;
				}
				case 7: {
					cur[idx] = v;
					cur = buf;
					idx = 9;
					v = "";
					s = 8;
					continue;
				}
				case 8: {
					cur[idx] = v;
					strings = buf;
					break;
				}
				default: {
					cur[idx] = v;
					cur = buf;
					idx = 1;
					v = "";
					s = 0;
					continue;
				}
			}

			break;
		}
	}

}
