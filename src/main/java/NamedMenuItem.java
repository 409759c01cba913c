/*
 * Menu item carrying its own name and description strings, set at construction.
 */
import javax.swing.JMenuItem;

public class NamedMenuItem extends JMenuItem {
	public NamedMenuItem(String name, String desc) {
		this.name = name;
		this.description = desc;
	}
	public String name = "";
	public String description = "";
	
}
