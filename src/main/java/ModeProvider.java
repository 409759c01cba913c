/*
 * Lays out a label and a ModeComboBox left to right; getMode reads the box's selected Flag on
 * every call and keeps no copy.
 */
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** A labelled choice of a clamp {@link Flag} by a {@link ModeComboBox}. */
public class ModeProvider extends JPanel {

    protected final ModeComboBox combo = new ModeComboBox(this);

    public ModeProvider(String label) {
        super(new FlowLayout(FlowLayout.LEFT));
        add(new JLabel(label));
        add(combo);
    }

    public Flag getMode() {
        return combo.getSelectedMode();
    }
}
