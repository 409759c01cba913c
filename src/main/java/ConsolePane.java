/*
 * Shows standard output in a read-only text area, or standard error for the protected constructor.
 * The pane replaces the system stream with a tee when it is built and puts the earlier stream back
 * when it is removed from its parent.
 */
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** The program's standard output while the console is open; it still goes where it went before. */
public class ConsolePane extends JScrollPane {

    protected final JTextArea text = new JTextArea(20, 80);
    protected final boolean errors;
    protected final PrintStream old;

    public ConsolePane() {
        this(false);
    }

    /** Shows the error stream instead when {@code errors} is true. */
    protected ConsolePane(boolean errors) {
        this.errors = errors;
        setViewportView(text);
        text.setEditable(false);
        // Captured before the redirect so the tee forwards to the stream in use before this pane,
        // not to itself.
        old = errors ? System.err : System.out;
        PrintStream tee = new PrintStream(new OutputStream() {
            public void write(int b) {
                write(new byte[] {(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) {
                // The earlier stream gets the bytes first and at once; the text area gets them
                // later on the Swing event thread, since Swing components are to be changed only
                // there.
                old.write(b, off, len);
                String s = new String(b, off, len);
                SwingUtilities.invokeLater(() -> text.append(s));
            }
        }, true);
        redirect(tee);
    }

    protected void redirect(PrintStream stream) {
        if (errors) {
            System.setErr(stream);
        } else {
            System.setOut(stream);
        }
    }

    /** Closing the console gives the stream back. */
    @Override
    public void removeNotify() {
        super.removeNotify();
        redirect(old);
    }
}
