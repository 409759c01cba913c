/*
 * Builds one radio button per choice and puts them all in a single ButtonGroup, so at most one is
 * selected at a time. getSelectedIndex finds the selected choice by scanning the buttons in order.
 */
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/** A group of radio buttons, one per choice; the first is selected. */
public class RadioSelector extends BasePanel {

    protected final ButtonGroup group = new ButtonGroup();
    protected final JRadioButton[] buttons;

    public RadioSelector(Orientation orientation, String... choices) {
        super(orientation, 0, null);
        buttons = new JRadioButton[choices.length];
        for (int i = 0; i < choices.length; i++) {
            // Only the button at index 0 starts selected. With no choices, no buttons exist.
            buttons[i] = new JRadioButton(choices[i], i == 0);
            group.add(buttons[i]);
            addComponent(buttons[i], 0);
        }
    }

    /** The index of the selected choice, or -1. */
    public int getSelectedIndex() {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        // This is reached when no button is selected, for example when there are no choices.
        return -1;
    }
}
