/*
 * Puts the application version, the user folder, the data folder and the project folder into a
 * one-column table inside a scroll pane, in a dialog owned by the main application window. Nothing
 * is shown until display() centres the dialog on that window and makes it visible.
 */
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The user's profile: the program version, the user's folder, the data folder and the project folder. */
public class ProfileDialog extends JDialog {

    public ProfileDialog() {
        super(Application.getInstance().getWindow());
        Application app = Application.getInstance();
        // Each inner array is one table row holding a single cell, so the table has four rows and
        // one column.
        Object[][] rows = {{app.version}, {app.getUserDir()}, {Application.getDataDir()},
                {AppContext2.getInstance().getProjectDirectory()}};
        add(new JScrollPane(new JTable(new RowTableModel(Arrays.asList(rows)))));
        setSize(400, 200);
    }

    public void display() {
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
