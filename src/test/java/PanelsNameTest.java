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
        File folder = new File(dir, Options.Statics.name());
        folder.mkdir();
        assertTrue(panel.checkInput());
        new File(folder, "123").createNewFile();
        assertFalse(panel.checkInput(), "exists");
    }

    @Test
    void prefixedNameRules() throws Exception {
        PrefixedInputPanel panel = new PrefixedInputPanel(3);
        panel.inputField.setText("ab");
        assertFalse(panel.validateInput(), "too short");
        panel.inputField.setText("a/b");
        assertFalse(panel.validateInput(), "invalid");
        panel.inputField.setText("abc");
        assertTrue(panel.validateInput());
        new File(dir, "abc").createNewFile();
        assertFalse(panel.validateInput(), "exists");
    }

    @Test
    void curveNameRules() {
        CrossSection section = new CrossSection(null);
        InputValidationPanel panel = new InputValidationPanel(section);
        panel.inputField.setText("ab");
        assertFalse(panel.isActive(), "too short");
        panel.inputField.setText("a/b");
        assertFalse(panel.isActive(), "invalid");
        new CurveFactory().add(new double[][] { { 0, 0, 1 } }, new double[0][], "abc");
        CurveFactory.build();
        panel.inputField.setText("abc");
        assertFalse(panel.isActive(), "existing name needs the confirm box");
        panel.confirmBox.setSelected(true);
        assertTrue(panel.isActive());
        assertTrue(section.title.endsWith("abc"));
    }

    @Test
    void plainNameRules() {
        TextValidatorPanel panel = new TextValidatorPanel();
        panel.textField.setText("ab");
        assertFalse(panel.isActive(), "too short");
        panel.textField.setText("a/b");
        assertFalse(panel.isActive(), "invalid");
        panel.textField.setText("abc");
        assertTrue(panel.isActive());
    }
}
