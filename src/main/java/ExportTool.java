/*
 * A file chooser in save mode. Save or Cancel fires the action listener, which closes the window
 * holding the chooser; Save then writes the project's trace table to the chosen path and logs any
 * failure.
 */
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Writes the trace table to the chosen file as comma-separated text; Save and Cancel close its window. */
public class ExportTool extends JFileChooser {

    public ExportTool() {
        setDialogType(SAVE_DIALOG);
        addActionListener(e -> SwingUtilities.getWindowAncestor(this).dispose());
    }

    @Override
    public void approveSelection() {
        super.approveSelection();
        try {
            AppContext2.getInstance().getDataTable().save(getSelectedFile().getPath());
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }
}
