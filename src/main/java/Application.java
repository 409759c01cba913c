/*
 * Runs the program as one lazily created instance. main queues start on the Swing event thread,
 * and start builds the window, hangs every menu on one bar and only then shows it. Settings live
 * in the user Preferences node for this class's package, and saveSettings flushes them. A single
 * ViewHost object serves as both the dialog host and the view host. refresh repaints the window
 * first and then the views the host opened.
 */
import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * The program: holds its main window, its settings and the hosts that open
 * views and dialogs by class name.
 */
public class Application {

    public static boolean verbose;

    /**
     * Created by the first getInstance call and shared by every caller after that.
     */
    protected static Application application;

    /** The program's version, which the build writes into the resource "version". */
    public String version = readVersion();

    protected MainWindow window;
    /** The one host that opens views and dialogs by class name. */
    protected ViewHost host = new ViewHost();
    /**
     * Wall-clock milliseconds of the last notifyUserAction call; it is 0 until the first call.
     */
    protected long lastUserAction;

    public static void main(String[] args) {
        // start builds Swing components, so it must run on the event dispatch thread rather than
        // the main thread.
        SwingUtilities.invokeLater(() -> getInstance().start());
    }

    /** Creates the main window, builds its menu bar and shows it. */
    protected void start() {
        window = new MainWindow();
        JMenuBar bar = new JMenuBar();
        window.setJMenuBar(bar);
        window.addWindowListener(new ExitOnCloseListener(new java.util.ArrayList<Entry>(), window.getTitle(), 0, 0));
        new MainMenuBar(bar);
        new MainMenuBar2(bar);
        new MainMenu(bar);
        new MainMenu2(bar);
        new SimulationMenu(new AppMenu(bar).menu);
        new ApplicationMenu(bar);
        new BenchmarkMenu(bar);
        new HelpMenu(bar);
        new ToolMenu(bar);
        new ToolsMenu(bar);
        new ViewMenu(bar);
        new MenuBuilder(bar);
        // Shown only after all menus are attached, so the first paint already includes them.
        window.setVisible(true);
    }

    static String readVersion() {
        // A missing resource gives a null stream, and readAllBytes then throws; that and any read
        // error are logged and yield a null version.
        try (java.io.InputStream in = Application.class.getResourceAsStream("version")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            ErrorLog.log(e);
            return null;
        }
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot create two instances.
     */
    public static synchronized Application getInstance() {
        if (application == null) {
            application = new Application();
        }
        return application;
    }

    public static Application instance() {
        return getInstance();
    }

    public MainWindow getWindow() {
        return window;
    }

    /** The folder of the project data, the working folder unless data.dir is set. */
    public static String getDataDir() {
        return System.getProperty("data.dir", System.getProperty("user.dir"));
    }

    public String getUserDir() {
        return System.getProperty("user.home");
    }

    public String getProperty(String key) {
        return System.getProperty(key);
    }

    public Preferences getSettings() {
        // Keyed by Application's package, so every caller reads and writes the same settings node.
        return Preferences.userNodeForPackage(Application.class);
    }

    public void saveSettings() {
        try {
            // flush pushes pending changes to the backing store; a failure is logged, not thrown.
            getSettings().flush();
        } catch (BackingStoreException e) {
            ErrorLog.log(e);
        }
    }

    /**
     * Returns the same ViewHost object as getViewHost, so dialogs and views share one host.
     */
    public ActionDialogHost getDialogHost() {
        return host;
    }

    public ActionDialogHost dialogHost() {
        return getDialogHost();
    }

    public ViewHost getViewHost() {
        return host;
    }

    /** Repaints the main window and every window it opened. */
    public void refresh() {
        // The window is null until start has run, so refresh may be called before then.
        if (window != null) {
            window.repaint();
        }
        host.refreshViews();
    }

    public void notifyUserAction() {
        lastUserAction = System.currentTimeMillis();
    }
}
