/*
 * A 600 by 400 frame. Each display call swaps in a fresh PreviewPanel, so the window shows the
 * table as it is now, then raises the window.
 */
import javax.swing.JFrame;

/** A window that previews the trace table; {@code onTop} keeps it above the others. */
public class PreviewWindow extends JFrame {

    public PreviewWindow(boolean onTop) {
        setAlwaysOnTop(onTop);
        setSize(600, 400);
    }

    /** Shows the window, refreshed, in front. */
    public void display() {
        getContentPane().removeAll();
        add(new PreviewPanel());
        validate();
        setVisible(true);
        toFront();
    }
}
