import javax.swing.JFileChooser;

/** Writes the trace table to the chosen file as comma-separated text. */
public class ExportTool extends JFileChooser {

    public ExportTool() {
        setDialogType(SAVE_DIALOG);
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
