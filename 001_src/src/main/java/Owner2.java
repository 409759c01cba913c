/**
 * The host of the views that MainMenuBar opens: ActionDialogHost under the names its callers use.
 */
public class Owner2 extends ActionDialogHost {

    public void openView(String className, String title, String tip, boolean single) {
        open(className, title, tip, single);
    }
}
