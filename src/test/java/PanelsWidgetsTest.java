/*
 * Checks two widgets. The button cell editor runs an item's action whether the cell value is the
 * item itself or a TargetHolder around it. The mode combo box stays in step with the shared
 * ModeSettings in both directions.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class PanelsWidgetsTest {

    @Test
    void cellButtonRunsTheItemsAction() {
        AtomicInteger runs = new AtomicInteger();
        Item item = new Item(0, Choice.Apply, runs::incrementAndGet);
        ButtonCellEditor2 editor = new ButtonCellEditor2(new JCheckBox());
        editor.getTableCellEditorComponent(new JTable(), new TargetHolder(item), false, 0, 0);
        // Reading the editor value is what runs the action, so two reads give two runs.
        editor.getCellEditorValue();
        editor.getTableCellEditorComponent(new JTable(), item, false, 0, 0);
        editor.getCellEditorValue();
        assertEquals(2, runs.get());
    }

    @Test
    void modePickerFollowsTheSettings() {
        WorkingModeComboBox combo = new WorkingModeComboBox();
        combo.setSelectedIndex(1);
        assertEquals(Mode.values()[1], ModeSettings.getInstance().getMode());
        // The settings change is pushed back to the combo, which shows the mode's name.
        ModeSettings.getInstance().setMode(Mode.values()[0]);
        assertEquals(Mode.values()[0].name(), combo.getSelectedItem());
    }
}
