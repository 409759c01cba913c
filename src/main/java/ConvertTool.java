/*
 * One button whose click commits the application's data table; any exception from the commit goes
 * to ErrorLog instead of escaping the Swing listener.
 */
import javax.swing.JButton;
import javax.swing.JPanel;

/** Converts the trace table as read from files into the project's database: its button stores the table there. */
public class ConvertTool extends JPanel {

    protected final JButton convertButton = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));

    public ConvertTool() {
        add(convertButton);
        convertButton.addActionListener(e -> {
            try {
                AppContext2.getInstance().getDataTable().commitChanges();
            } catch (Exception ex) {
                ErrorLog.log(ex);
            }
        });
    }
}
