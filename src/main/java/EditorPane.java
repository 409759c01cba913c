/** The project's trace table with editable cells. */
public class EditorPane extends ListPane {

    public EditorPane() {
        // true makes the cells of this pane's table editable.
        super(AppContext2.getInstance().getDataTable(), true);
    }
}
