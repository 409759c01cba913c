/*
 * Opens a dialog titled with the mode's name. Picks shows the first table and any other mode the
 * data table, in a 600×400 preview centred on the main window.
 */
import javax.swing.JDialog;

/** Shows the picks or the traces in a dialog of their own. */
public class TableDialog extends JDialog {

    public TableDialog(Modes mode, boolean modal) {
        super(Application.getInstance().getWindow(), mode.name(), modal);
        AppContext2 app = AppContext2.getInstance();
        add(new PreviewPanel(mode == Modes.Picks ? app.getFirstTable() : app.getDataTable()));
        setSize(600, 400);
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
