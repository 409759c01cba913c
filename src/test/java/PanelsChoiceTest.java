import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PanelsChoiceTest {

    @Test
    void chooserReturnsTheClickedButton() throws Exception {
        ChoiceDialog dialog = new ChoiceDialog(Orientation.Horizontal, null, "", "a", "b", "c");
        SwingUtilities.invokeLater(dialog::showDialog);
        while (!dialog.isVisible()) {
            Thread.sleep(20);
        }
        SwingUtilities.invokeAndWait(() -> dialog.buttons.get(2).doClick());
        while (dialog.isVisible()) {
            Thread.sleep(20);
        }
        assertEquals(2, dialog.selectedIndex);
    }
}
