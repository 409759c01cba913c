/*
 * Checks that TraceTableLoader turns a CSV in the working folder into a table file there. The test
 * writes a two-row CSV, runs the step through the shared helper, then opens the result as a
 * Lattice and reads one cell back.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StepsImportTest {

    /** J137: a CSV whose header names carry a type suffix is imported into a table file. */
    @Test
    void traceTableLoaderImportsTheCsv() throws Exception {
        String folder = AppContext2.getInstance().getWorkingPath();
        File csv = new File(folder, "steps-import.csv");
        csv.getParentFile().mkdirs();
        Files.writeString(csv.toPath(), "aa_i,bb_i\n1,2\n3,4\n");
        TraceTableLoader step = new TraceTableLoader();
        step.settings.set("", File.separator + csv.getName());
        try {
            StepsExportTest.run(step);
            assertFalse(step.failed, step.errorMessage);
            // every suffix is a hidden (empty) text, so the last test wins: two Int columns, names cut by 2
            Lattice table = new Lattice(folder, "");
            assertEquals(2, table.rowCount());
            // Row 1 is the CSV's second data line, 3,4, so column bb holds 4.
            assertEquals(4, table.getInt(1, table.columnIndex("bb")));
        } finally {
            csv.delete();
        }
    }
}
