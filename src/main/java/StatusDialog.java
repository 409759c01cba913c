/** Shows the status of the project, the row count of each of its tables; apply() writes it to the log. */
public class StatusDialog extends InputDialog {

    /**
     * Set by initialize and written by apply, so apply must come after initialize.
     */
    protected String status;

    public StatusDialog() {
        super(null, null);
    }

    public void initialize() {
        Project project = AppContext2.getProject();
        StringBuilder text = new StringBuilder();
        for (DataTable table : new DataTable[] {project.getTable(), project.getSourceTable(), project.getReceiverTable()}) {
            // Each table adds its name, a space, its row count and two spaces. For example, tables
            // a (10), b (3) and c (0) give "a 10  b 3  c 0" after the trim.
            text.append(table.getName()).append(' ').append(table.getRowCount()).append("  ");
        }
        status = text.toString().trim();
        showDialog(status);
    }

    public void apply() {
        Log log = AppContext2.getInstance().getLogs().open();
        log.write(status);
        log.close();
    }
}
