/*
 * Shows a preview of the project table above a button that copies the whole table to the system
 * clipboard as text.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** Shows the trace table; its button copies it to the clipboard as tab-separated text, a line of column names first. */
public class CopyPanel extends JPanel {

    protected final JButton copyButton = new JButton(UIManager.getString("OptionPane.okButtonText"));

    public CopyPanel() {
        super(new BorderLayout());
        add(new PreviewPanel(AppContext2.getProject().getTable()));
        add(copyButton, BorderLayout.SOUTH);
        copyButton.addActionListener(e -> copy());
    }

    protected void copy() {
        DataTable table = AppContext2.getProject().getTable();
        StringBuilder text = new StringBuilder();
        // Row -1 emits the column names as the first line, and each later line uses cellText, so
        // missing values become empty fields: columns a, b with one row 1, x give a TAB b,
        // newline, 1 TAB x, newline.
        for (int row = -1; row < table.getRowCount(); row++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                text.append(c > 0 ? "\t" : "").append(row < 0 ? table.getColumnName(c) : table.cellText(row, c));
            }
            text.append('\n');
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }
}
