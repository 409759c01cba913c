import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickForwarder extends MouseAdapter {
   final ChartPanel2 owner;

   ClickForwarder(ChartPanel2 panel) {
      this.owner = panel;
   }

   @Override
   public void mouseClicked(MouseEvent event) {
      ChartPanel2.handleClick(this.owner, event);
   }
}
