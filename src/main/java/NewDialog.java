/*
 * Builds an OK/Cancel dialog over the application frame and shows it from the constructor, so a
 * modal dialog blocks its creator until it closes. OK runs accept, which clears the data, creates
 * the defaults and refreshes the views, in that order; any exception is reported and the dialog
 * closes anyway. Cancel only closes it.
 */
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** Shows itself and, on OK, starts a new project: every table is removed and the empty default tables are created. */
public class NewDialog extends JDialog {

    protected final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    protected final JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));

    public NewDialog(boolean modal) {
        super(AppContext2.getInstance().getFrame(), modal);
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        add(buttons);
        okButton.addActionListener(e -> {
            try {
                accept();
            } catch (Exception ex) {
                ErrorLog.report(ex);
            }
            dispose();
        });
        cancelButton.addActionListener(e -> dispose());
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    protected void accept() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        context.clearData();
        context.createDefaults();
        context.refreshViews();
    }
}
