/*
 * Drives three menu actions against a shared five-row depth table and checks what they print or
 * leave on disk. setUp fills the table once and builds the menu holders on the event thread. Each
 * test clicks an item or button, and log captures standard output until the started steps have
 * drained from the queue, so the assertions read printed text. view fetches the frame a menu item
 * has opened.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 18 items 6, 7, 9: the row list's requests, the simulation run and the units of the calibration. */
class MenusJobsTest {
    /**
     * Built once in setUp and shared by every test, each on its own menu bar.
     */
    static MainMenuBar2 bar;
    static MainMenu main;
    static MainMenu2 main2;

    @BeforeAll
    static void setUp() throws Exception {
        DataTable t = AppContext2.getInstance().getDataTable();
        int depth = t.addColumn("depth", ColumnType.Double);
        // Values 1, 2, 3, 4, 4 with a duplicate: their count is 5 and their total 14, the numbers
        // the run test expects.
        for (double v : new double[] {1, 2, 3, 4, 4}) {
            t.setDouble(t.addRow(), depth, v);
        }
        t.commitChanges();
        // The holders are Swing components, so they are created on the event dispatch thread, and
        // setUp waits until they exist.
        SwingUtilities.invokeAndWait(() -> {
            bar = new MainMenuBar2(new JMenuBar());
            main = new MainMenu(new JMenuBar());
            main2 = new MainMenu2(new JMenuBar());
        });
    }

    static Object view(Class<?> type) {
        // Looks the window up by the class's full name; before the menu item has opened it, the
        // lookup gives null and this call throws.
        return ((JFrame) Application.getInstance().getDialogHost().windows.get(type.getName())).getContentPane().getComponent(0);
    }

    /** Clicks the button and returns what the steps it starts print to the log. */
    static String log(AbstractButton button) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setOut(new PrintStream(text, true));
        try {
            MenuBarTest.click(button);
            // Waits for the queued steps so their output is printed before System.out is put back;
            // the finally block restores it even when the click or the wait throws.
            SimSimulationMenuTest.waitForQueue();
        } finally {
            System.setOut(out);
        }
        return text.toString();
    }

    /** J47: Apply counts the row's series into ten bins, scales the fullest to the range field's value and logs them. */
    @Test
    void applyLogsTheScaledBins() throws Exception {
        MenuBarTest.click(bar.rowListItem);
        StatsPanel row = ((RowListPanel) view(RowListPanel.class)).rows.get(0);
        row.rangeField.setText("10");
        // Over 1..4 each bin is 0.3 wide: 1, 2 and 3 fall into bins 0, 3 and 6 and both 4s into
        // bin 9, giving counts 1 0 0 1 0 0 1 0 0 2; scaling the fullest bin, 2, to 10 multiplies
        // every count by 5.
        assertTrue(log(row.applyButton).contains("depth\n5.0 0.0 0.0 5.0 0.0 0.0 5.0 0.0 0.0 10.0\n"));
    }

    /** J59: add runs the simulation under the typed code: each column's count and total go to the log, the run's folder keeps its options. */
    @Test
    void addRunsTheSimulationUnderItsCode() throws Exception {
        // The typed code has a space in it; the log and the folder show it as run_1.
        MenuBarTest.answer(JDialog.class, w -> {
            JOptionPane input = MenuBarTest.find(w, JOptionPane.class);
            input.setInputValue("run 1");
            input.setValue(JOptionPane.OK_OPTION);
        });
        assertTrue(log(main2.addItem).contains("run_1\ndepth 5 14.0\n"));
        assertTrue(new File(AppContext2.getInstance().getDirectory() + "run_1", "settings.xml").isFile());
    }

    /** 18.9: with the base units unticked in the options, the calibration's velocity range is cut by 3.1: a 20000 m/s entry is left out. */
    @Test
    void calibrationTakesItsUnitsFromTheOptions() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        Files.writeString(Path.of(context.getWorkingPath(), "units.csv"), "group_i,distance_i,time_i,flag_i,source_i,receiver_i,"
                + "weight_i,x_i,y_i\n1,1000,500,0,0,1,1,50,0\n1,1000,50,0,1,0,1,250,0\n");
        TraceTableLoader load = new TraceTableLoader();
        load.settings.set("", File.separator + "units.csv");
        StepsExportTest.run(load);
        SimFixture.stations(context.getFirstData(), 0.0);
        SimFixture.stations(context.getSecondData(), 50.0);
        SimulationMenu menu = new SimulationMenu(new JMenu());
        menu.addItem.doClick();
        SimSimulationMenuTest.waitForQueue();
        double both = Problem.config.loadFactor();
        MenuBarTest.click(main.optionsItem);
        // The fourth row's check box is toggled between the two runs, and the second run must give
        // exactly half the first run's factor.
        MenuBarTest.click(((OptionsDialog) view(OptionsDialog.class)).form.rows.get(3).checkBox);
        menu.addItem.doClick();
        SimSimulationMenuTest.waitForQueue();
        assertEquals(both / 2, Problem.config.loadFactor(), 1e-12);
    }
}
