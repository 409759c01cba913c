import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class ServicesSettingsPageTest {

    static class Page extends JPanel implements Lifecycle {
        final StringBuilder calls = new StringBuilder();
        int checks;

        @Override public void start() { calls.append("start "); }
        @Override public void stop() { calls.append("stop "); }
        @Override public boolean isActive() { calls.append("check "); return ++checks > 1; }
        @Override public void refresh() { }
        @Override public ActionDispatcher getState() { return null; }
    }

    static AbstractButton find(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            AbstractButton inner = c instanceof Container ? find((Container) c, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The page is loaded, OK is refused while it does not validate, then it is stored. */
    @Test
    void pageIsStoredOnlyWhenValid() throws Exception {
        Page page = new Page();
        String ok = UIManager.getString("OptionPane.okButtonText");
        Timer timer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && find(w, ok) != null) {
                    find(w, ok).doClick();
                }
            }
        });
        timer.start();
        SwingUtilities.invokeAndWait(() -> AppContext2.getInstance().showSettings(page));
        timer.stop();
        assertEquals("stop check check start ", page.calls.toString());
    }
}
