import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A work area: the program's own (the singleton, whose mode tells the views it
 * opens what to do) or one per data base shown as a result tab.
 */
public class Workspace extends JPanel {

    protected static Workspace workspace;

    /** What the next view opened in the workspace is for. */
    public String mode;

    protected WindowManager windowManager = new WindowManager();

    public Workspace(String base) {
        super(new BorderLayout());
        setName(base);
    }

    public static synchronized Workspace getInstance() {
        if (workspace == null) {
            workspace = new Workspace(null);
        }
        return workspace;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }
}
