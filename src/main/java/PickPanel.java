/** Shows the pick table. */
public class PickPanel extends PreviewPanel {

    /**
     * Passes the first table instead of PreviewPanel's getDataTable default.
     */
    public PickPanel() {
        super(AppContext2.getInstance().getFirstTable());
    }
}
