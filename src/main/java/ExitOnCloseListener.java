/*
 * A frame that listens to its own window events and ends the JVM when its window is closing; it
 * ignores every other window event. The constructor raises the shared BaseFrame.launchCount when
 * AppContext2.counter is nonzero, and that count decides whether a dirty frame may exit.
 */
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

public class ExitOnCloseListener extends BaseFrame implements WindowListener
{

    public ExitOnCloseListener(ArrayList<Entry> entries, String title, int width, int height) { super(entries, title, width, height);
        addWindowListener(this);
        if (AppContext2.counter != 0) { BaseFrame.launchCount++; } }

    @Override
    public void windowOpened(WindowEvent e) { }

    @Override
    public void windowClosing(WindowEvent e)
    { int status = this.dirty ? 1 : 0;
        // With launchCount zero, a dirty frame stays open and a clean one exits with 0. Otherwise
        // the exit status is 1 when dirty. Example: launchCount 2 with dirty true exits with 1.
        if (BaseFrame.launchCount == 0) { if (status != 0) { return; } status = 0; }
        System.exit(status);
    }


    @Override
    public void windowClosed(WindowEvent e) { }


    @Override
    public void windowIconified(WindowEvent e) { }


    @Override
    public void windowDeiconified(WindowEvent e) { }


    @Override
    public void windowActivated(WindowEvent e) { }


    @Override
    public void windowDeactivated(WindowEvent e) { }
}
