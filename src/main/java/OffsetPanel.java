/*
 * Shows a number field and an OK button. Pressing OK adds the clamped number to every cell of the
 * pick columns, stores the table, then posts PicksChanged, so listeners see the stored values.
 */
import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** Adds the number entered (-10000 to 10000) to every pick of the trace table and stores it. */
public class OffsetPanel extends JPanel {

    protected final JTextField value = new JTextField("0", 10);
    protected final JButton applyButton = new JButton(UIManager.getString("OptionPane.okButtonText"));

    public OffsetPanel() {
        super(new BorderLayout());
        add(value);
        add(applyButton, BorderLayout.EAST);
        applyButton.addActionListener(e -> apply());
    }

    protected void apply() {
        try {
            DataTable table = AppContext2.getProject().getTable();
            // Text that does not parse gives 0; "20000" gives 10000.
            double offset = MathUtil.readDouble(value, 0.0, -10000.0, 10000.0);
            for (int c : PickManager.columns(table)) {
                for (int row = 0; row < table.getRowCount(); row++) {
                    table.setDouble(row, c, table.getDouble(row, c) + offset);
                }
            }
            // Even an offset of 0 still commits and posts.
            table.commitChanges();
            EventBus.post(EventType.PicksChanged, null, null);
        } catch (Exception e) {
            ErrorLog.report(e);
        }
    }
}
