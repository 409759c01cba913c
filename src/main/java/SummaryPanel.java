/*
 * Lays out labels showing the application version, the data folder and the user folder in
 * successive cells of a form layout, followed by an empty label.
 */
import javax.swing.JLabel;

/** The program's version and its data and user folders. */
public class SummaryPanel extends FormLayout {

    public SummaryPanel() {
        super(3, null);
        Application application = Application.getInstance();
        addCell(new JLabel(application.version), 0, 0, 1, 0);
        addCell(new JLabel(Application.getDataDir()), 1, 0, 1, 0);
        addCell(new JLabel(application.getUserDir()), 2, 0, 1, 0);
        addCell(new JLabel(), 3, 0, 1, 1);
    }
}
