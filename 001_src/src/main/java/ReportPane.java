/** The report view: the report panel on a report model of its own. */
public class ReportPane extends ReportDialog {

    public ReportPane() {
        super(new ReportModel());
    }
}
