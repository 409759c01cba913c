/*
 * Drives the shared solver singleton through the menu's configure, start, stop, reset and export
 * items. Settings come either from a numeric dialog answered by a background thread or directly
 * through applySettings. Each test runs on a fresh menu, because JUnit makes a new instance per
 * test. The solver is stopped after every test so that a run does not continue into the next one.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SimAppMenuTest {
    final AppMenu menu = new AppMenu(new JMenuBar());
    final AppController solver = AppController.getInstance();

    @AfterEach
    void stopSolver() {
        // The solver is shared by all tests, so a run left going would move its position during
        // the next test.
        solver.stop();
    }

    /** Answers the next numeric dialog with the given values. */
    static Thread answer(String... values) {
        // The thread polls all windows up to 200 times at 50 ms, about 10 seconds. It fills the
        // first showing InputDialog's fields in order and presses OK on the event thread. It
        // returns after the first dialog it answers.
        Thread thread = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof InputDialog && window.isShowing()) {
                            InputDialog dialog = (InputDialog) window;
                            SwingUtilities.invokeAndWait(() -> {
                                for (int k = 0; k < values.length; k++) {
                                    dialog.fields[k].setText(values[k]);
                                }
                                dialog.okButton.doClick();
                            });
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

    static void settings(double lower, double upper, double step, double duration) {
        SolverConfig config = new SolverConfig();
        config.lowerBound = lower;
        config.upperBound = upper;
        config.stepSize = step;
        config.duration = duration;
        AppController.getInstance().applySettings(config);
    }

    /** J61: the dialog's duration, step and bounds drive the next run. */
    @Test
    void configureSetsDurationStepAndBounds() throws Exception {
        // The values are read as duration 300, step 50 and bounds 100 to 400. Applying them puts
        // the solver at the lower bound, which is checked before the run.
        Thread closer = answer("300", "50", "100", "400");
        menu.configureItem.doClick();
        closer.join();
        assertEquals(100.0, solver.position);
        long start = System.currentTimeMillis();
        solver.start();
        while (solver.isRunning()) {
            Thread.sleep(10);
        }
        // The check allows the 300-millisecond duration to finish up to 50 ms early.
        assertTrue(System.currentTimeMillis() - start >= 250);
        assertEquals(400.0, solver.position);
        // Going from 100 to 400 in steps of 50 takes (400 − 100) / 50 = 6 steps.
        assertEquals(6, solver.visited.size());
    }

    /** J62: start runs the solver on its own thread. */
    @Test
    void startRunsTheSolver() throws Exception {
        // A duration of 10000 keeps the run going well past the 200 ms sleep.
        settings(0.0, 10000.0, 10.0, 10000.0);
        menu.startItem.doClick();
        Thread.sleep(200);
        assertTrue(solver.isRunning());
        assertTrue(solver.position > 0.0);
    }

    /** J63: stop ends the run where it is. */
    @Test
    void stopEndsTheRun() throws Exception {
        settings(0.0, 10000.0, 10.0, 10000.0);
        solver.start();
        Thread.sleep(100);
        menu.stopItem.doClick();
        assertFalse(solver.isRunning());
        double position = solver.position;
        Thread.sleep(100);
        // The position must not move during the 100 ms after stopping.
        assertEquals(position, solver.position);
        assertTrue(position > 0.0 && position < 10000.0);
    }

    /** J64: reset stops the run and goes back to the lower bound. */
    @Test
    void resetGoesBackToTheLowerBound() throws Exception {
        // A lower bound of 50 makes the return to the lower bound show in the asserted position.
        settings(50.0, 10000.0, 10.0, 10000.0);
        solver.start();
        Thread.sleep(100);
        menu.resetItem.doClick();
        assertFalse(solver.isRunning());
        assertEquals(50.0, solver.position);
        assertTrue(solver.visited.isEmpty());
    }

    /** J65: export saves the run first; the target name is hidden (empty), so it fails and nothing is reset. */
    @Test
    void exportWithoutATargetKeepsTheRun() throws Exception {
        settings(0.0, 10000.0, 10.0, 10000.0);
        solver.start();
        Thread.sleep(100);
        menu.exportItem.doClick();
        assertFalse(solver.isRunning());
        assertFalse(solver.visited.isEmpty());
        assertTrue(solver.position > 0.0);
    }
}
