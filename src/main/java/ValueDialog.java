/*
 * Renames two InputDialog calls: setText sets a field, and showDialog() calls showDialog with a
 * null argument.
 */
import java.awt.Window;

/** The numeric input dialog under the names ApplicationMenu uses. */
public class ValueDialog extends InputDialog {

    public ValueDialog(Window owner, String title, String... labels) {
        super(owner, title, labels);
    }

    public void setText(int index, String text) {
        setField(index, text);
    }

    public void showDialog() {
        showDialog(null);
    }
}
