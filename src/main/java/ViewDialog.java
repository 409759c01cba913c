/** Shows the receiver table. */
public class ViewDialog extends PreviewPanel {

    public ViewDialog() {
        // The table is fetched once, when the panel is built.
        super(AppContext2.getInstance().getSecondTable());
    }
}
