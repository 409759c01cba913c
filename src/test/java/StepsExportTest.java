/*
 * Runs processing steps the way the program does and checks what they leave behind. The shared run
 * helper hands a step to the application context and polls its done flag. The table test fills the
 * active table, runs TableExporter and reads the written file back, and the XML test round-trips
 * an exporter's settings through a DOM element.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class StepsExportTest {

    /**
     * Shared by the other step test classes. execute returns before the step has finished, so this
     * polls done every 25 ms, at most 1200 times (about 30 s), and then fails the test if the step
     * never finished.
     */
    static void run(ProcessingStep step) throws Exception {
        AppContext2.getInstance().execute(step);
        for (int i = 0; i < 1200 && !step.done; i++) {
            Thread.sleep(25);
        }
        assertTrue(step.done);
    }

    /** J133/J39: the table export step writes the active table: typed header, then one line per row. */
    @Test
    void tableExporterWritesTheActiveTable() throws Exception {
        // Cleared first so the table starts without columns left by earlier tests.
        Project.getInstance().clearData();
        DataTable table = AppContext2.getInstance().getDataTable();
        int a = table.addColumn("a", ColumnType.Int);
        int b = table.addColumn("b", ColumnType.Double);
        for (int r = 0; r < 2; r++) {
            int row = table.addRow();
            // Two rows: r = 0 gives a = 1 and b = 2.5, r = 1 gives a = 3 and b = 3.5, which are
            // the lines "12.5" and "33.5" after the header "ab".
            table.setInt(row, a, 2 * r + 1);
            table.setDouble(row, b, 2.5 + r);
        }
        TableExporter step = new TableExporter();
        step.settings.set("", File.separator + "steps-export.txt");
        File out = new File(AppContext2.getInstance().getProjectDirectory(), "steps-export.txt");
        try {
            run(step);
            // the column separator is a hidden (empty) string: the cells run together
            assertEquals(List.of("ab", "12.5", "33.5"), Files.readAllLines(out.toPath()));
        } finally {
            // Deleting the file and resetting the project keeps these columns and the output out
            // of later tests.
            out.delete();
            Project.getInstance().reset();
        }
    }

    /** J132: a step keeps its settings through writeXml/readXml, as the step list saves it. */
    @Test
    void stepSettingsSurviveXml() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // Turns off the DOM's optional error checks, so whatever writeXml puts on the element is
        // not validated.
        document.setStrictErrorChecking(false);
        Element element = document.createElement(ScriptDialog.STEP);
        TableExporter step = new TableExporter();
        step.settings.set("", "table.txt");
        step.writeXml(element);
        TableExporter copy = new TableExporter();
        copy.readXml(element);
        assertEquals("table.txt", copy.settings.getValue("", ""));
    }
}
