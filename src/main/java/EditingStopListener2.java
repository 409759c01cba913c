/*
 * Calls fireEditingStopped on the ButtonCellEditor2 given at construction for any action event,
 * whatever its source or command.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditingStopListener2 implements ActionListener {
    final ButtonCellEditor2 owner;

    EditingStopListener2(ButtonCellEditor2 editor) {
        owner = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.fireEditingStopped();
    }
}
