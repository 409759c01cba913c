/*
 * Menu item that keeps its owner and label text, shows the text in the shared menu font, and logs
 * any failure while doing so.
 */
import javax.swing.JMenuItem;

public class LabelledMenuItem extends JMenuItem {
	
	public LabelledMenuItem(MenuHost owner, String text0) {
		this.owner = owner;

		try {
			text = text0;
			setText(text);
			setFont(Fonts.menuFont);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}
	
	final MenuHost owner;
	public String text;

	
	
	
}
