/*
 * A shared controller moves a position from the config's lower bound toward its upper bound on a
 * daemon thread, one step per pause, and records each position reached. applySettings resets the
 * position, start and stop control the thread, and refresh, once a ResetTool is set, writes the
 * recorded positions out and resets. The visited list is guarded by the controller's lock.
 */
import java.awt.GraphicsEnvironment;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the solver: a run sweeps from the lower to the upper bound in steps, spread over the configured
 * duration, on a thread of its own until it reaches the bound or is stopped.
 */
public class AppController {
    public static int verifyCount;
    private static final AppController INSTANCE = new AppController();

    private SolverConfig settings = new SolverConfig();
    private ResetTool tool;
    private Thread runner;
    volatile double position;
    final List<Double> visited = new ArrayList<>();

    public static AppController getInstance() {
        return INSTANCE;
    }

    /** The designer items need a display. */
    public boolean hasDesigner() {
        return !GraphicsEnvironment.isHeadless();
    }

    /** Takes the settings for the next run, which starts from the lower bound. */
    public synchronized void applySettings(SolverConfig settings) {
        this.settings = settings;
        visited.clear();
        // A run already in progress keeps the config it started with but carries on from this new
        // position.
        position = settings.lowerBound;
    }

    /** Starts a run from the current position unless one is running. */
    public synchronized void start() {
        if (isRunning()) {
            return;
        }
        SolverConfig run = settings;
        // The pause spreads duration, in milliseconds as Thread.sleep takes it, over the steps of
        // the whole range. Bounds 0 and 10, stepSize 3 and duration 1000 give ceil(3.33) = 4 steps
        // of 250 ms, reaching 3, 6, 9 and then 10 by clamping.
        double steps = Math.max(1.0, Math.ceil((run.upperBound - run.lowerBound) / run.stepSize));
        long pause = (long) (run.duration / steps);
        runner = new Thread(() -> sweep(run, pause));
        runner.setDaemon(true);
        runner.start();
    }

    private void sweep(SolverConfig run, long pause) {
        try {
            // Once the position is at upperBound the loop ends at once, so start has no effect
            // until applySettings or refresh resets the position.
            while (position < run.upperBound && !Thread.currentThread().isInterrupted()) {
                Thread.sleep(pause);
                synchronized (this) {
                    position = Math.min(position + run.stepSize, run.upperBound);
                    visited.add(position);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    synchronized boolean isRunning() {
        return runner != null && runner.isAlive();
    }

    /** Stops a run; the position stays where it was. */
    public void stop() {
        Thread thread;
        synchronized (this) {
            thread = runner;
            runner = null;
        }
        // The join happens outside the lock because the sweep takes the same lock to record each
        // step; holding the lock here would leave both threads waiting.
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public synchronized void setTool(ResetTool tool) {
        this.tool = tool;
    }

    /** Applies the tool: stops the run, saves the visited positions to its target if it has one, and resets. */
    public void refresh() {
        if (tool == null) {
            return;
        }
        // The run is stopped first so the list no longer grows while it is being written, one
        // value per line.
        stop();
        synchronized (this) {
            if (tool.target != null) {
                try (PrintWriter out = new PrintWriter(tool.target)) {
                    for (double value : visited) {
                        out.println(value);
                    }
                } catch (Exception e) {
                    // On a write failure the error is reported and both the list and the position
                    // are kept, so a later refresh can try again.
                    ErrorLog.report(e);
                    return;
                }
            }
            visited.clear();
            position = settings.lowerBound;
        }
    }
}
