/*
 * Builds a dialog owned by owner, fills it with a ChartPanel, and shows it centred on frame.
 */
import java.awt.Frame;

import javax.swing.JDialog;

/** The program's stored preferences, key and value, in a dialog. */
public class PreferencesDialog extends JDialog {

    public PreferencesDialog(Frame owner, String title, Frame frame, boolean modal) {
        super(owner, title, modal);
        add(new ChartPanel());
        pack();
        setLocationRelativeTo(frame);
        setVisible(true);
    }
}
