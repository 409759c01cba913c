/*
 * Lays out one ControlPanel's controls left to right in the order label, text field, value label,
 * hint label, button, then sizes the window to fit them.
 */
import java.awt.FlowLayout;

import javax.swing.JFrame;

/** A small window with one row of controls (label, value, hint, text field, button). */
public class ControlFrame extends JFrame {

    protected final ControlPanel controls = new ControlPanel(this);

    public ControlFrame(String title) {
        super(title);
        getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
        getContentPane().add(controls.label);
        getContentPane().add(controls.textField);
        getContentPane().add(controls.valueLabel);
        getContentPane().add(controls.hintLabel);
        getContentPane().add(controls.button);
        pack();
    }
}
