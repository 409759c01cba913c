/*
 * Builds a small project once for the whole class, with three sources, one receiver and a four-row
 * trace table, and opens the tools dialog through its menu item. Each test finds its panel by
 * class among the tabs and drives it on the event thread through edt, which passes any assertion
 * failure back to the test thread. All tests share the static menu and tabbed pane, so what one
 * test changes in the project or a panel stays for the tests that follow. The last test opens the
 * geometry settings window through a second menu item and disposes of it when done.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** The tools dialog's tabs and the settings pages, reached through their menu items on a small project. */
class ScreensTest {
    static MainMenuBar menu;
    /**
     * Stays null if no showing ToolsDialog is found, and then every test fails.
     */
    static JTabbedPane tools;

    /**
     * A project with sources at (0, 0), (300, 0), (0, 800), a receiver at (0, 400) and a trace table of ffid 1-4 and
     * pick 0-300; the tools dialog opened on it.
     */
    @BeforeAll
    static void setUp() throws Exception {
        // Indexed as [table][station][key, x, y]: index 0 holds the sources and index 1 the
        // receiver.
        double[][][] stations = {{{1, 0, 0}, {2, 300, 0}, {3, 0, 800}}, {{1, 0, 400}}};
        for (int t = 0; t < 2; t++) {
            // On pass 0 this fills the source table, and on pass 1 the receiver table.
            DataTable stationTable = t == 0 ? AppContext2.getProject().getSourceTable() : AppContext2.getProject().getReceiverTable();
            // The columns are added in the same order as the values in each station triple, so
            // column index c matches station[c] below.
            for (String column : new String[] {"key", "x", "y"}) {
                stationTable.addColumn(column, ColumnType.Double);
            }
            for (double[] station : stations[t]) {
                int row = stationTable.addRow();
                for (int c = 0; c < 3; c++) {
                    stationTable.setDouble(row, c, station[c]);
                }
            }
            stationTable.commitChanges();
        }
        DataTable table = AppContext2.getProject().getTable();
        table.addColumn("ffid", ColumnType.Int);
        table.addColumn("pick", ColumnType.Float);
        for (int i = 0; i < 4; i++) {
            int row = table.addRow();
            // The ffid values run from 1 to 4 and the picks are 0, 100, 200 and 300, so the pick
            // range is 0 to 300, as the channel test expects.
            table.setDouble(row, 0, i + 1);
            table.setDouble(row, 1, i * 100);
        }
        table.commitChanges();
        // The menu bar is built on the event thread, and the tools item is then clicked through
        // MenuBarTest.click.
        SwingUtilities.invokeAndWait(() -> menu = new MainMenuBar(new JMenuBar()));
        MenuBarTest.click(menu.toolsItem);
        // The dialog is found among all open windows, not through a reference returned by the
        // menu.
        for (Window w : Window.getWindows()) {
            if (w instanceof ToolsDialog && w.isShowing()) {
                tools = ((ToolsDialog) w).tabs;
            }
        }
    }

    /** Runs the steps on the event thread, as the user's input is, and throws what they throw. */
    static <T> T tab(JTabbedPane pane, Class<T> type) {
        // Returns the first tab whose component is an instance of type. If no tab matches, it
        // returns null, and the caller then fails with a NullPointerException.
        for (int i = 0; i < pane.getTabCount(); i++) {
            if (type.isInstance(pane.getComponentAt(i))) {
                return type.cast(pane.getComponentAt(i));
            }
        }
        return null;
    }

