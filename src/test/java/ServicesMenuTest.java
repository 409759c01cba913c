import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServicesMenuTest {

    @TempDir
    static Path dir;

    /** J6: the size is asked in the input dialog, shown with the stored value, clamped to 100-1000 and stored. */
    @Test
    void sizeIsAskedClampedAndStored() throws Exception {
        MainMenuBar menu = new MainMenuBar(new JMenuBar());
        List<String> shown = new ArrayList<>();
        String[] answers = {"150", "5000", "5000"};
        Timer timer = new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof InputDialog && w.isShowing()) {
                    InputDialog dialog = (InputDialog) w;
                    shown.add(dialog.fields[0].getText());
                    dialog.fields[0].setText(answers[shown.size() - 1]);
                    dialog.okButton.doClick();
                }
            }
        });
        timer.start();
        for (int i = 0; i < answers.length; i++) {
            SwingUtilities.invokeAndWait(menu.sizeItem::doClick);
        }
        timer.stop();
        assertEquals(List.of("150", "1000"), shown.subList(1, 3));
    }

    /** J27: the console view opens by class name once; a log entry submitted then shows in it. */
    @Test
    void consoleOpensOnceAndShowsTheLog() throws Exception {
        MainMenuBar menu = new MainMenuBar(new JMenuBar());
        SwingUtilities.invokeAndWait(menu.consoleItem::doClick);
        SwingUtilities.invokeAndWait(menu.consoleItem::doClick);
        List<ConsolePane> consoles = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getContentPane().getComponent(0) instanceof ConsolePane) {
                consoles.add((ConsolePane) ((JFrame) w).getContentPane().getComponent(0));
            }
        }
        assertEquals(1, consoles.size());
        Log log = AppContext2.getInstance().getLogs().open();
        log.write("group 3 calibrated");
        log.close();
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(consoles.get(0).text.getText().contains("group 3 calibrated"));
    }

    /** J3: reload forgets the loaded project tables, so they are read again. */
    @Test
    void reloadReadsTheTablesAgain() throws Exception {
        System.setProperty("data.dir", dir.toString());
        MainMenuBar menu = new MainMenuBar(new JMenuBar());
        DataTable before = Project.getInstance().getTable();
        SwingUtilities.invokeAndWait(menu.reloadItem::doClick);
        assertNotSame(before, Project.getInstance().getTable());
    }
}
