/*
 * Keeps a non-editable combo box of every Mode name in step with the ModeSettings singleton in
 * both directions. A user's pick is written to the settings. A settings change reselects the
 * matching item and is passed on through this box's own notifier. The ignoreEvents flag keeps that
 * reselection from calling setMode again.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class WorkingModeComboBox extends JComboBox<String> implements ItemListener, Observer {
	
	public WorkingModeComboBox() {
			try {
			setEditable(false);
			for (Mode m:Mode.values())
				addItem(m.name());
			
			setSelectedItem(ModeSettings.getInstance().getMode().name());
			
			addItemListener(this);
			ModeSettings.getInstance().getNotifier().addObserver(this);
			
			ignoreEvents = false;
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	
	protected ActionDispatcher notifier = new ActionDispatcher();
	
	public ActionDispatcher getNotifier() { return notifier; }

	@Override
	public void onModelChanged(Object sender, Object object) {
			try {
			if (ModeSettings.getInstance().active) {
				// Raised so the item event that setSelectedItem fires below returns early in
				// itemStateChanged.
				ignoreEvents = true;
				setSelectedItem(ModeSettings.getInstance().getMode().name());
				notifier.dispatch(this, null);
				ignoreEvents = false;
			}
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	
	}

	public boolean ignoreEvents = true;
	@Override
	public void itemStateChanged(ItemEvent e) {
			try {
			if (ignoreEvents) return;
			
			Mode[] values = Mode.values();
			int idx = getSelectedIndex();
			// Item indices match Mode.values() order because the constructor adds the names in
			// that order.
			ModeSettings.getInstance().setMode(values[idx]);
			
		} catch (Exception e1) {
			ErrorLog.log(e1);
		}
	}
}
