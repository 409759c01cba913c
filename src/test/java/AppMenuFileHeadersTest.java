/*
 * Tests the Tools submenu items that move trace header values between text files and the trace
 * table. Each input file is written into the fixture folder, and its path is given as the file
 * chooser answer. Results are checked by reading the columns back from the database.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** The Tools submenu: trace header values moved between files and the trace table. */
class AppMenuFileHeadersTest extends AppMenuFileFixture {

    /**
     * Writes the text to the fixture folder and returns the path to give as the chooser answer.
     */
    static String file(String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), text);
        return file.getPath();
    }

    /** J76, J77: coordinates are read by trace number (rows added past the end) and written back as held. */
    @Test
    void coordinatesAreImportedAndExported() throws Exception {
        // Traces 4 and 5 are past the three rows, so rows are added up to 5. Traces 2 and 4 are
        // not listed and stay NaN, and the blank line is skipped.
        click(menu.coordsItem, file("coords.txt", "1 100 200\n3, 300, 400\n\n5 500.5 600\n"));
        assertEquals(List.of(100.0, Double.NaN, 300.0, Double.NaN, 500.5), stored("x"));
        assertEquals(List.of(200.0, Double.NaN, 400.0, Double.NaN, 600.0), stored("y"));
        String out = new File(dir, "out.txt").getPath();
        click(menu.coordsExportItem, out);
        // Missing coordinates are written as empty fields, which leaves trace numbers 2 and 4
        // followed by two spaces.
        assertEquals(List.of("1 100.0 200.0", "2  ", "3 300.0 400.0", "4  ", "5 500.5 600.0"), Files.readAllLines(Path.of(out)));
    }

    /** J78, J80: shot numbers alone, or with point numbers. */
    @Test
    void shotAndPointNumbersAreImported() throws Exception {
        click(menu.ffidItem, file("ffid.txt", "1 11\n2 12\n3 13\n"));
        assertEquals(List.of(11.0, 12.0, 13.0), stored("ffid"));
        // Only trace 2 appears, so only its ffid (7) and point (70) change; the other rows keep 11
        // and 13 and have no point.
        click(menu.ffidPointItem, file("points.txt", "2 7 70\n"));
        assertEquals(List.of(11.0, 7.0, 13.0), stored("ffid"));
        assertEquals(List.of(Double.NaN, 70.0, Double.NaN), stored("point"));
    }

    /** J79: the shot export is refused without the licence; the transfer itself writes the shot numbers. */
    @Test
    void shotExportIsLicensed() throws Exception {
        String out = new File(dir, "ffid-out.txt").getPath();
        assertEquals(List.of(JOptionPane.ERROR_MESSAGE), click(menu.ffidExportItem, out));
        assertFalse(new File(out).exists());
        // Called directly, the transfer writes one line per trace: the trace number, then the
        // ffid. The fixture's ffid is 1 to 3, so each line repeats its number.
        new HeaderTransferDialog(true, HeaderKey.FFID).transfer(out);
        assertEquals(List.of("1 1", "2 2", "3 3"), Files.readAllLines(Path.of(out)));
    }
}
