/*
 * Prompts for a name. Cancel, a blank name or a name already in the table leaves the table alone;
 * otherwise the trimmed name becomes a committed Float column and columnAdded turns true.
 */
import javax.swing.JOptionPane;

/** Asks for the name of a new pick column and adds it to the trace table as a Float column. */
public class PickColumnDialog {

    public boolean columnAdded;

    public void showDialog() throws Exception {
        columnAdded = false;
        String name = JOptionPane.showInputDialog(null, null);
        DataTable table = AppContext2.getProject().getTable();
        if (name == null || name.trim().isEmpty() || table.hasColumn(name.trim())) {
            return;
        }
        table.addColumn(name.trim(), ColumnType.Float);
        table.commitChanges();
        columnAdded = true;
    }
}
