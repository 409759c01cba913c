/** The report view: the report panel on the program's report model, which shows the project's source and receiver rows. */
public class ReportPane extends ReportDialog {

    /**
     * Every pane uses the single shared ReportModel, so loading in one pane changes the rows all
     * of them hold.
     */
    public ReportPane() {
        super(ReportModel.getInstance());
    }

    /** Reads the source and receiver tables into the model, then shows its rows. */
    @Override
    public void stop() {
        AppContext2 context = AppContext2.getInstance();
        // The primary table fills the left rows and the secondary the right; this must happen
        // before super.stop so the shown rows are current.
        model.load(context.getPrimaryTable(), context.getSecondaryTable());
        super.stop();
    }
}
