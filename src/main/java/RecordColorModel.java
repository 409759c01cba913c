/*
 * Keeps one shared table model with two lists that line up by index: the registered records, and
 * their display rows of number, colour, shown and filled. Only add() appends to both lists, so
 * they stay the same length. add() and setValueAt() first fire the Swing table event and then tell
 * the notifier's observers, passing the model as sender and the affected record.
 */
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The program's table of registered records with the colour each is shown in
 * and whether it is shown and filled; its notifier tells observers of every
 * change, with the broker as sender.
 */
public class RecordColorModel extends AbstractTableModel {
	private static RecordColorModel instance;

	/**
	 * records.get(i) belongs to rows.get(i).
	 */
	protected final ArrayList<Record> records = new ArrayList<Record>();
	protected final ArrayList<Object[]> rows = new ArrayList<Object[]>();
	protected final ActionDispatcher notifier = new ActionDispatcher();

	public static synchronized RecordColorModel getInstance() {
		if (instance == null) {
			instance = new RecordColorModel();
		}
		return instance;
	}

	public ActionDispatcher getNotifier() {
		return notifier;
	}

	public void add(Record record) {
		records.add(record);
		int n = rows.size();
		// A new row is numbered from 1 and starts shown and not filled. Its hue is n * 0.618 mod
		// 1, so the first three rows get hues 0, 0.618 and 0.236.
		rows.add(new Object[] { n + 1, Color.getHSBColor(n * 0.618f % 1f, 1f, 0.8f), true, false });
		fireTableRowsInserted(n, n);
		notifier.dispatch(this, record);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// Column 0 holds the number, column 1 the colour, and columns 2 and 3 the shown and filled
		// flags.
		return column == 0 ? Integer.class : column == 1 ? Color.class : Boolean.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the row number is read-only.
		return column > 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		rows.get(row)[column] = value;
		fireTableCellUpdated(row, column);
		// Observers get the record of the edited row.
		notifier.dispatch(this, records.get(row));
	}
}
