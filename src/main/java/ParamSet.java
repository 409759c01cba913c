/*
 * Builds a modal dialog of three text fields and OK and Cancel buttons, stacked one per row, and
 * shows it from the constructor, so constructing it blocks until the dialog closes. OK closes the
 * dialog only after both numbers parse. Afterwards the caller reads accepted and the getters,
 * which parse the field text again on each call.
 */
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/** Asks, in a modal dialog, for the result column's name, the divisor and the reference value. */
public class ParamSet extends JDialog {

    /** True when the dialog was closed with OK. */
    public boolean accepted;
    protected final JTextField columnField = new JTextField(12);
    /**
     * The defaults give divisor 1 and reference 0 when the user changes nothing.
     */
    protected final JTextField divisorField = new JTextField("1", 12);
    protected final JTextField referenceField = new JTextField("0", 12);
    protected final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    protected final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

    public ParamSet() {
        // Modal over the application window; that owner is used again below to centre the dialog.
        super(Application.getInstance().getWindow(), true);
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(columnField);
        panel.add(divisorField);
        panel.add(referenceField);
        panel.add(okButton);
        panel.add(cancelButton);
        add(panel);
        // Parsing both numbers first validates them: a NumberFormatException is logged, the dialog
        // stays open and accepted stays false.
        okButton.addActionListener(e -> {
            try {
                getDivisor();
                getReference();
                accepted = true;
                dispose();
            } catch (NumberFormatException ex) {
                ErrorLog.log(ex);
            }
        });
        cancelButton.addActionListener(e -> dispose());
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public String getColumnName() {
        return columnField.getText().trim();
    }

    public double getDivisor() {
        return Double.parseDouble(divisorField.getText().trim());
    }

    public double getReference() {
        return Double.parseDouble(referenceField.getText().trim());
    }
}
