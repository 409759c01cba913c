import javax.swing.JMenu;

/** A menu whose items keep their label text. */
public class MenuHost extends JMenu {

    public MenuHost(String text) {
        super(text);
    }

    /** Adds an item with the menu font. */
    public LabelledMenuItem addItem(String text) {
        // The item is given this menu and then added to it; returning it lets the caller attach
        // actions.
        LabelledMenuItem item = new LabelledMenuItem(this, text);
        add(item);
        return item;
    }
}
