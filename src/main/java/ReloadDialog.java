/*
 * The constructor itself shows the dialog and reads the choice right after showDialog returns.
 * confirmed is true only when the second button, OK at index 1, was chosen.
 */
import java.awt.Frame;

import javax.swing.UIManager;

/**
 * Asks, with the project folder as its title, whether to read the project data again: Cancel or OK;
 * {@link #confirmed} tells the answer once it closes.
 */
public class ReloadDialog extends ChoiceDialog {

    public boolean confirmed;

    public ReloadDialog(Frame owner) {
        super(Orientation.Horizontal, owner, AppContext2.getInstance().getCurrentFolder(),
                UIManager.getString("OptionPane.cancelButtonText"), UIManager.getString("OptionPane.okButtonText"));
        showDialog();
        confirmed = selectedIndex == 1;
    }
}
