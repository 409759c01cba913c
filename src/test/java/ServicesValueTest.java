/*
 * Checks the numeric dialogs by filling their fields and pressing a button on the event thread
 * while the dialog is showing. getValue and getIntField take the field index, a default, a lower
 * bound and an upper bound. Unreadable text gives the default, and out-of-range numbers are
 * clamped to the bound they pass. Cancel leaves confirmed false.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class ServicesValueTest {

    /** Shows the dialog and presses the button once it is up. */
    static void answer(InputDialog dialog, JButton button) throws Exception {
        // The timer's ticks run on the event thread. showDialog must return before invokeAndWait
        // does, so the button has to be pressed by these ticks while the dialog is up.
        Timer timer = new Timer(100, e -> {
            if (dialog.isShowing()) {
                button.doClick();
            }
        });
        timer.start();
        SwingUtilities.invokeAndWait(() -> dialog.showDialog("message"));
        timer.stop();
    }

    /** Values are read within the range given to getValue: out of range is clamped, no number gives the default. */
    @Test
    void valuesAreClampedToTheirRange() throws Exception {
        ValueDialog dialog = new ValueDialog(null, "Prices", "start", "step", "end");
        dialog.setText(0, "20000");
        dialog.setText(1, "250");
        dialog.setText(2, "none");
        answer(dialog, dialog.okButton);
        assertTrue(dialog.confirmed);
        // 20000 is above the upper bound of 10000, so 10000 is returned.
        assertEquals(10000.0, dialog.getValue(0, 3000.0, 500.0, 10000.0));
        assertEquals(250.0, dialog.getValue(1, 500.0, 100.0, 2000.0));
        // "none" is not a number, so the default of 3100 comes back even though it lies within
        // 3050 to 30000.
        assertEquals(3100.0, dialog.getValue(2, 3100.0, 3050.0, 30000.0));
        // 250 is above the upper bound of 200, so 200 is returned.
        assertEquals(200, dialog.getIntField(1, 300, 100, 200));
    }

    /** Cancel leaves the dialog unconfirmed. */
    @Test
    void cancelIsNotConfirmed() throws Exception {
        InputDialog dialog = new InputDialog(null, "Size", "size");
        dialog.setField(0, "300");
        answer(dialog, dialog.cancelButton);
        assertFalse(dialog.confirmed);
    }
}
