/*
 * Shows a shared RecordColorModel in a gridded JTable with color-aware renderer and editor, and
 * relays its changes. When that model notifies this pane, the pane fires its own ActionDispatcher,
 * which callers reach through getModel. Records given to addRecord go straight into the shared
 * model.
 */
import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ColorTablePane extends JScrollPane implements Observer {

	public ColorTablePane() {
		super();

		try {

			this.setViewportView(table);

			// Registering before the model is attached makes onChange run on the model's
			// notifications; the sender check there ignores any other notifier.
			recordTable.getNotifier().addObserver(this);

			table.setModel(recordTable);
			table.setGridColor(Color.LIGHT_GRAY);
			table.setShowGrid(true);

			table.setDefaultRenderer(
					Color.class,
					new ColorRenderer(true));
			table.setDefaultEditor(Color.class, new ColorEditor());

			for (Unit unit : Unit.values())
				unitSelector.addItem(unit.toString());

			// Capping columns 1 to 3 at 40 pixels needs a model with at least four columns,
			// otherwise getColumn throws and the catch logs it.
			table.getColumnModel().getColumn(1).setMaxWidth(40);
			table.getColumnModel().getColumn(2).setMaxWidth(40);
			table.getColumnModel().getColumn(3).setMaxWidth(40);

		} catch (Exception ex) {
			ErrorLog.log(ex);
		}

	}

	@Override
	public void onChange(Object sender, Object args) {

		try {

			if (sender == recordTable)
				model.fireEvent(this, null);

		} catch (Exception ex) {
			ErrorLog.log(ex);
		}

	}

	public void addRecord(Record record) {
		try {

			this.recordTable.add(record);

		} catch (Exception ex) {
			ErrorLog.log(ex);
		}
	}

	public ActionDispatcher getModel() {
		return model;
	}

	protected RecordColorModel recordTable = RecordColorModel.getInstance();
	protected JTable table = new JTable();
	protected ActionDispatcher model = new ActionDispatcher();
	protected JComboBox<String> unitSelector = new JComboBox<>();

}
