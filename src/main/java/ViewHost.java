/**
 * The host of the views that MainMenuBar opens: ActionDialogHost under the names its callers use.
 */
public class ViewHost extends ActionDialogHost {

    public void openView(String className, String title, String tip, boolean single) {
        open(className, title, tip, single);
    }

    /** Shows a panel made by the caller in a window of its own. */
    public void openPanel(javax.swing.JComponent panel, String title, String tip) {
        // The displayed window is stored under its title, so a later panel with the same title
        // takes that slot.
        windows.put(title, display(panel, title, tip));
    }
}
