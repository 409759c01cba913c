/*
 * Outlines an otherwise borderless button while the mouse is over it, by switching border painting
 * on at enter and off at exit. It casts the event source, so it works only on buttons.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/** Shows a tab button's border while the mouse is over it. */
public class TabMouseListener extends MouseAdapter {

    @Override
    public void mouseEntered(MouseEvent e) {
        ((AbstractButton) e.getComponent()).setBorderPainted(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        ((AbstractButton) e.getComponent()).setBorderPainted(false);
    }
}
