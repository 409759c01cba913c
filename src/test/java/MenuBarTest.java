/*
 * Drives MainMenuBar by clicking its items on the Swing event thread over a project in a temporary
 * folder with three rows in each project table. Each test checks one job's effect: new folders,
 * stored settings, reloaded tables, windows registered with the view host, tabs, or redirected
 * console output. Modal dialogs block the click, so helpers start a Swing timer first that polls
 * the open windows and answers once the dialog shows. All tests share one menu and one project, so
 * a test that empties or replaces the tables calls fill again.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The main menu's jobs, each reached through its item on a small project. */
class MenuBarTest {
    /**
     * Built once on the event thread and shared by every test.
     */
    static MainMenuBar menu;
    /**
     * Temporary project folder holding policy, with a.txt and b.txt, and p1, which the result-tabs
     * test picks as its base.
     */
    static File data;
    /** The (hidden, empty) preference key the toggle and the size share, as it was before. */
    static String preference;

    @BeforeAll
    static void setUp() throws Exception {
        data = Files.createTempDirectory("menubar").toFile();
        File policy = new File(data, "policy");
        policy.mkdirs();
        Files.writeString(new File(policy, "a.txt").toPath(), "a");
        Files.writeString(new File(policy, "b.txt").toPath(), "b");
        new File(data, "p1").mkdirs();
        System.setProperty("data.dir", data.getPath());
        System.setProperty("policy.dir", policy.getPath());
        fill();
        // Read before the menu is built so that tearDown can put the setting back, or remove it
        // when there was none.
        preference = Application.getInstance().getSettings().get("", null);
        SwingUtilities.invokeAndWait(() -> menu = new MainMenuBar(new JMenuBar()));
    }

    @AfterAll
    static void tearDown() {
        System.clearProperty("data.dir");
        System.clearProperty("policy.dir");
        if (preference == null) {
            Application.getInstance().getSettings().remove("");
        } else {
            Application.getInstance().getSettings().put("", preference);
        }
    }

    /** Three rows in each project table. */
    static void fill() {
        AppContext2 context = AppContext2.getInstance();
        for (DataTable table : new DataTable[] {context.getPrimaryTable(), context.getSecondaryTable(), context.getDataTable()}) {
            // addColumn returns the existing index for a name the table already has, so repeated
            // calls add no second column.
            int key = table.addColumn("key", ColumnType.Int);
            int value = table.addColumn("value", ColumnType.Double);
            // Tops each table up to three rows, so fill can run again after a reload or reset;
            // rows 0, 1, 2 get keys 1, 2, 3 and values 0, 1.5, 3.
            while (table.getRowCount() < 3) {
                int row = table.addRow();
                table.setInt(row, key, row + 1);
                table.setDouble(row, value, row * 1.5);
            }
        }
    }

    static void click(AbstractButton item) throws Exception {
        // invokeAndWait returns only after the click's listeners finish, so a modal dialog opened
        // by the item keeps it waiting until answer or choose closes it.
        SwingUtilities.invokeAndWait(item::doClick);
    }

