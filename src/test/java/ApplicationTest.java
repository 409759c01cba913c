/*
 * Starts the application through main and checks that the main window is visible and has a menu
 * bar with at least twelve menus.
 */
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ApplicationTest {

    /** J1: the start shows the main window with its menu bar. */
    @Test
    void mainShowsTheWindowWithItsMenuBar() throws Exception {
        Application.main(new String[0]);
        // The empty task returns only after the work main queued earlier on the event thread has
        // run.
        SwingUtilities.invokeAndWait(() -> { });
        MainWindow window = Application.getInstance().getWindow();
        assertNotNull(window);
        assertTrue(window.isVisible());
        JMenuBar bar = window.getJMenuBar();
        assertNotNull(bar);
        assertTrue(bar.getMenuCount() >= 12);
    }
}
