/*
 * A template for record plug-ins. apply calls loadNode, which by default calls exportData, so a
 * subclass overrides either hook, and any exception they throw is logged rather than passed on.
 * Several methods only forward to another: reset to afterLoad, isReadOnly to isDirty,
 * createComponent to createPanel. Overriding the target therefore changes both names. A new
 * plug-in starts as succeeded and valid but neither enabled nor initialized.
 */
import javax.swing.JComponent;

/**
 * Base of the record plug-ins: {@link #apply(Record)} hands a record to the plug-in.
 * Subclasses name the same slots differently; each pair below is one slot.
 */
public abstract class BaseExporter {

	public String name = "";
	public String displayName = "";
	public String filterText = "";
	public String typeName = "";
	public String description = "";
	public boolean enabled;
	public boolean initialized;
	public boolean succeeded = true;
	public boolean valid = true;
	public String errorMessage = "";
	public String statusMessage = "";
	public boolean hasOptions;

	public abstract String getTitle();

	/** Hands the record to the plug-in; errors are logged. */
	public void apply(Record record) {
		try {
			loadNode(record);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	protected void exportData(Record record) throws Exception {
	}

	protected void loadNode(Record record) throws Exception {
		exportData(record);
	}

	public void afterLoad() {
	}

	public void reset() {
		afterLoad();
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isReadOnly() {
		return isDirty();
	}

	public JComponent createPanel() throws Exception {
		// By default there is no panel, and createComponent hands this null on.
		return null;
	}

	public JComponent createComponent() throws Exception {
		return createPanel();
	}

	public Record getSource(int index) throws Exception {
		return null;
	}
}