    /** Acts on the first shown window of the type once it appears (for modal dialogs; a JDialog must show a JOptionPane). */
    static void answer(Class<? extends Window> type, Consumer<Window> action) {
        // A javax.swing.Timer fires on the event thread, which keeps dispatching while a modal
        // dialog is open, so the check runs every 50 ms until a matching window shows.
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // For JDialog, only windows holding a JOptionPane count, so other dialogs already
                // open are skipped.
                if (type.isInstance(w) && w.isShowing() && (type != JDialog.class || find(w, JOptionPane.class) != null)) {
                    timer.stop();
                    action.accept(w);
                    return;
                }
            }
        });
        timer.start();
    }

    /** Answers the option panes shown one after another with these choices. */
    static void choose(Window after, Object... choices) {
        Timer timer = new Timer(50, null);
        timer.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                // Skips the pane just answered, which may still be showing, so each choice goes to
                // the next pane.
                if (w != after && w instanceof JDialog && w.isShowing() && find(w, JOptionPane.class) != null) {
                    timer.stop();
                    // Sets choices[0] as the pane's value; the remaining choices go to later panes
                    // through a new timer.
                    find(w, JOptionPane.class).setValue(choices[0]);
                    if (choices.length > 1) {
                        choose(w, Arrays.copyOfRange(choices, 1, choices.length));
                    }
                    return;
                }
            }
        });
        timer.start();
    }

    /**
     * Searches the component tree depth-first, root first, and returns the first match in child
     * order, or null.
     */
    static <T> T find(Component root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) root).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Window opened(String key) {
        // Views opened from the menu are registered here under a key: the view's class name or the
        // name entered.
        return Application.getInstance().getViewHost().windows.get(key);
    }

    @Test
    void backupCopiesPolicyFilesIntoANewFolderEachTime() throws Exception {
        Set<String> before = new HashSet<>(Arrays.asList(data.list()));
        click(menu.backupItem);
        click(menu.backupItem);
        // Keeps only entries made by the two clicks; two new folders show that each backup gets a
        // folder of its own.
        File[] made = data.listFiles(f -> !before.contains(f.getName()));
        assertEquals(2, made.length);
        for (File folder : made) {
            // Folder names start with the current year.
            assertTrue(folder.getName().startsWith(Integer.toString(java.time.LocalDate.now().getYear())));
            assertEquals(Set.of("a.txt", "b.txt"), new HashSet<>(Arrays.asList(folder.list())));
        }
    }

    @Test
    void toggleStoresItsState() throws Exception {
        boolean state = menu.toggleItem.getState();
        click(menu.toggleItem);
        // The current state is the default, so the check fails unless the click stored the flipped
        // value.
        assertEquals(!state, Application.getInstance().getSettings().getBoolean("", state));
    }

    @Test
    void sizeIsStoredWithinItsRange() throws Exception {
        answer(InputDialog.class, w -> {
            ((InputDialog) w).setField(0, "5000");
            ((InputDialog) w).okButton.doClick();
        });
        click(menu.sizeItem);
        // 5000 is entered but 1000 is stored, so the value is clamped to the top of its range.
        assertEquals(1000, Application.getInstance().getSettings().getInt("", 0));
    }

    /** J20: the dialog's buttons sit under a hidden (empty) position, so it shows no OK: closed, it reloads nothing. J3 reloads. */
    @Test
    void reloadReadsTheTablesAgainButTheDialogOffersNoOk() throws Exception {
        DataTable before = AppContext2.getInstance().getPrimaryTable();
        boolean[] shown = {true};
        answer(ReloadDialog.class, w -> {
            // A button with zero width was never laid out, so it is not on screen.
            shown[0] = ((ReloadDialog) w).buttons.get(1).getWidth() > 0;
            w.dispose();
        });
        click(menu.reloadDialogItem);
        assertFalse(shown[0]);
        assertSame(before, AppContext2.getInstance().getPrimaryTable());
        click(menu.reloadItem);
        // The menu's reload swaps in new table objects, and fill refills them for the other tests.
        assertNotSame(before, AppContext2.getInstance().getPrimaryTable());
        fill();
    }

    @Test
    void eachViewOpensInAWindowOfItsOwn() throws Exception {
        AbstractButton[] items = {menu.inspectorItem, menu.listItem, menu.detailItem, menu.editorItem, menu.rasterItem,
                menu.geometryItem, menu.reportItem, menu.chartItem, menu.statisticsItem, menu.summaryItem,
                menu.comparisonItem, menu.overviewItem, menu.logItem, menu.consoleItem};
        Class<?>[] views = {InspectorPane.class, ListPane.class, DetailPane.class, EditorPane.class, RasterLayer.class,
                GeometryLayer.class, ReportPane.class, ChartPane.class, StatisticsPane.class, SummaryPane.class,
                ComparisonSplitPane.class, OverviewPane.class, LogPane.class, ConsolePane.class};
        for (int i = 0; i < items.length; i++) {
            click(items[i]);
            Window window = opened(views[i].getName());
            assertTrue(window.isShowing(), views[i].getName());
            // Each frame holds its view as the first component of its content pane; disposing it
            // keeps windows from piling up across the loop.
            assertTrue(views[i].isInstance(((JFrame) window).getContentPane().getComponent(0)), views[i].getName());
            window.dispose();
        }
    }

    @Test
    void resultTabsOpenAndCloseAWorkspacePerTable() throws Exception {
        click(menu.resultsItem);
        ResultTabsPane pane = (ResultTabsPane) ((JFrame) opened(ResultTabsPane.class.getName())).getContentPane().getComponent(0);
        JComboBox<?> bases = (JComboBox<?>) pane.selection.getComponent(0);
        JComboBox<?> names = (JComboBox<?>) pane.selection.getComponent(1);
        bases.setSelectedItem("p1");
        names.setSelectedItem(ColumnNames.SECONDARY);
        // The selection holds the base box, the table box and the add button, in that order;
        // adding p1 with the secondary table opens one SecondaryWorkspace tab named p1.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) pane.selection.getComponent(2)).doClick());
        assertEquals(1, pane.tabs.getTabCount());
        assertTrue(pane.tabs.getComponentAt(0) instanceof SecondaryWorkspace);
        assertEquals("p1", pane.tabs.getComponentAt(0).getName());
        TabBarPanel header = (TabBarPanel) pane.tabs.getTabComponentAt(0);
        assertEquals(pane.tabs.getTitleAt(0), ((TabTitleLabel) header.getComponent(0)).getText());
        // The tab header is a TabBarPanel whose label shows the tab title and whose button closes
        // the tab.
        SwingUtilities.invokeAndWait(() -> ((TabButton) header.getComponent(1)).doClick());
        assertEquals(0, pane.tabs.getTabCount());
        opened(ResultTabsPane.class.getName()).dispose();
    }

    @Test
    void formatOpensImportPagesOrGeometryByTheNameGiven() throws Exception {
        answer(FormatDialog.class, w -> {
            ((FormatDialog) w).field.setText("x1");
            // Clicks the first button found in the dialog.
            find(w, AbstractButton.class).doClick();
        });
        click(menu.formatItem);
        JTabbedPane pages = (JTabbedPane) ((JFrame) opened("x1")).getContentPane().getComponent(0);
        assertEquals(AppContext2.getInstance().getDataTable().getName(), pages.getTitleAt(0));
        opened("x1").dispose();
        // With no name entered, the item opens the geometry view instead, with 7 tabs.
        answer(FormatDialog.class, w -> find(w, AbstractButton.class).doClick());
        click(menu.formatItem);
        assertTrue(opened(GeometryLayer.class.getName()).isShowing());
        assertEquals(7, ((GeometryLayer) ((JFrame) opened(GeometryLayer.class.getName())).getContentPane().getComponent(0)).getTabCount());
        opened(GeometryLayer.class.getName()).dispose();
    }

    @Test
    void dialogsShowAndClose() throws Exception {
        AbstractButton[] items = {menu.aboutItem, menu.licenseItem, menu.helpItem, menu.toolsItem, menu.scriptItem,
                menu.preferencesItem};
        Class<?>[] dialogs = {AboutDialog.class, LicenseDialog.class, HelpDialog.class, ToolsDialog.class,
                ScriptDialog.class, PreferencesDialog.class};
        for (int i = 0; i < items.length; i++) {
            // These dialogs let click return while they are still showing, so the window list is
            // searched afterwards; the account dialog below blocks and is answered by a timer.
            click(items[i]);
            Window shown = null;
            for (Window w : Window.getWindows()) {
                if (dialogs[i].isInstance(w) && w.isShowing()) {
                    shown = w;
                }
            }
            assertTrue(shown != null, dialogs[i].getName());
            shown.dispose();
        }
        boolean[] seen = new boolean[1];
        answer(AccountDialog.class, w -> {
            seen[0] = true;
            w.dispose();
        });
        click(menu.accountItem);
        assertTrue(seen[0]);
    }

    @Test
    void resetCreatesTheDefaultTablesWhenThereIsNoData() throws Exception {
        AppContext2.getInstance().clearData();
        assertFalse(AppContext2.getInstance().hasData());
        // the three choices have the same (hidden) label, so any answer is the first choice
        choose(null, "", 0);
        click(menu.resetItem);
        // After reset, the project dataset holds the primary table with no rows.
        assertEquals(0, Project.getInstance().getDataset().loadTable("t", "SELECT * FROM \"" + ColumnNames.PRIMARY + "\"", 0).getRowCount());
        fill();
    }

    @Test
    void curveBuildsTheGridsOfTheAppliedCurves() throws Exception {
        DataTable table = new DataTable();
        table.setName("menu curve");
        table.addColumn("x");
        table.addColumn("y");
        for (int i = 0; i < 3; i++) {
            table.setDouble(table.addRow(), 0, i * 100.0);
            // Rows (0, 0), (100, 50) and (200, 100) in columns x and y.
            table.setDouble(i, 1, i * 50.0);
        }
        CurveFactory.apply(table);
        click(menu.curveItem);
        // The built map is keyed by the table's name.
        assertTrue(CurveFactory.built.containsKey("menu curve"));
    }

    @Test
    void consoleShowsTheOutputWhileOpen() throws Exception {
        click(menu.consoleItem);
        Window window = opened(ConsolePane.class.getName());
        System.out.println("menu console line");
        // Waits until tasks already queued on the event thread have run, before the text is read.
        SwingUtilities.invokeAndWait(() -> { });
        ConsolePane console = (ConsolePane) ((JFrame) window).getContentPane().getComponent(0);
        assertTrue(console.text.getText().contains("menu console line"));
        SwingUtilities.invokeAndWait(window::dispose);
        // Disposing the console window puts back the stream it replaced.
        assertSame(console.old, System.out);
    }

    @Test
    void loadSettingsFillsTheValuesOfTheRecordsAndMarksTheMissingOnes() throws Exception {
        DataTable table = new DataTable();
        int key = table.addColumn("", ColumnType.Int);
        for (int i = 1; i <= 3; i++) {
            table.setInt(table.addRow(), key, i * 10);
        }
        File file = new File(data, "values.txt");
        // Fixed-width lines: the name padded to 12 characters, the key as 8 digits, 5 spaces, then
        // the value in 10 characters with two decimals, so the first line reads a, 00000010, five
        // spaces, then 12.00 right-aligned.
        Files.writeString(file.toPath(), String.format("%-12s%08d%5s%10.2f%n", "a", 10, "", 12.0)
                + String.format("%-12s%08d%5s%10.2f%n", "a", 30, "", 34.0));
        DataLoader.loadGrid(file.getPath(), table);
        // the key and the new value column share the (hidden) empty name: the values land in the key column
        assertEquals(12, table.getInt(0, key));
        // Key 20 has no line in the file, so its row is marked with -9999, while 12.0 and 34.0
        // read back as the ints 12 and 34.
        assertEquals(-9999, table.getInt(1, key));
        assertEquals(34, table.getInt(2, key));
    }
}
