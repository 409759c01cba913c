import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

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
    static void run(String plugin, String... settings) throws Exception {
        StepOwner queue = AppContext2.getInstance().getTaskQueue();
        queue.clear();
        SwingUtilities.invokeAndWait(() -> {
            ScriptDialog dialog = new ScriptDialog();
            dialog.types.setSelectedItem(plugin);
            dialog.addButton.doClick();
            for (int i = 0; i < settings.length; i += 2) {
                queue.steps.get(0).settings.set(settings[i], settings[i + 1]);
            }
            dialog.list.setSelectedIndex(0);
            dialog.runButton.doClick();
            dialog.dispose();
        });
        ProcessingStep step = queue.steps.get(0);
        for (int i = 0; i < 400 && !step.done; i++) {
            Thread.sleep(25);
        }
        assertTrue(step.done);
    }

    /** J154-J155: PlotTask adds its column to the source and receiver tables, filled from the project's grid. */
    @Test
    void plotTaskFillsItsColumnInTheSourceAndReceiverTables() throws Exception {
        AppContext2 context = AppContext2.getInstance();
        DataTable[] sides = {context.getPrimaryTable(), context.getSecondaryTable()};
        for (DataTable side : sides) {
            StepsTableTest.table(side, "key", 1, 2);
        }
        run("PlotTask", PluginStep.OUTPUT, "out", PluginStep.THRESHOLD, "3", PluginStep.VALUE, "2");
        Config grid = context.getConfig();
        for (DataTable side : sides) {
            int out = side.getColumnIndex("out");
            assertTrue(out > 0);
            for (int r = 0; r < 2; r++) {
                assertEquals(grid.evaluate(r + 1, r + 1), side.getDouble(r, out), 1e-6);
            }
        }
        // the traces of 10 and 20 (not 5) were recorded as 1000 * 2 / value: 200 and 100
        grid.prepare();
        assertEquals(150f, grid.evaluate(0, 0), 1e-3f);
    }

    /** J157: ReportWriter writes one line per trace row into the file named in the settings (its format is hidden). */
    @Test
    void reportWriterWritesALinePerRow() throws Exception {
        File report = new File(AppContext2.getInstance().getProjectDirectory(), "report.txt");
        run("ReportWriter", PluginStep.OUTPUT, report.getName());
        assertEquals(3, Files.readAllLines(report.toPath()).size());
    }

    /** J159-J161: BackupTask runs as a job of the JobService, on a TaskThread, with its own settings. */
    @Test
    void backupTaskRunsAsAJob() throws Exception {
        run("BackupTask");
        JobRecord job = JobService.getInstance().jobs.values().stream().filter(j -> j.source instanceof BackupTask)
                .findFirst().get();
        assertEquals(JobState.Finished, job.getState());
        assertEquals(2000, job.source.settings.getInt("", 0));
    }

    /** J247, J163: the volume exporter renders the three views of the session's trace file into the session. */
    @Test
    void volumeExporterTakesItsViewsIntoTheSession() throws Exception {
        ByteBuffer file = ByteBuffer.allocate(3600 + 2 * (240 + 8));
        file.putShort(3220, (short) 2).putShort(3224, (short) 5);
        Files.write(new File(SessionInfo.getPath()).toPath(), file.array());
        int before = AppContext2.getSession().getCount();
        run("VolumeExporter");
        assertEquals(before + 3, AppContext2.getSession().getCount());
    }
}
