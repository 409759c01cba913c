/*
 * Menu item that keeps a title and shortcut in public fields; the no-argument super call leaves
 * its displayed text empty.
 */
import javax.swing.JMenuItem;

public class TitledMenuItem extends JMenuItem {

    public String title;
    public String shortcut;

    public TitledMenuItem(String title, String shortcut) {
        super();
        this.title = "";
        this.shortcut = "";
        this.title = title;
        this.shortcut = shortcut;
    }
}
