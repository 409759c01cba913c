/*
 * Runs File menu commands on the fixture's three-row project and checks what reaches the database.
 * The fixture's click answers each dialog the command opens. await then waits for any progress
 * window to close, because some steps finish after the click returns. log redirects System.out
 * around a click and await to capture what the command prints. stored re-reads a column after a
 * reset, so an assertion only passes for values the command actually wrote.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** The commands of the File menu, run through AppContext2.execute. */
class AppMenuFileCommandsTest extends AppMenuFileFixture {

    /** Waits until the steps that run in progress windows are done. */
    static void await() throws Exception {
        // Polls at most 200 times at 50 ms, about ten seconds. After that it returns even if a
        // window is still running, so a hung step shows up as a failed assertion instead of a
        // stuck test.
        for (int i = 0; i < 200; i++) {
            boolean running = false;
            for (Window w : Window.getWindows()) {
                // Only a displayable ProgressWindow counts. A disposed window can still appear in
                // getWindows but is no longer displayable.
                running |= w instanceof ProgressWindow && w.isDisplayable();
            }
            if (!running) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** What the log prints while the item runs. */
    static String log(javax.swing.AbstractButton item, Object... answers) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // The print stream flushes on every line, so the captured text is complete before
        // toString. The finally block restores the console even when click throws.
        System.setOut(new PrintStream(text, true));
        try {
            click(item, answers);
            await();
        } finally {
            System.setOut(out);
        }
        return text.toString();
    }

    /** J88: closing stores the trace table and lets the loaded tables go. */
    @Test
    void closeStoresAndLetsGo() throws Exception {
        DataTable table = AppContext2.getProject().getTable();
        // Column 1 is pick, since the fixture adds ffid, pick and pick2 in that order. The value
        // is never committed here, so a stored 1111 shows that closing wrote it.
        table.setDouble(0, 1, 1111);
        click(menu.closeItem);
        await();
        assertNotSame(table, AppContext2.getProject().getTable());
        assertEquals(List.of(1111.0, 3200.0, 4000.0), stored("pick"));
    }

    /** J89, J90: the status (rows per table) and the value levels of each numeric column go to the log. */
    @Test
    void statusAndLevelsAreLogged() throws Exception {
        // The cast keeps the empty array as one answer instead of spreading it as varargs. It
        // fills no fields of the InputDialog that the item opens.
        assertTrue(log(menu.logItem, (Object) new String[0]).contains("traces 3  primary 0  secondary 0"));
        String levels = log(menu.logLevelItem);
        // The mean of 1000, 3200 and 4000 is 8200/3. Concatenating it uses the same Double text as
        // the printed line, so the match is exact.
        assertTrue(levels.contains("pick 3 1000.0 " + 8200.0 / 3 + " 4000.0"), levels);
        assertTrue(levels.contains("ffid 3 1.0 2.0 3.0"), levels);
    }

    /** J91: a comma-separated file's rows are added to the trace table, its new columns created. */
    @Test
    void importAddsRows() throws Exception {
        File file = new File(dir, "rows.csv");
        // The second data row has an empty pick, which is stored as NaN. The three old rows get
        // NaN in the new depth column.
        Files.writeString(file.toPath(), "ffid,pick,depth\n4,4500,12.5\n5,,13\n");
        click(menu.resultExportItem, file.getPath());
        await();
        assertEquals(List.of(1000.0, 3200.0, 4000.0, 4500.0, Double.NaN), stored("pick"));
        assertEquals(List.of(Double.NaN, Double.NaN, Double.NaN, 12.5, 13.0), stored("depth"));
    }

    /** J92, J93: refused without the licence; the commands themselves export a column and import shot offsets. */
    @Test
    void licensedCommands() throws Exception {
        assertEquals(List.of(JOptionPane.ERROR_MESSAGE), click(menu.reportExportItem));
        assertEquals(List.of(JOptionPane.ERROR_MESSAGE), click(menu.settingsItem));
        ExportColumnCommand export = new ExportColumnCommand();
        export.path = new File(dir, "pick.txt").getPath();
        export.column = "pick";
        AppContext2.getInstance().execute(export);
        await();
        assertEquals(List.of("1 1000.0", "2 3200.0", "3 4000.0"), Files.readAllLines(Path.of(export.path)));
        export.column = "none";
        // An unknown column makes compute return false. This is called directly, without a
        // progress argument.
        assertFalse(export.compute(null));
        ImportOffsetCommand offsets = new ImportOffsetCommand();
        offsets.path = new File(dir, "offsets.txt").getPath();
        // Trace numbers with offsets, separated by a space or a comma. Each offset has 10 added:
        // trace 1 gets 5+10=15, trace 3 gets -7+10=3, and trace 2, not listed, stays NaN. Trace 9
        // adds no row, so the list keeps three values.
        Files.writeString(Path.of(offsets.path), "1 5\n3, -7\n9 1\n");
        offsets.offset = 10;
        AppContext2.getInstance().execute(offsets);
        await();
        assertEquals(List.of(15.0, Double.NaN, 3.0), stored("offset"));
    }
}
