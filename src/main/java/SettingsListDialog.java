/*
 * Builds a dialog showing one table row per key of the application's Preferences, each row holding
 * the key's current value. The dialog is created hidden, and display then centres it on the main
 * window and shows it.
 */
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** Lists the program's settings: each key with its value. */
public class SettingsListDialog extends JDialog {

    public SettingsListDialog() {
        super(Application.getInstance().getWindow());
        List<Object[]> rows = new ArrayList<Object[]>();
        try {
            Preferences settings = Application.getInstance().getSettings();
            // If the settings or their keys cannot be read, the error is logged and the table
            // shows whatever rows were gathered, possibly none.
            for (String key : settings.keys()) {
                // A key removed in the meantime gives a null value cell.
                rows.add(new Object[] {key, settings.get(key, null)});
            }
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        add(new JScrollPane(new JTable(new RowTableModel(rows))));
        setSize(400, 300);
    }

    public void display() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
