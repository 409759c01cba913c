/*
 * Loads help.html from the application's base folder into a non-editable editor pane, using the
 * file's URL. Making the dialog also shows it, at 600 by 500 pixels, centred on the screen.
 */
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** The help page, {@code help.html} in the program's base folder. */
public class HelpDialog extends JDialog {

    protected final JEditorPane page = new JEditorPane();

    public HelpDialog() {
        page.setEditable(false);
        try {
            page.setPage(new File(AppContext2.getInstance().getBaseDir(), "help.html").toURI().toURL());
        } catch (Exception e) {
            ErrorLog.log(e);
        }
        add(new JScrollPane(page));
        setSize(600, 500);
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
