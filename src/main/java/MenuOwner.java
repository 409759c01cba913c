/*
 * A JMenu that lists a desktop's internal frames. Its check items are rebuilt from
 * desktop.getAllFrames() each time the menu opens, so the list follows frames that opened or
 * closed since. The selected frame's item is checked, and choosing an item restores, selects and
 * raises that frame.
 */
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** A window menu: one check item per internal frame of a desktop; the item brings its frame to the front. */
public class MenuOwner extends JMenu implements MenuListener {

    protected final JDesktopPane desktop;

    public MenuOwner(String text, JDesktopPane desktop) {
        super(text);
        this.desktop = desktop;
        addMenuListener(this);
    }

    @Override
    public void menuSelected(MenuEvent e) {
        removeAll();
        for (JInternalFrame frame : desktop.getAllFrames()) {
            FrameMenuItem item = new FrameMenuItem(this, frame);
            item.setSelected(frame.isSelected());
            item.addActionListener(a -> select(item.getFrame()));
            add(item);
        }
    }

    private void select(JInternalFrame frame) {
        // setIcon and setSelected may be vetoed; any failure is logged, and the steps after it are
        // skipped.
        try {
            frame.setIcon(false);
            frame.setSelected(true);
            frame.toFront();
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

    @Override
    public void menuCanceled(MenuEvent e) {
    }
}
