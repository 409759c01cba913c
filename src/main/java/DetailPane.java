/** The rows of the project's receiver table. */
public class DetailPane extends ListPane {

    public DetailPane() {
        // Passes false where EditorPane passes true for editable cells.
        super(AppContext2.getInstance().getSecondaryTable(), false);
    }
}
