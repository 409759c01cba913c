/** Opens views by class name through the program's one view host. */
public class WindowManager {

    public void openWindow(String className, String title, String tip, boolean single) {
        // Looks up the host on each call and forwards the arguments unchanged.
        Application.getInstance().getDialogHost().open(className, title, tip, single);
    }
}
