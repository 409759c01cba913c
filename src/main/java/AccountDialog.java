/*
 * Lists the user.name and user.home system properties, one label and one 30-column text field per
 * row.
 */
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** The user's account: user name and home folder. */
public class AccountDialog extends JDialog {

    public AccountDialog(boolean modal, boolean editable) {
        // Set before setVisible(true), so a modal dialog blocks the constructor's caller until it
        // is closed.
        setModal(modal);
        setLayout(new GridLayout(0, 2));
        for (String key : new String[] {"user.name", "user.home"}) {
            JTextField field = new JTextField(System.getProperty(key), 30);
            field.setEditable(editable);
            add(new JLabel(key));
            add(field);
        }
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
