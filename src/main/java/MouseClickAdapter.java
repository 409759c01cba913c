/*
 * Forwards each mouse click to the static LaneRow.handleMouseClick, together with the row this
 * adapter was built for.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter {

    final LaneRow  panel;

    MouseClickAdapter(LaneRow panel) {
        this.panel = panel;
    }

    @Override public void mouseClicked(MouseEvent e) {
        LaneRow.handleMouseClick(panel, e);
    }
}
