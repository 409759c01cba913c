/*
 * Puts one JTable in a scroll pane that fills the panel. Subclasses set its model through the
 * table field.
 */
import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** A panel showing one scrolling table. */
public class TablePanel extends JPanel {

    protected JTable table = new JTable();

    public TablePanel() {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Sets the preferred width of a column of the current model. */
    public void setColumnWidth(int column, int width) {
        // Call this after setting the model, since a new model rebuilds the columns and drops
        // their widths.
        table.getColumnModel().getColumn(column).setPreferredWidth(width);
    }
}
