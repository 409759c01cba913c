/*
 * Shows a dialog at once, centred on screen, with the licence vendor's name; if fetching it fails,
 * the error is logged and the label stays blank.
 */
import javax.swing.JDialog;
import javax.swing.JLabel;

/** The program's licence: the licence vendor it is checked against. */
public class LicenseDialog extends JDialog {

    public LicenseDialog() {
        JLabel label = new JLabel();
        try {
            label.setText(AppContext2.getInstance().getLicense().getVendorName());
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        add(label);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
