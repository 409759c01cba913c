/*
 * Shows a colour as a button's background. Clicking the button opens a modal colour chooser, and a
 * confirmed choice updates the stored colour, repaints the button and dispatches the colour to the
 * selector's observers.
 */
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/** A titled colour choice: a button showing the colour that opens a colour chooser. */
public class TitledInputPanel extends BasePanel {

    protected final JButton button = new JButton(" ");
    protected final ActionDispatcher selector = new ActionDispatcher();
    protected Color color = Color.blue;

    public TitledInputPanel(int gap, String title) {
        super(Orientation.Horizontal, gap, title);
        button.setBackground(color);
        // showDialog returns null on cancel, which choose ignores, so cancelling keeps the colour
        // and notifies no one.
        button.addActionListener(e -> choose(JColorChooser.showDialog(this, title, color)));
        addComponent(button, 1);
    }

    /** Takes a new colour (null = keep) and tells the observers. */
    protected void choose(Color chosen) {
        if (chosen != null) {
            color = chosen;
            button.setBackground(chosen);
            selector.dispatch(this, chosen);
        }
    }

    public Color getSelectedValue() {
        return color;
    }

    public ActionDispatcher getSelector() {
        return selector;
    }
}
