/*
 * Reads the label and menu item fonts from the look and feel once, when the class loads.
 */
import java.awt.Font;

import javax.swing.UIManager;

/** The fonts of plot labels and menu items: the look and feel's own. */
public class Fonts {

    public static Font labelFont = UIManager.getFont("Label.font");
    public static Font menuFont = UIManager.getFont("MenuItem.font");
}
