import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//////////////////////////////////////////////////////////////////////////////
/**
 * Forwards mouse clicks to its chart panel.
 */
class ClickHandler extends MouseAdapter {

    final ChartPanel2 owner;

    /**
     * @param loc panel that receives the clicks
     */
   ClickHandler(ChartPanel2 loc) {
        owner = loc;
    }

    /**
     * @param e
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        ChartPanel2.handleClick(owner, e);
    }

 
}
