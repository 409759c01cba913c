/*
 * The button carries the look-and-feel's OK text. It clears the project data, refreshes the views
 * and then disposes of the window that holds the panel. Disposal is the last step, so an exception
 * is logged and the window stays open.
 */
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Closes the project data: its button clears the project's tables and closes the panel's window. */
public class ClosePanel extends JPanel {

    protected final JButton closeButton = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));

    public ClosePanel() {
        add(closeButton);
        closeButton.addActionListener(e -> {
            try {
                AppContext2.getInstance().clearData();
                AppContext2.getInstance().refreshViews();
                SwingUtilities.getWindowAncestor(this).dispose();
            } catch (Exception ex) {
                ErrorLog.log(ex);
            }
        });
    }
}
