/*
 * Starts the whole program, installs a security manager that records the status passed to
 * System.exit and blocks the exit by throwing, and then sends a window-closing event to the main
 * window on the event thread. The exception is caught inside that event-thread task. The manager
 * is removed in a finally block, so later tests run without it. The recorded status must be 0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowEvent;
import java.security.Permission;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ScreensFrameTest {

    /** J2: closing the main window ends the program, with status 0 as nothing is left unsaved. */
    @Test
    @SuppressWarnings("removal")
    void closingTheMainWindowEndsTheProgram() throws Exception {
        // The status stays null if exit is never called, and then the final assert fails.
        Integer[] status = {null};
        Application.main(new String[0]);
        // Lets the event thread run whatever main queued before the window is read.
        SwingUtilities.invokeAndWait(() -> { });
        MainWindow window = Application.getInstance().getWindow();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission keeps the test's own calls working, including the
            // setSecurityManager(null) in the finally block.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException();
            }
        });
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                } catch (SecurityException e) {
                    // the exit, stopped here
                }
            });
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
    }
}
