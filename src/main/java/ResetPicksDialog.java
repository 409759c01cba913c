/*
 * Asks with a bare OK/Cancel dialog. On OK it commits pending trace-table edits, drops each pick
 * column of that table from the dataset by name, reloads the program's data and posts PicksChanged
 * so listeners refresh. Commit comes first, so edits are stored before the columns go, and the
 * reload comes after the drops, so the loaded table no longer has them.
 */
import javax.swing.JOptionPane;

/** Asks whether to remove the pick columns; when confirmed they are removed from the trace table and the database. */
public class ResetPicksDialog {

    public void open() throws Exception {
        if (JOptionPane.showConfirmDialog(null, null, null, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        DataTable table = AppContext2.getProject().getTable();
        table.commitChanges();
        for (int c : PickManager.columns(table)) {
            AppContext2.getProject().getDataset().dropColumn(table.getName(), table.getColumnName(c));
        }
        AppContext2.getInstance().reload();
        EventBus.post(EventType.PicksChanged, null, null);
    }
}
