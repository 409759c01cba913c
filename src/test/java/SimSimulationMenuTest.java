/*
 * Tests the simulation menu's items against the fixture problem and the shared task queue, which
 * setUp clears after rebuilding the fixture. Menu items are clicked from the test thread. A
 * background thread from answer handles the dialog each item shows, and waitForQueue waits until
 * no progress window is still displayable. queued then picks the first step of a given class from
 * the queue so its fields can be checked. A static initializer points the data.dir property at a
 * new temporary folder when the class loads.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.function.Consumer;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SimSimulationMenuTest {
    static {
        try {
            // This runs when the class is loaded, before any setUp builds a project.
            System.setProperty("data.dir", java.nio.file.Files.createTempDirectory("project").toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    SimulationMenu menu;

    @BeforeEach
    void setUp() throws Exception {
        SimFixture.build();
        menu = new SimulationMenu(new JMenu());
        AppContext2.getInstance().getTaskQueue().clear();
    }

    /** Waits until the queued steps have run. */
    static void waitForQueue() throws Exception {
        // It waits up to 400 × 50 ms, about 20 seconds. A progress window counts as long as it is
        // displayable, so one that is hidden but not yet disposed still holds the wait.
        for (int i = 0; i < 400; i++) {
            boolean running = false;
            for (Window window : Window.getWindows()) {
                running |= window instanceof ProgressWindow && window.isDisplayable();
            }
            if (!running) {
                break;
            }
            Thread.sleep(50);
        }
        // An empty task flushes the events queued before it, so their effects are visible once
        // this returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Handles the next shown dialog of the given type on the event thread. */
    static <T extends Window> Thread answer(Class<T> type, Consumer<T> action) {
        // The thread polls up to 200 times at 50 ms. It runs the action on the first showing
        // window of the type, on the event thread, then ends. The caller joins it after clicking
        // the item.
        Thread thread = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    for (Window window : Window.getWindows()) {
                        if (type.isInstance(window) && window.isShowing()) {
                            SwingUtilities.invokeAndWait(() -> action.accept(type.cast(window)));
                            return;
                        }
                    }
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        return thread;
    }

    @SuppressWarnings("unchecked")
    static <T extends ProcessingStep> T queued(Class<T> type) {
        // Returns the first matching step in queue order. If none is found, it fails with the
        // class name.
        for (ProcessingStep step : AppContext2.getInstance().getTaskQueue().steps) {
            if (type.isInstance(step)) {
                return (T) step;
            }
        }
        throw new AssertionError(type.getName());
    }

    /** J107: the problem is read from the imported entries and the project's stations; the calibrators grid the
     * velocities of the entries and load them into both station tables. */
    @Test
    void addCalibratesEveryCircuit() throws Exception {
        menu.addItem.doClick();
        waitForQueue();
        // 2000 m/s is the fixture's velocity, and the check allows ±500 around it.
        assertTrue(Problem.config.ratios[2][0] > 1500.0f && Problem.config.ratios[2][0] < 2500.0f);
        assertTrue(Problem.primaryView.hasBaseline(1) && Problem.secondaryView.hasBaseline(1));
        float velocity = Problem.primaryView.baseline(1, 5);
        assertTrue(velocity > 1500.0f && velocity < 2500.0f, "velocity " + velocity);
    }

    /** J106: run runs the queued steps again. */
    @Test
    void runRepeatsTheQueue() throws Exception {
        menu.addItem.doClick();
        waitForQueue();
        // The baseline is cleared so that only the rerun can bring it back.
        Problem.primaryView.clear(1);
        menu.runItem.doClick();
        waitForQueue();
        assertTrue(Problem.primaryView.hasBaseline(1));
    }

    /** J108: the delete dialog forgets the chosen circuit's calibration. */
    @Test
    void deleteForgetsTheCalibration() throws Exception {
        SimFixture.calibrate();
        Thread closer = answer(DeleteDialog.class, dialog -> dialog.okButton.doClick());
        menu.deleteItem.doClick();
        closer.join();
        assertFalse(Problem.primaryView.hasBaseline(1));
        assertFalse(Problem.secondaryView.hasBaseline(1));
    }

    /** J109: about makes the project read its tables again. */
    @Test
    void aboutResetsTheProject() {
        DataTable traces = AppContext2.getProject().getTable();
        menu.resetProjectItem.doClick();
        // A new trace-table object must replace the one held before the reset.
        assertNotSame(traces, AppContext2.getProject().getTable());
    }

    /** J110: statistics of each circuit, after the numeric dialog; calibrated circuits get no calibrator. */
    @Test
    void settingsQueuesStatistics() throws Exception {
        SimFixture.calibrate();
        Thread closer = answer(InputDialog.class, dialog -> dialog.okButton.doClick());
        menu.settingsItem.doClick();
        closer.join();
        waitForQueue();
        // The queue is expected to hold two steps, because already calibrated circuits get no
        // calibrator.
        assertEquals(2, AppContext2.getInstance().getTaskQueue().size());
        StatsTask stats = queued(StatsTask.class);
        // The 101 counts every entry of the fixture, including the extra one.
        assertEquals(101, stats.count);
        assertEquals(101, stats.outliers);
        assertTrue(stats.mean > 19.0 && stats.mean < 20.5, "mean " + stats.mean);
    }

    /** J111: the entry check with the dialog's options finds the late entry. */
    @Test
    void exportChecksTheEntries() throws Exception {
        SimFixture.calibrate();
        Thread closer = answer(TaskOptionsDialog.class, dialog -> {
            dialog.live.setSelected(true);
            dialog.okButton.doClick();
        });
        menu.exportItem.doClick();
        closer.join();
        waitForQueue();
        Flags3 check = queued(Flags3.class);
        assertTrue(check.live);
        // Only the extra entry is flagged.
        assertEquals(1, check.flagged);
    }

    /** J113: a training pass after the calibration lowers the mean error. */
    @Test
    void resetTrainsTheStationTables() throws Exception {
        menu.addItem.doClick();
        waitForQueue();
        double calibrated = SimFixture.meanError();
        Thread closer = answer(TaskOptionsDialog.class, dialog -> dialog.okButton.doClick());
        menu.gradientTrainItem.doClick();
        closer.join();
        waitForQueue();
        assertTrue(Problem.primary.fitted);
        double trained = SimFixture.meanError();
        // Training must cut the mean error to under half its calibrated value.
        assertTrue(trained < 0.5 * calibrated, calibrated + " -> " + trained);
    }

    /** J114: the weighted pass over the ticked circuits lowers the mean error. */
    @Test
    void removeTrainsWithTheWeight() throws Exception {
        menu.addItem.doClick();
        waitForQueue();
        double calibrated = SimFixture.meanError();
        Thread closer = answer(TaskOptionsDialog.class, dialog -> {
            dialog.weight.setValue(0.5);
            dialog.okButton.doClick();
        });
        menu.weightedTrainItem.doClick();
        closer.join();
        waitForQueue();
        // The dialog's 0.5 reaches the queued step as a float.
        assertEquals(0.5f, queued(WeightedTrainTask.class).weight);
        double trained = SimFixture.meanError();
        assertTrue(trained < calibrated, calibrated + " -> " + trained);
    }

    /** J115: the matching pass appended to a queue moves stations that are too far apart towards each other. */
    @Test
    void matchingMovesMatchedStationsCloser() throws Exception {
        DataTable receivers = AppContext2.getInstance().getSecondData();
        for (int row = 0; row < SimFixture.STATIONS; row++) {
            // Receivers are moved to x = 5000 + 100 × row, far from the sources at 0 to 900,
            // before the problem is read.
            receivers.setDouble(row, 1, 5000.0 + 100.0 * row);
        }
        SimFixture.calibrate();
        double before = Problem.right.u[0] - Problem.left.u[0];
        Thread closer = answer(InputDialog.class, dialog -> dialog.okButton.doClick());
        menu.settingsItem.doClick();
        closer.join();
        waitForQueue();
        // The gap between the first stations of the two sides must shrink by more than 100.
        assertTrue(Problem.right.u[0] - Problem.left.u[0] < before - 100.0);
    }
}
