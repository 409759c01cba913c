/*
 * Subclasses give a kind and override the forward and backward hooks, which are empty here. run
 * puts the record in both table and columns, then calls the primary step before the secondary one;
 * each step only calls its hook. Values written go into one ChangeLog, which getChangeLog and
 * getOutput both return.
 */
import java.util.ArrayList;

/**
 * Base of the per-trace tasks: {@link #run(Record)} hands the traces of a record to
 * the primary (forward) and secondary (backward) steps of the task.
 */
public abstract class AbstractTask {

	/** Kind of the task, given by the subclass. */
	protected final int kind;

	/** The traces the task runs over; {@code columns} is the same record. */
	protected Record table;
	protected Record columns;

	/** Scale setting of the task, in percent; NaN (unset) takes the task's default. */
	public double parameter = Double.NaN;

	protected final ChangeLog changeLog = new ChangeLog();

	protected AbstractTask(int kind) {
		this.kind = kind;
	}

	/** Runs the primary and then the secondary step over the traces. */
	public void run(Record traces) {
		// Both fields point at the same record, so rows changed through table are seen through
		// columns too.
		table = columns = traces;
		applyPrimaryOffset();
		applySecondaryOffset();
	}

	public void applyCorrectionForward() {
	}

	public void applyCorrectionBackward() {
	}

	public void applyPrimaryOffset() {
		applyCorrectionForward();
	}

	public void applySecondaryOffset() {
		applyCorrectionBackward();
	}

	public ChangeLog getChangeLog() {
		return changeLog;
	}

	public ChangeLog getOutput() {
		return getChangeLog();
	}

	/** The values a task has written: table, column, key and value of each. */
	public static class ChangeLog extends ArrayList<Object[]> {

		/**
		 * Each entry is a four-element array with key boxed to Integer and value to Double; record
		 * does the same as add.
		 */
		public void add(String table, String column, int key, double value) {
			add(new Object[] { table, column, key, value });
		}

		public void record(String table, String column, int key, double value) {
			add(table, column, key, value);
		}
	}
}
