/** Tells the views that a field of a model changed. */
public class FieldManager {
    /**
     * Ignores both arguments; every call refreshes all views through the program context.
     */
    public void refresh(Mesh model, String field) {
        AppContext2.getInstance().refreshViews();
    }
}
