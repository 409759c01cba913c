/*
 * Runs the task plug-ins through the script dialog and checks their effects on the project's
 * tables, files, jobs and session. Before each test the project is cleared and a three-row trace
 * table is built. run clears the task queue, adds one step on the event thread, gives it its
 * settings from key and value pairs, starts it, and polls until the step reports done.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The task plug-ins, each added to the step list from ScriptDialog and run there over the project's tables. */
class PluginsTest {

    @BeforeEach
    void project() throws Exception {
        Project.getInstance().clearData();
        StepsTableTest.table(AppContext2.getInstance().getDataTable(), "", 5, 10, 20);
    }

    /** Adds the plug-in's step, gives it the settings (as a saved step list would) and runs it; waits till done. */
    static ProcessingStep run(String plugin, String... settings) throws Exception {
        StepOwner queue = AppContext2.getInstance().getTaskQueue();
        // Cleared so the newly added step is always at index 0.
        queue.clear();
        SwingUtilities.invokeAndWait(() -> {
            ScriptDialog dialog = new ScriptDialog();
            dialog.types.setSelectedItem(plugin);
            dialog.addButton.doClick();
            // Settings come in key, value pairs; an odd count makes the last key read past the end
            // of the array.
            for (int i = 0; i < settings.length; i += 2) {
                queue.steps.get(0).settings.set(settings[i], settings[i + 1]);
            }
            dialog.list.setSelectedIndex(0);
            dialog.runButton.doClick();
            dialog.dispose();
        });
        ProcessingStep step = queue.steps.get(0);
        // Polls every 25 ms for up to 30 s; a step that is still running then fails the assertion
        // below.
        for (int i = 0; i < 1200 && !step.done; i++) {
            Thread.sleep(25);
        }
        assertTrue(step.done);
        return step;
    }

    /**
     * J154-J155: PlotTask adds its column to the source and receiver tables: each station gets the value that this
     * run recorded from its traces (1000 * value / amplitude, for amplitudes of 7 and more, when the value is within
     * the threshold).
     */
    @Test
    void plotTaskFillsItsColumnFromThisRunsTraces() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        DataTable[] sides = {context.getPrimaryTable(), context.getSecondaryTable()};
        for (DataTable side : sides) {
            for (String column : new String[] {"key", "x", "y"}) {
                side.addColumn(column, ColumnType.Double);
            }
            for (int key = 1; key <= 2; key++) {
                int row = side.addRow();
                // Columns 0, 1 and 2 are key, x and y, so stations 1 and 2 sit at x 0 and x 1000.
                side.setDouble(row, 0, key);
                side.setDouble(row, 1, 1000 * (key - 1));
                side.setDouble(row, 2, 0);
            }
        }
        // traces of stations 1, 1 and 2 (their keys) with amplitudes 5 (below 7), 10 and 20
        DataTable traces = context.getDataTable();
        int amp = traces.addColumn("amp", ColumnType.Double);
        for (int r = 0; r < 3; r++) {
            // Rows 0, 1 and 2 get keys 1, 1 and 2 and amplitudes 5, 10 and 20.
            traces.setInt(r, 0, Math.max(r, 1));
            traces.setDouble(r, amp, 5 * (1 << r));
        }
        run("PlotTask", PluginStep.COLUMN, "amp", PluginStep.OUTPUT, "out", PluginStep.THRESHOLD, "3", PluginStep.VALUE, "2");
        for (DataTable side : sides) {
            int out = side.getColumnIndex("out");
            // Station 1 keeps only its amplitude-10 trace, since 5 is below 7: 1000 * 2 / 10 =
            // 200; station 2 gets 1000 * 2 / 20 = 100.
            assertEquals(200, side.getDouble(0, out), 1e-3);
            assertEquals(100, side.getDouble(1, out), 1e-3);
        }
        // a value above the threshold records nothing: no station keeps the last run's value
        run("PlotTask", PluginStep.COLUMN, "amp", PluginStep.OUTPUT, "out", PluginStep.THRESHOLD, "3", PluginStep.VALUE, "4");
        // Value 4 exceeds threshold 3, so station 1's column reads 0, not the 200 from the first
        // run.
        assertEquals(0, context.getPrimaryTable().getDouble(0, context.getPrimaryTable().getColumnIndex("out")), 1e-3);
    }

    /**
     * J157: ReportWriter writes one line per trace row (its format is hidden) into the file the user picks; a
     * cancelled pick writes nothing and is no failure, a file that cannot be written fails the step.
     */
    @Test
    void reportWriterWritesALinePerRowToThePickedFile() throws Exception {
        File report = new File(AppContext2.getInstance().getProjectDirectory(), "report.txt");
        for (File answer : new File[] {report, null}) {
            // Answers the file pick with this file, or cancels it when the answer is null; the
            // timer is stopped whether or not the run passes.
            Timer timer = StepsInputsTest.answer(answer);
            try {
                assertFalse(run("ReportWriter").failed);
            } finally {
                timer.stop();
            }
            // delete succeeds only if the run wrote the file.
            assertEquals(answer != null, report.delete());
        }
        // The output names a folder, not a file that can be written, so the step fails.
        assertTrue(run("ReportWriter", PluginStep.OUTPUT, ".").failed);
    }

    /** J159-J161: BackupTask runs to its end as a job of the JobService, on a TaskThread, with its own settings. */
    @Test
    void backupTaskRunsAsAJob() throws Exception {
        run("BackupTask");
        JobRecord job = JobService.getInstance().jobs.values().stream().filter(j -> j.source instanceof BackupTask)
                .findFirst().get();
        assertEquals(1, JobService.getInstance().jobs.size());
        assertEquals(2000, job.source.settings.getInt("", 0));
        // Waits up to 10 s, polling every 25 ms, for the job to reach Finished.
        for (int i = 0; i < 400 && job.getState() != JobState.Finished; i++) {
            Thread.sleep(25);
        }
        assertEquals(JobState.Finished, job.getState());
    }

    /** J247, J163: the volume exporter renders the three views of the session's trace file into the session. */
    @Test
    void volumeExporterTakesItsViewsIntoTheSession() throws Exception {
        // Sized for a 3600-byte header plus two traces of 240 + 8 bytes each; ByteBuffer writes
        // the two shorts big-endian into an otherwise zero buffer.
        ByteBuffer file = ByteBuffer.allocate(3600 + 2 * (240 + 8));
        file.putShort(3220, (short) 2).putShort(3224, (short) 5);
        Files.write(new File(SessionInfo.getPath()).toPath(), file.array());
        int before = AppContext2.getSession().getCount();
        run("VolumeExporter");
        assertEquals(before + 3, AppContext2.getSession().getCount());
    }
}
