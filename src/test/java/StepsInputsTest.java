/*
 * Runs steps that take their input from outside the step: project tables built by traces, file
 * dialogs answered by a Swing timer, or the steps' own settings. answer starts a timer that keeps
 * approving or cancelling every showing file chooser. run wraps the shared step runner so that
 * this timer always stops afterwards. Each test then checks the step's fields or the files it
 * wrote.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** Steps of the step list take their inputs from the project, a file the user picks, or their settings. */
class StepsInputsTest {

    /** A fresh trace table with keys (first column, hidden name) {@code keys}. */
    static DataTable traces(int... keys) throws Exception {
        Project.getInstance().clearData();
        // Delegates to StepsTableTest.table, which appends one row per key to the freshly cleared
        // data table.
        return StepsTableTest.table(AppContext2.getInstance().getDataTable(), "", keys);
    }

    /** Answers the file dialogs shown from now on with {@code file}, or cancels them if it is null; stop it when done. */
    static Timer answer(File file) {
        // Fires every 50 ms on the event thread and scans all windows each time. It answers every
        // new chooser until it is stopped, so one timer serves a step that asks more than once.
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                JFileChooser chooser = w.isShowing() ? MenuBarTest.find(w, JFileChooser.class) : null;
                if (chooser != null && file == null) {
                    chooser.cancelSelection();
                } else if (chooser != null) {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            }
        });
        timer.start();
        return timer;
    }

    /** Runs the step as the step list does; its file dialogs are answered with {@code file}. */
    static void run(ProcessingStep step, File file) throws Exception {
        // Started before the step because the step opens its dialog while it runs. It is stopped
        // in finally so a failing step cannot leave it answering the dialogs of later tests.
        Timer timer = answer(file);
        try {
            StepsExportTest.run(step);
        } finally {
            timer.stop();
        }
    }

    /** J134: the step writes the file the user picks. */
    @Test
    void resultExporterWritesToThePickedFile() throws Exception {
        traces(3, 5);
        File out = new File(AppContext2.getInstance().getProjectDirectory(), "results.txt");
        ResultExporter step = new ResultExporter();
        run(step, out);
        assertFalse(step.failed);
        assertTrue(out.isFile());
    }

    /** J134, J140: a cancelled file dialog ends the step without an error, and leaves its file unset to ask again. */
    @Test
    void cancelledFileDialogEndsTheStepQuietly() throws Exception {
        traces(3);
        ResultExporter exporter = new ResultExporter();
        ProfileBuilder profile = new ProfileBuilder();
        // Both steps get a null file, so each of their choosers is cancelled.
        run(exporter, null);
        run(profile, null);
        assertFalse(exporter.failed || profile.failed);
        assertEquals(null, exporter.outputPath);
        assertEquals("", profile.profileTitle);
    }

    /** J138: the grids are written under the project's name in the project folder, not under "null". */
    @Test
    void traceGridTaskWritesUnderTheProjectName() throws Exception {
        traces(1, 2);
        TraceGridTask step = new TraceGridTask();
        StepsExportTest.run(step);
        File folder = new File(AppContext2.getInstance().getProjectDirectory());
        // the sub-folder's and the files' names are hidden (empty): every file lands on the tag's path
        assertTrue(new File(folder, folder.getName()).isFile());
        // Both the working directory and the project folder are checked, so a name built from a
        // null project name would show up in either place.
        assertFalse(new File("null").exists() || new File(folder, "null").exists());
    }

    /** J141: the gather holds the project's records, one per key, and each gets a velocity of the profile. */
    @Test
    void semblanceComputeTaskAnalysesTheProjectRecords() throws Exception {
        // Keys 4, 4 and 9 group into two records: key 4 with two traces and key 9 with one.
        traces(4, 4, 9);
        SemblanceComputeTask step = new SemblanceComputeTask();
        StepsExportTest.run(step);
        assertFalse(step.failed);
        assertEquals(2, step.gather.getCount());
        assertEquals(2, step.gather.records.get(0).size());
        assertEquals(9, step.gather.records.get(1).getKey());
        assertEquals(2, step.gather.getProfile().velocities.length);
        // the velocity field (the session) takes record 9 from the project: its one trace is measured
        assertEquals(1, step.trace.samples.size());
    }

    /** J142: the channel named by the setting is the trace table's column; it gets the tile's value per time. */
    @Test
    void tileDownloaderFillsTheTraceTableColumnFromItsTile() throws Exception {
        // the time channel's name is a hidden (empty) text: the key column
        DataTable table = traces(0, 1, 2);
        int chan = table.addColumn("chan", ColumnType.Float);
        // The file name matches the setting given below. The file is written in the working
        // directory and deleted in finally.
        File tile = new File("chan=x");
        // The tile lists times in the order 2, 0, 1, so the checks below show that values are
        // matched by the first column and not by line order: time 0 gets 5.5, time 1 gets 6 and
        // time 2 gets 7.5.
        Files.writeString(tile.toPath(), "\tchan\n2\t7.5\n0\t5.5\n1\t6\n");
        TileDownloader step = new TileDownloader();
        step.settings.set("", "chan=x");
        try {
            StepsExportTest.run(step);
            assertEquals(5.5f, table.getFloat(0, chan));
            assertEquals(6f, table.getFloat(1, chan));
            assertEquals(7.5f, table.getFloat(2, chan));
            // After the run the tile still starts with its header line.
            assertEquals("\tchan", Files.readAllLines(tile.toPath()).get(0));
        } finally {
            tile.delete();
        }
    }
}
