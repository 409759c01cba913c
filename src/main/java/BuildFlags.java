/*
 * A caption label with a combo box that stays hidden until setItems is first called. Every combo
 * action is passed to the selector's observers with the current selection, which may be null.
 * Refilling the list through setItems can itself set off such actions. The static flags share
 * nothing with the widget.
 */
import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A caption label that, once it is given names, also lets the user pick one of
 * them; picking notifies the observers of {@link #getSelector()}. The static
 * flags are guards that stay false.
 */
public class BuildFlags extends JPanel {

    public static boolean enabled;
    public static boolean active;
    public static boolean flowFlag;

    protected final JLabel caption = new JLabel();
    protected final JComboBox<String> combo = new JComboBox<String>();
    protected final ActionDispatcher selector = new ActionDispatcher();

    public BuildFlags() {
        super(new BorderLayout(4, 0));
        add(caption, BorderLayout.WEST);
        add(combo, BorderLayout.CENTER);
        combo.setVisible(false);
        // Fires on every ActionEvent, including those from removeAllItems and addItem inside
        // setItems, so observers may see null or a passing first name.
        combo.addActionListener(e -> selector.dispatch(this, getSelection()));
    }

    public BuildFlags(String text) {
        this();
        setCaption(text);
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public void setTitle(String text) {
        setCaption(text);
    }

    /** Offers these names, keeping the picked one if it is still among them. */
    public void setItems(ArrayList<String> names) {
        // Saved before clearing, because removeAllItems drops the selection.
        Object picked = combo.getSelectedItem();
        combo.removeAllItems();
        for (String name : names) {
            combo.addItem(name);
        }
        // If the old name is gone, the combo keeps what addItem selected, which is the first name
        // added to the emptied list.
        if (picked != null && names.contains(picked)) {
            combo.setSelectedItem(picked);
        }
        // Shown from the first call on, even when the list is empty.
        combo.setVisible(true);
    }

    public void setNames(ArrayList<String> names) {
        setItems(names);
    }

    /** The picked name, or null. */
    public String getSelection() {
        return (String) combo.getSelectedItem();
    }

    public String getSelected() {
        return getSelection();
    }

    /** Notifies its observers when another name is picked. */
    public ActionDispatcher getSelector() {
        return selector;
    }

    public ActionDispatcher getButton() {
        return getSelector();
    }
}
