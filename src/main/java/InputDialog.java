/*
 * Builds one row of label and number field per label, with OK and Cancel below. showDialog resets
 * confirmed, packs, centres the dialog on its owner and shows it; because the dialog is modal,
 * that call blocks until close hides it. After showDialog returns, the caller checks confirmed and
 * reads the fields through getValue or getIntField. Hiding rather than disposing lets the same
 * dialog be shown again, with its fields keeping their text.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** A modal dialog that asks for numbers: one number field per label, OK and Cancel; Enter on a new number is OK. */
public class InputDialog extends JDialog implements ValueWatcher {

    /**
     * confirmed stays false when the dialog is closed from its title bar, because only close sets
     * it.
     */
    public boolean confirmed;

    protected JLabel message = new JLabel();
    protected ValueTextField[] fields;
    protected JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    protected JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

    /**
     * @param owner the window it belongs to, or null
     * @param title the dialog's title
     * @param labels one label per field
     */
    public InputDialog(Window owner, String title, String... labels) {
        // Application modality is what makes setVisible(true) in showDialog wait until the dialog
        // is hidden.
        super(owner, title, ModalityType.APPLICATION_MODAL);
        // The grid has one row per label and two columns, with 4-pixel gaps.
        JPanel form = new JPanel(new GridLayout(labels.length, 2, 4, 4));
        fields = new ValueTextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new ValueTextField(DataType.Double);
            fields[i].setColumns(10);
            fields[i].addListener(this);
            form.add(new JLabel(labels[i]));
            form.add(fields[i]);
        }
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(e -> close(true));
        cancelButton.addActionListener(e -> close(false));
        // With OK as the default button, Enter presses OK whenever the focused component does not
        // use the key itself.
        getRootPane().setDefaultButton(okButton);
        add(message, BorderLayout.NORTH);
        add(form, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public void fieldEdited(NotifyingTextField field, boolean changed) {
    }

    @Override
    public void fieldCommitted(NotifyingTextField field, boolean changed) {
        // A commit counts as OK even when changed is false, and the fields keep whatever they
        // hold.
        close(true);
    }

    protected void close(boolean ok) {
        confirmed = ok;
        // setVisible(false) ends the modal wait in showDialog.
        setVisible(false);
    }

    /** Shows the dialog with a message above the fields and waits until it is closed. */
    public void showDialog(String text) {
        message.setText(text);
        // Resetting before showing keeps an earlier OK from carrying over to this showing.
        confirmed = false;
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    /** Puts a text into a field. */
    public void setField(int index, String text) {
        fields[index].setText(text);
    }

    public void setLabel(int index, String text) {
        // The text goes into the number field at index through setField.
        setField(index, text);
    }

    /** The number in a field, brought into [min, max]; the default when the field holds none. */
    public double getValue(int index, double def, double min, double max) {
        return MathUtil.readDouble(fields[index], def, min, max);
    }

    /** The whole number in a field, brought into [min, max]; the default when the field holds none. */
    public int getIntField(int index, int def, int min, int max) {
        return MathUtil.readInt(fields[index], def, min, max);
    }
}
