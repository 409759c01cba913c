/*
 * Mouse adapter that passes each click, along with its LaneRow, to the static LaneRow.handleClick.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickForwarder extends MouseAdapter {
   final LaneRow owner;

   ClickForwarder(LaneRow panel) {
      this.owner = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      LaneRow.handleClick(this.owner, event);
   }
}
