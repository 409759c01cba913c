/*
 * Loads one column of the trace table into a one-column editable table model and shows it modally.
 * On OK it writes back only the rows whose trimmed text differs, committing the table once if any
 * did. The pick columns come from PickManager.columns, so first and second mean the first and
 * second Float column.
 */
import java.awt.BorderLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/** Edits the picks of the first or the second pick column of the trace table, one row per trace; OK stores them. */
public class PickEditDialog extends JDialog {

    public boolean changed;

    protected final boolean second;
    protected final DefaultTableModel model = new DefaultTableModel(0, 1);
    protected final JTable view = new JTable(model);
    protected final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    protected int column;

    public PickEditDialog(boolean second) {
        super((Window) null, ModalityType.APPLICATION_MODAL);
        this.second = second;
        add(new JScrollPane(view));
        add(okButton, BorderLayout.SOUTH);
        okButton.addActionListener(e -> store());
    }

    /** Shows the picks and waits until the dialog is closed; nothing shows without that pick column. */
    public void showDialog() {
        changed = false;
        DataTable table = AppContext2.getProject().getTable();
        List<Integer> columns = PickManager.columns(table);
        // The second column needs at least two pick columns, the first needs one; otherwise
        // changed stays false and nothing is shown.
        if (columns.size() <= (second ? 1 : 0)) {
            return;
        }
        column = columns.get(second ? 1 : 0);
        model.setColumnIdentifiers(new Object[] {table.getColumnName(column)});
        // Clearing the rows first keeps a reused dialog from stacking old rows under the new ones.
        model.setRowCount(0);
        for (int row = 0; row < table.getRowCount(); row++) {
            model.addRow(new Object[] {table.cellText(row, column)});
        }
        pack();
        // Blocks until store hides the dialog or the user closes it, because the dialog is
        // application-modal.
        setVisible(true);
    }

    protected void store() {
        if (view.isEditing()) {
            // Ends a cell edit in progress, so the value being typed reaches the model before it
            // is read.
            view.getCellEditor().stopCellEditing();
        }
        try {
            DataTable table = AppContext2.getProject().getTable();
            for (int row = 0; row < model.getRowCount() && row < table.getRowCount(); row++) {
                String text = String.valueOf(model.getValueAt(row, 0)).trim();
                if (!text.equals(table.cellText(row, column))) {
                    table.setText(row, column, text);
                    changed = true;
                }
            }
            if (changed) {
                table.commitChanges();
            }
        } catch (Exception e) {
            ErrorLog.report(e);
        }
        setVisible(false);
    }
}
