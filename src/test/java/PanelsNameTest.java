/*
 * Checks the rules a three-character output name must pass, using a fresh temporary data directory
 * for each test: checkInput rejects a name that is too short, one that is not a number, one whose
 * kind has no folder yet, and one already present in that folder.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PanelsNameTest {

    File dir;

    @BeforeEach
    void useTempDataDir() throws Exception {
        dir = Files.createTempDirectory("panels").toFile();
        // Cleared after each test, so the temporary directory does not leak into other test
        // classes.
        System.setProperty("data.dir", dir.getPath());
    }

    @AfterEach
    void restore() {
        System.clearProperty("data.dir");
    }

    @Test
    void outputNameRules() throws Exception {
        TextEntryPanel panel = new TextEntryPanel(3, Options.Statics);
        panel.setValue("12");
        assertFalse(panel.checkInput(), "too short");
        panel.setValue("12x");
        assertFalse(panel.checkInput(), "not a number");
        panel.setValue("123");
        assertFalse(panel.checkInput(), "no folder for the kind");
        // The folder for the option kind sits directly under the data directory.
        File folder = new File(dir, Options.Statics.name());
        folder.mkdir();
        assertTrue(panel.checkInput());
        new File(folder, "123").createNewFile();
        assertFalse(panel.checkInput(), "exists");
    }
}
