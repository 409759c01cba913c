/*
 * Check-box menu item titled after an internal frame, keeping that frame and its menu owner for
 * later lookup.
 */
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;

class FrameMenuItem extends JCheckBoxMenuItem {

	final MenuOwner owner;

	public FrameMenuItem(MenuOwner owner, JInternalFrame f) {
		super(f.getTitle());
		
		this.owner = owner;
		frame = f;

	}

	public JInternalFrame getFrame() {
		return frame;
	}

	private JInternalFrame frame;

}
