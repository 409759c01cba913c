/** NewDialog's OK/Cancel dialog, not modal; OK stores the trace, source and receiver tables in the project database. */
public class SaveDialog extends NewDialog {

    /**
     * The false flag passed to NewDialog makes the dialog non-modal.
     */
    public SaveDialog() {
        super(false);
    }

    @Override
    protected void accept() throws Exception {
        // The trace, source and receiver tables are committed in that order; if one throws, the
        // tables after it are not committed.
        Project project = AppContext2.getProject();
        for (DataTable table : new DataTable[] {project.getTable(), project.getSourceTable(), project.getReceiverTable()}) {
            table.commitChanges();
        }
    }
}
