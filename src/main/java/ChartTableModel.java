/*
 * Lists every key of the application's preferences node with its value, one row per key. The keys
 * are read once, in the constructor, so keys added later never get a row, while each value is read
 * again on every getValueAt.
 */
import java.util.prefs.Preferences;

import javax.swing.table.AbstractTableModel;

/** The program's settings as a read-only table of key and value. */
public class ChartTableModel extends AbstractTableModel {

    protected final String[] keys;
    protected final Preferences settings = Application.getInstance().getSettings();
    final ChartPanel owner;

    public ChartTableModel(ChartPanel owner) throws Exception {
        this.owner = owner;
        keys = settings.keys();
    }

    @Override
    public int getRowCount() {
        return keys.length;
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return column == 0 ? keys[row] : settings.get(keys[row], null);
    }
}
