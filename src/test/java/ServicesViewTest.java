import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ServicesViewTest {

    public static class SampleView extends JPanel {
    }

    public static class OtherView extends JPanel {
    }

    /** A view opens by class name in a window of its own; single brings the open one to the front. */
    @Test
    void viewOpensByClassName() throws Exception {
        Window[] opened = new Window[3];
        SwingUtilities.invokeAndWait(() -> {
            ActionDialogHost host = Application.getInstance().getViewHost();
            opened[0] = host.open(SampleView.class.getName(), "Sample", "tip", true);
            opened[1] = host.open(SampleView.class.getName(), "Sample", "tip", true);
            opened[2] = host.open(SampleView.class.getName(), "Sample", "tip", false);
        });
        assertTrue(opened[0].isVisible());
        assertEquals("Sample", ((JFrame) opened[0]).getTitle());
        assertTrue(((JFrame) opened[0]).getContentPane().getComponent(0) instanceof SampleView);
        assertSame(opened[0], opened[1]);
        assertNotSame(opened[0], opened[2]);
        for (Window window : opened) {
            window.dispose();
        }
    }

    /** The workspace's window manager opens through the same host. */
    @Test
    void windowManagerOpensTheView() throws Exception {
        int before = Window.getWindows().length;
        SwingUtilities.invokeAndWait(() -> Workspace.getInstance().getWindowManager()
                .openWindow(OtherView.class.getName(), "Other", "tip", false));
        assertEquals(before + 1, Window.getWindows().length);
    }
}