    /**
     * invokeAndWait cannot pass out a Throwable from an Executable, so the task stores it in a
     * one-element array and it is rethrown here on the test thread.
     */
    static void edt(Executable steps) throws Throwable {
        Throwable[] thrown = {null};
        SwingUtilities.invokeAndWait(() -> {
            try {
                steps.execute();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    /** J171: the name is checked as it is typed; a name whose file is in the project folder is refused. */
    @Test
    void nameTabChecksTheNameAsTyped() throws Throwable {
        edt(() -> {
            PrefixedInputPanel name = tab(tools, PrefixedInputPanel.class);
            name.inputField.setText("ab");
            // A two-letter name turns the status red and a three-letter name turns it blue.
            assertEquals(Color.red, name.statusLabel.getForeground());
            name.inputField.setText("abc");
            assertEquals(Color.blue, name.statusLabel.getForeground());
            File file = new File(Application.getDataDir(), "abc");
            assertEquals(file.getPath(), name.previewLabel.getText());
            // The file is created only after the blue state has been checked, so the same name is
            // then refused.
            file.createNewFile();
            // Changing the text away and back makes the check run again now that the file exists.
            name.inputField.setText("abc ");
            name.inputField.setText("abc");
            assertEquals(Color.red, name.statusLabel.getForeground());
        });
    }

    /** J174: the selector tells which of its first choices is taken. */
    @Test
    void modeTabTellsTheChoiceTaken() throws Throwable {
        edt(() -> {
            SettingsPanel mode = tab(tools, SettingsPanel.class);
            // At first neither choice is selected. Buttons 1 and 2 are the ones the asserts tie to
            // the first and second choices.
            assertFalse(mode.isFirstSelected() || mode.isSecondSelected());
            mode.selector.buttons[1].doClick();
            assertTrue(mode.isFirstSelected());
            mode.selector.buttons[2].doClick();
            assertTrue(mode.isSecondSelected() && !mode.isFirstSelected());
        });
    }

    /**
     * J175, J176: Apply fills the project grid with the coverage within the typed radius and shows it; the grid
     * covers the stations loaded when Apply runs.
     */
    @Test
    void gridTabsFillTheProjectGrid() throws Throwable {
        edt(() -> {
            Config grid = AppContext2.getInstance().getConfig();
            GridFillPanel fill = tab(tools, GridFillPanel.class);
            // With a radius of 500 around (0, 0), the sources at (0, 0) and (300, 0) and the
            // receiver at (0, 400) are counted, and the source at (0, 800) is not. That gives the
            // 3 asserted below.
            fill.valueField.setText("500");
            fill.applyButton.doClick();
            // the sources and receivers within 500 of the cell at (0, 0)
            assertEquals(3f, grid.getValues()[0][0]);
            assertEquals(3, fill.chart.layers.size());
            DataTable sources = AppContext2.getProject().getSourceTable();
            int row = sources.addRow();
            for (int c = 0; c < 3; c++) {
                // Adds source 4 at (600, 0). Apart from the source at (0, 800), every source is
                // now within 700 of (0, 0), so the count stays at 3.
                sources.setDouble(row, c, new double[] {4, 600, 0}[c]);
            }
            VelocityFieldPanel velocity = tab(tools, VelocityFieldPanel.class);
            velocity.sizeField.setText("700");
            velocity.applyButton.doClick();
            // the sources alone within 700, on a grid widened to the new source at (600, 0)
            grid = AppContext2.getInstance().getConfig();
            assertEquals(7, grid.getColumnCount());
            assertEquals(3f, grid.getValues()[0][0]);
            assertEquals(3, velocity.mapView.layers.size());
        });
    }

    /** J177: a lane per column of the trace table, in the lane's colour, split over the height of the shown tab. */
    @Test
    void channelTabsDrawTheTraceTableColumns() throws Throwable {
        edt(() -> {
            ChannelHost host = tab(tools, ChannelHost.class);
            ColorGridPanel grid = tab(tools, ColorGridPanel.class);
            // In both panels, lane 1 is expected to span the picks from 0 to 300 on its y axis.
            for (MapPanel lane : Arrays.asList(host.panel.panels.get(1), grid.panels.get(1))) {
                ValueSpan x = new ValueSpan();
                ValueSpan y = new ValueSpan();
                lane.collectRanges(x, y);
                assertEquals(0, y.getStart());
                assertEquals(300, y.getEnd());
            }
            tools.setSelectedComponent(host);
            // The tab is selected and the window resized inside the first task, and the lane
            // height is checked in a second task. This lets events queued in between run before
            // the lane is measured.
            tools.getTopLevelAncestor().setSize(300, 400);
            tools.getTopLevelAncestor().validate();
        });
        edt(() -> {
            ChannelHost host = tab(tools, ChannelHost.class);
            MapPanel lane = host.panel.panels.get(1);
            // The two trace-table columns each get half of the tab's height.
            assertEquals(host.getHeight() / 2, lane.getHeight());
            int[] pixels = PlotLayersTest.paint(lane).getRGB(0, 0, lane.getWidth(), lane.getHeight(), null, 0, lane.getWidth());
            assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.BLUE.getRGB()));
        });
    }

    /** J178: a row and colour per trace; an edited colour is kept and relayed. */
    @Test
    void colourTabListsTheTracesAndRelaysEdits() throws Throwable {
        edt(() -> {
            ColorTablePane colours = tab(tools, ColorTablePane.class);
            int[] heard = {0};
            colours.getModel().addObserver(new Observer() {
                @Override
                public void onChange(Object sender, Object arg) {
                    heard[0]++;
                }
            });
            // There is one row per trace-table row, so 4.
            assertEquals(4, colours.table.getRowCount());
            colours.table.setValueAt(Color.GREEN, 2, 1);
            assertEquals(Color.GREEN, RecordColorModel.getInstance().getValueAt(2, 1));
            // A single edit must reach the observer exactly once.
            assertEquals(1, heard[0]);
        });
    }

    /** J172, J173: the name pages of the settings tabs check the typed name; the curve page makes it its title. */
    @Test
    void settingsPagesCheckTheTypedNames() throws Throwable {
        // Clicked from the test thread, like the tools item in setUp, before the opened window is
        // looked up on the event thread.
        MenuBarTest.click(menu.geometryItem);
        edt(() -> {
            JFrame window = (JFrame) MenuBarTest.opened(GeometryLayer.class.getName());
            JTabbedPane pages = (JTabbedPane) window.getContentPane().getComponent(0);
            TextValidatorPanel text = tab(pages, TextValidatorPanel.class);
            // A name containing a slash is refused.
            text.textField.setText("a/b");
            assertEquals(Color.red, text.statusLabel.getForeground());
            text.textField.setText("abc");
            assertEquals(Color.blue, text.statusLabel.getForeground());
            InputValidationPanel curve = tab(pages, InputValidationPanel.class);
            curve.inputField.setText("ab");
            assertFalse(curve.isActive());
            curve.inputField.setText("xyz");
            assertEquals(Color.blue, curve.messageLabel.getForeground());
            assertTrue(curve.settings.title.endsWith("xyz"));
            // The window is disposed of so that it does not remain open among the windows later
            // tests scan.
            window.dispose();
        });
    }
}
