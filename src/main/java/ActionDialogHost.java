/*
 * Creates the named class through reflection and shows it, either as a Window or wrapped in a new
 * JFrame centred on the application window. Windows are kept by class name, so a single-instance
 * request can bring one forward and refreshViews can reach every window kept. Components that
 * implement Lifecycle are tied to their showing state: they load when shown and store when hidden.
 */
import java.awt.Component;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Opens views, tools and dialogs by class name: the class is created with its
 * no-argument constructor and shown in a window of its own with the given title.
 */
public class ActionDialogHost {

    /** The windows opened so far, by class name. */
    protected Map<String, Window> windows = new LinkedHashMap<String, Window>();

    /**
     * Opens the view of the named class.
     *
     * @param className the class to create
     * @param title the title of its window
     * @param tip the tool tip of the view
     * @param single true to bring an open window of that class to the front instead of opening another
     * @return the window that shows the view
     */
    public Window open(String className, String title, String tip, boolean single) {
        try {
            // Only the last window opened for a class is kept; a non-single open replaces the
            // entry, so earlier windows drop out of refreshViews.
            Window open = windows.get(className);
            // A disposed window is no longer displayable, so it is replaced by a new instance
            // rather than shown again.
            if (single && open != null && open.isDisplayable()) {
                open.setVisible(true);
                open.toFront();
                return open;
            }
            Window window = display(Class.forName(className).getDeclaredConstructor().newInstance(), title, tip);
            windows.put(className, window);
            return window;
        } catch (Exception e) {
            ErrorLog.log(e);
            return null;
        }
    }

    /**
     * Shows a view: a window as it is, any other component in a window of its own with the given title.
     * A page loads each time it is shown and stores, once it accepts its values, each time it is hidden.
     */
    protected Window display(Object view, String title, String tip) {
        // The listener is attached before the window is shown, so the first SHOWING_CHANGED event
        // already loads the page.
        if (view instanceof Lifecycle) {
            followShowing((Component) view, (Lifecycle) view);
        }
        Window window;
        // A Window view keeps its own title; title and tip are used only for wrapped components.
        if (view instanceof Window) {
            window = (Window) view;
        } else {
            JFrame frame = new JFrame(title);
            if (view instanceof JComponent) {
                ((JComponent) view).setToolTipText(tip);
            }
            frame.getContentPane().add((Component) view);
            frame.pack();
            frame.setLocationRelativeTo(Application.getInstance().getWindow());
            window = frame;
        }
        window.setVisible(true);
        return window;
    }

    public void show(String className, String title, String tip, boolean single) {
        open(className, title, tip, single);
    }

    public void showDialog(String className, String title, String tip, boolean single) {
        open(className, title, tip, single);
    }

    /** Has {@code page} load each time {@code shown} is shown and store, once it accepts its values, each time it is hidden. */
    static void followShowing(Component shown, Lifecycle page) {
        shown.addHierarchyListener(e -> {
            if ((e.getChangeFlags() & java.awt.event.HierarchyEvent.SHOWING_CHANGED) != 0) {
                // Becoming visible loads the page; becoming hidden stores it only when isActive
                // accepts its values.
                if (shown.isShowing()) {
                    page.stop();
                } else if (page.isActive()) {
                    page.start();
                }
            }
        });
    }

    /** Repaints every window that is open; the list views show the project's tables again. */
    public void refreshViews() {
        for (Window window : windows.values()) {
            // Only direct children of a JFrame's content pane are checked for ListPane, and their
            // reload is queued on the event thread.
            for (Component view : window instanceof JFrame ? ((JFrame) window).getContentPane().getComponents() : new Component[0]) {
                if (view instanceof ListPane) {
                    javax.swing.SwingUtilities.invokeLater(((ListPane) view)::reload);
                }
            }
            window.repaint();
        }
    }
}
