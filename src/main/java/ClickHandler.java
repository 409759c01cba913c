import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//////////////////////////////////////////////////////////////////////////////
/**
 * Forwards mouse clicks to its chart panel.
 */
class ClickHandler extends MouseAdapter {

    final LaneRow owner;

    /**
     * @param loc panel that receives the clicks
     */
   ClickHandler(LaneRow loc) {
        owner = loc;
    }

    /**
     * @param e
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        LaneRow.handleClick(owner, e);
    }

 
}
