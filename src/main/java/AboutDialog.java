/*
 * One label shows the program version and java.version; the modeless dialog is packed, centred on
 * screen and shown as soon as it is built.
 */
import javax.swing.JDialog;
import javax.swing.JLabel;

/** The program's version and the Java runtime it runs on. */
public class AboutDialog extends JDialog {

    public AboutDialog() {
        add(new JLabel(Application.getInstance().version + " / Java " + System.getProperty("java.version")));
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
