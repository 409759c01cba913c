/*
 * Covers menu actions around a reload and around dialogs. setUp builds five menu objects on the
 * event thread, and each test clicks items through MenuBarTest and inspects the windows that come
 * up. insert writes rows straight into the dataset instead of through the DataTable. The tests
 * find windows through the view and dialog hosts or by scanning Window.getWindows, and they answer
 * file choosers on the event thread.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 17 items 5-8: open views after a reload, the program's version, the file tools' windows, the import's chooser. */
class ViewsReloadTest {
    static MainMenuBar bar;
    static MainMenu2 main2;
    static ToolMenu tool;
    static HelpMenu help;
    static ApplicationMenu app;

    @BeforeAll
    static void setUp() throws Exception {
        // All the Swing objects are made on the event thread, each on its own menu bar.
        SwingUtilities.invokeAndWait(() -> {
            bar = new MainMenuBar(new JMenuBar());
            main2 = new MainMenu2(new JMenuBar());
            tool = new ToolMenu(new JMenuBar());
            help = new HelpMenu(new JMenuBar());
            app = new ApplicationMenu(new JMenuBar());
        });
    }

    static void insert(int key) throws Exception {
        // The key is an int, so it goes into the SQL text as a plain number after the quoted table
        // name.
        AppContext2.getInstance().getDataset().execute("INSERT INTO " + Dataset.quote(ColumnNames.PRIMARY) + " VALUES (" + key + ")");
    }

    /** J3: after a reload, the open list view shows the rows stored now. */
    @Test
    void reloadShowsTheStoredRowsInTheOpenView() throws Exception {
        DataTable table = AppContext2.getInstance().getPrimaryTable();
        table.setInt(table.addRow(), table.addColumn("key", ColumnType.Int), 1);
        // Committed so that the row is stored before the view first loads it.
        table.commitChanges();
        MenuBarTest.click(bar.listItem);
        JTable view = MenuBarTest.find(MenuBarTest.opened(ListPane.class.getName()), JTable.class);
        assertEquals(1, view.getRowCount());
        // Written to the dataset only, so the reload is what brings this row into the open view.
        insert(2);
        MenuBarTest.click(bar.reloadItem);
        // An empty task queued behind the reload's events. Once it has run, the view has handled
        // those events.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(2, view.getRowCount());
        assertEquals("2", view.getValueAt(1, 0));
    }

    /** J36, J105: About and Support show the version that the build (pom.xml) gives the program. */
    @Test
    void aboutAndSupportShowTheBuildsVersion() throws Exception {
        MenuBarTest.click(bar.aboutItem);
        MenuBarTest.click(help.supportItem);
        String about = null;
        Object support = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof AboutDialog && w.isShowing()) {
                about = MenuBarTest.find(w, JLabel.class).getText();
            } else if (w instanceof SupportDialog && w.isShowing()) {
                support = MenuBarTest.find(w, JTable.class).getValueAt(0, 0);
            }
        }
        // The label starts with the version followed by " / ". That prefix must appear as a
        // version element in pom.xml and must equal Support's first cell.
        String version = about.substring(0, about.indexOf(" / "));
        assertTrue(Files.readString(Path.of("pom.xml")).contains("<version>" + version + "</version>"), version);
        assertEquals(version, support);
    }

    /** J58, J118, J120: Open, Cancel and Save close the windows the host shows the file tools in. */
    @Test
    void fileToolsCloseTheirWindowsOnEachAnswer() throws Exception {
        File csv = Files.createTempFile("open", ".csv").toFile();
        Files.writeString(csv.toPath(), "opened\n5\n");
        File out = new File(csv.getParentFile(), csv.getName() + ".out");
        // Each case pairs a menu item, the class the dialog host keys its window by, and the file
        // to approve, where null means cancel.
        Object[][] cases = {{main2.openItem, OpenDialog.class, csv}, {tool.importToolItem, ImportTool.class, null},
                {tool.exportToolItem, ExportTool.class, out}};
        for (Object[] c : cases) {
            MenuBarTest.click((AbstractButton) c[0]);
            Window window = Application.getInstance().getDialogHost().windows.get(((Class<?>) c[1]).getName());
            JFileChooser chooser = MenuBarTest.find(window, JFileChooser.class);
            SwingUtilities.invokeAndWait(() -> {
                if (c[2] == null) {
                    chooser.cancelSelection();
                } else {
                    chooser.setSelectedFile((File) c[2]);
                    chooser.approveSelection();
                }
            });
            // Not displayable means the window was disposed, not just hidden.
            assertFalse(window.isDisplayable(), c[1].toString());
        }
        // The exported file holds "opened", the first line of the CSV that the first case opened.
        assertTrue(Files.readString(out.toPath()).contains("opened"));
    }

    /** J91: the import picks its file in an Open chooser. */
    @Test
    void importPicksAFileToOpen() throws Exception {
        // A one-element array so that the timer's lambda can record the dialog type.
        int[] type = {-1};
        // Made without a listener and given one afterwards, because the listener stops the timer
        // itself and a lambda cannot refer to the variable it initialises.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                JFileChooser chooser = w instanceof JDialog && w.isShowing() ? MenuBarTest.find(w, JFileChooser.class) : null;
                if (chooser != null) {
                    // Stops at the first chooser found, so only that one is read and cancelled.
                    timer.stop();
                    type[0] = chooser.getDialogType();
                    chooser.cancelSelection();
                }
            }
        });
        timer.start();
        MenuBarTest.click(app.resultExportItem);
        // If no chooser was seen, type stays -1 and this check fails.
        assertEquals(JFileChooser.OPEN_DIALOG, type[0]);
    }
}
