/*
 * A plain data holder with public fields: entries are stored as Object arrays, select records a
 * cell, and update keeps view records in a list indexed by view number.
 */
import java.util.ArrayList;

/**
 * A model of labelled option entries in a grid of columns, with a selected
 * cell and the records of rendered views it is told about.
 */
public class MouseEvent2 {
	public static int flowState;
	public static int state;

	public boolean active;
	public boolean locked;
	public int mode;
	public int selectedRow;
	public int selectedColumn;
	public Object source;
	public final int columns;
	/** Each entry: row, column, label, value. */
	public final ArrayList<Object[]> entries = new ArrayList<Object[]>();
	public final ArrayList<Record> views = new ArrayList<Record>();

	public MouseEvent2(int columns) {
		this.columns = columns;
	}

	public void addEntry(int row, int column, String label, String value) {
		entries.add(new Object[] { row, column, label, value });
	}

	public void select(int row, int column) {
		selectedRow = row;
		selectedColumn = column;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	/** Keeps the record of the view with the given index. */
	public void update(int index, Record view) {
		// Pads with nulls up to the index: update(3, v) on an empty list gives [null, null, null,
		// v].
		while (views.size() <= index) {
			views.add(null);
		}
		views.set(index, view);
	}
}
