/*
 * Holds one text field, starting at 0, in a horizontal panel and reads it as a double, with 0 as
 * the fallback and the whole double range allowed.
 */
import javax.swing.JTextField;

/** A number field. */
public class ValueInputPanel extends BasePanel {

    protected final JTextField field = new JTextField("0");

    public ValueInputPanel(int gap) {
        super(Orientation.Horizontal, gap, null);
        addComponent(field, 1);
    }

    /** The typed number, 0 when it is not one. */
    public double getInputValue() {
        return MathUtil.readDouble(field, 0.0, -Double.MAX_VALUE, Double.MAX_VALUE);
    }
}
